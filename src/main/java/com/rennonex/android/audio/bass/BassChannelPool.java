/*
 * Owns ten BassChannel objects, made by the subclass for one asset path, and hands one out per
 * play call. The index in use is kept in current, which is -1 before the first play. play first
 * stops every channel with fadeOut(0), which marks them all inactive. nextChannel therefore resets
 * and returns the channel at current, which is index 0 on the first call.
 */
package com.rennonex.android.audio.bass;

import android.content.Context;

import com.rennonex.geom.MathUtil;

public abstract class BassChannelPool {
	protected BassChannel[] channels;
	protected Object source;
	protected String path;
	protected int current;
	private Context context;
	
	public BassChannelPool(Context context, Object source, String path) {
		this.source = source;
		this.path = path;
		this.context = context;
		this.channels = new BassChannel[10];
		
		for (int i = 0; i < channels.length; ++i)
			channels[i] = createChannel(context, source);
		
		this.current = -1;
	}
	
	private int nextIndex(int index) {
		// An active channel hands over to the index after it, as given by MathUtil.wrap; an
		// inactive channel is reused.
		if (channels[index].isActive())
			return MathUtil.wrap(index+1, 0, channels.length);
		else 
			return index;
	}
	
	public abstract int getHandle();
	
	protected abstract BassChannel createChannel(Context context, Object source);
		
	/**
	 * Fade and volume calls reach only the channel at current, and only while that channel is
	 * active.
	 */
	public void fadeOut(int duration) {		
		int current = activeIndex();
		
		if (current != -1 && channels[current].isActive()) {
			channels[current].fadeOut(duration);
		}
	}
	
	public void play(Context context, double startTime, double endTime, double position, int currentVolume, double panning, int volumeFactor) {
		stopAll();

		BassChannel p = nextChannel();
		if (p != null)
			p.play(context, this, startTime, endTime, position, currentVolume, panning, volumeFactor);
	}
	
	protected void stopAll() {
		synchronized(channels) {
			for (BassChannel p : channels) {
				if (p == null)
					continue;
				p.fadeOut(0);
			}
		}
	}
	
	public void setVolume(int volume) {
		int current = activeIndex();
		
		if (current != -1 && channels[current].isActive())
			channels[current].setVolume(volume);
	}
	
	protected BassChannel nextChannel() {
		synchronized(channels) {
					
			if (current == -1)
				current = 0;
				
			int next = nextIndex(current);
			
			if (!channels[next].isActive()) {
				current = next;
				BassChannel p = channels[current];
				p.reset();
				return p;
			}
				
			// Returned when the candidate channel is still busy; play then skips playback.
			return null;
		}
	}
			
	public void setVolumeFactor(int volumeFactor) {
		int current = activeIndex();
		
		if (current != -1 && channels[current].isActive())
			channels[current].setVolumeFactor((float)volumeFactor);
	}
	
	protected int activeIndex() {
		synchronized(channels) {
			int i = current;
			if (i == -1 || channels[i] == null || !channels[i].isActive())
				return -1;
			
			return i;
		}
	}		
}
