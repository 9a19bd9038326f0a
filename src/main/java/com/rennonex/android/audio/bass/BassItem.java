/*
 * BASS clip that owns one BassChannelPool, built by load, and forwards play, volume and fade calls
 * to it. Each forwarded call does nothing before load has run.
 */
package com.rennonex.android.audio.bass;

import android.content.Context;

import com.rennonex.android.audio.AudioItem;

public class BassItem extends AudioItem {
	BassChannelPool channel;
	
	public BassItem(Object source) {
		super(source);
	}
	
	@Override
	public double getLength() {
		// Returns the size from AudioInfo, or -1 when no info is set.
		return info != null ? info.fileSize : -1;
	}

	public void fadeOut(int duration) {
		if (channel != null)
			channel.fadeOut(duration);
	}

	public void load(Context context) {
		// path must be set first. .wav files become a SamplePool and any other extension a
		// StreamPool, and each call replaces the previous pool.
		if (path.endsWith(".wav"))
			channel = new SamplePool(context, source, path);
		else
			channel = new StreamPool(context, source, path);
	}
	
	public void play(Context context, double startTime, double endTime, double position, int currentVolume, double panning, int volumeFactor) {
		if (channel != null) {
			channel.play(context, startTime, endTime, position, currentVolume, panning, volumeFactor);
		}
	}
	
	public void setVolume(int volume) {
		if (channel != null) {
			channel.setVolume(volume);
		}
	}
	
	public void setVolumeFactor(int volumeFactor) {
        if (channel != null) {
            channel.setVolumeFactor(volumeFactor);
        }
    }
	
	@Override
	public boolean equals(Object o) {
		if(!(o instanceof BassItem)) return false;
		return super.equals(o);
	}	
}
