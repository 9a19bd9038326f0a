/*
 * Channel pool for non-.wav files. Each StreamChannel opens its own stream from the pool's path
 * and does not read getHandle.
 */
package com.rennonex.android.audio.bass;

import android.content.Context;

public class StreamPool extends BassChannelPool {
	private int streamHandle;
	private Context context;
	
	public StreamPool(Context context, Object source, String path) {
		super(context, source, path);
		this.context = context;
	}

	@Override
	public int getHandle() {		
		return streamHandle;
	}

	@Override
	protected BassChannel createChannel(Context context, Object source) {
		return new StreamChannel(context, source);
	}
}
