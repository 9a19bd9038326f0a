/*
 * BassChannel for sample playback: each load takes a channel from the pool's loaded sample and
 * logs an error when BASS returns 0.
 */
package com.rennonex.android.audio.bass;

import android.content.Context;

import com.un4seen.bass.BASS;

public class SampleChannel extends BassChannel {		
	
	public SampleChannel(Context context, Object source) {
		super(context, source);
	}

	@Override
	protected void loadChannel(Context context, BassChannelPool pool) {
		handle = BASS.BASS_SampleGetChannel(pool.getHandle(), true);
		if(handle == 0) {
			BassEngine.logError(this.pool.path, "BASS_SampleGetChannel");			
		}
	}
}
