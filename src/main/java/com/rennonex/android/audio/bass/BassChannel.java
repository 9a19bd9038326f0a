/*
 * One BASS playback channel that keeps a volume, a pan, a start and end window and a loop
 * position. Subclasses obtain the native handle in loadChannel. play loads the handle, seeks,
 * applies volume and pan, and posts ChannelEndTask on a main-looper Handler to fire when the
 * window ends. onEnd then either loops through resume or stops through fadeOut(0). A handle of 0
 * means nothing is loaded, and most calls then do nothing.
 */
package com.rennonex.android.audio.bass;

import android.content.Context;
import android.os.Handler;

import com.un4seen.bass.BASS;

public abstract class BassChannel {
	protected float volume;
	protected float volumeFactor;
	protected int handle;
	protected long lengthBytes;
	protected double lengthSeconds;
	
	private boolean active;
	protected double startSeconds;
	protected double endSeconds;
	protected double position;
	
	protected Handler handler;
	protected BassChannelPool pool;
	protected ChannelEndTask endTask;	
	protected Object source;
	
	public BassChannel(Context context, Object source) {
		reset();
		handler = new Handler(context.getMainLooper());
		endTask = new ChannelEndTask(this, this);
		this.source = source;
	}
	
	public void reset() {
		volume = 100;
		startSeconds = 0;
		position = 0;
		endSeconds = 0;
		volumeFactor = 1.0f;
		active = false;
	}
	
	public void seek(double position) {
		if(handle != 0) {
			long bytes = BASS.BASS_ChannelSeconds2Bytes(handle, position);
			if(!BASS.BASS_ChannelSetPosition(handle, bytes, 0)) {
				BassEngine.logError(pool.path, "BASS_ChannelSetPosition");
			}
		}
	}
	
	public void setVolumeFactor(float volumeFactor) {
		// Converts a percentage to a fraction: 100 gives 1.0, and 0 silences the channel whatever
		// its volume is.
		this.volumeFactor = volumeFactor / 100;		
		applyVolume();
	}
		
	public void setVolume(int volume) {			
		this.volume = volume / 100.0f;			
		applyVolume();
	}
	
	public void load(Context context, BassChannelPool pool) {
		this.pool = pool;
		loadChannel(context, pool);
	}
		
	protected abstract void loadChannel(Context context, BassChannelPool pool);
	
	public boolean hasPosition() {
		return position >= 0; 
	}
	
	public void applyVolume() {
		if(handle != 0) {
			// The final level is the product, so volume 50 with factor 100 gives 0.5 * 1.0 = 0.5.
			float v = volumeFactor * volume;
			if(!BASS.BASS_ChannelSetAttribute(handle, BASS.BASS_ATTRIB_VOL, v)) {
				BassEngine.logError(pool.path, "BASS_ChannelSetAttribute");
			}
		}
	}
	
	public boolean isActive() {
		return active;
	}
	
	public void play(Context context, BassChannelPool pool, double startTime, double endTime, double position, int currentVolume, double panning, int volumeFactor) {
		// Read before loading, so the channel only starts when the engine is in its playing state.
		// Otherwise the channel is loaded and its end task is scheduled, but it stays silent.
		boolean isPlaying = BassEngine.getInstance().isPlaying();	

		setActive(true);
		
		startSeconds = startTime;
		endSeconds = endTime;
		this.position = position;

		load(context, pool);

		if(handle != 0) {			
			lengthBytes = BASS.BASS_ChannelGetLength(handle, 0);
			lengthSeconds = BASS.BASS_ChannelBytes2Seconds(handle, lengthBytes);
			
			if (startSeconds > 0) {
				seek(startSeconds);
			}
			
			setVolume(currentVolume);							
			setVolumeFactor( volumeFactor );			
			setPan(panning);
			// Delay in ms until the window ends. endSeconds of 0 means play to the end of the
			// file, so starting at 1.0 s on a 3.5 s clip gives 2500 ms.
			long endDelay = (long) ((( endSeconds != 0 ? endSeconds : lengthSeconds ) - startSeconds) * 1000);

			// Drops any end task still pending from an earlier play, so only one is queued.
			handler.removeCallbacks(endTask);
			endTask.setChannel(this);
			handler.postDelayed(endTask, endDelay);

			if(isPlaying && !BASS.BASS_ChannelPlay(handle, false)) {
				BassEngine.logError(pool.path, "BASS_ChannelPlay");
			}
		} else {
			setActive(false);
		}
	}
	
	public void setActive(boolean state) {
		active = state;
	}
	
	public void setPan(double panning) {
		if(handle != 0 && !BASS.BASS_ChannelSetAttribute(handle, BASS.BASS_ATTRIB_PAN, (float)panning)) {
			BassEngine.logError(pool.path, "BASS_ChannelSetAttribute");
		}	
	}
		
	public void fadeOut(int duration) {
		if (duration > 0) {
			if (handle != 0) {
				if(!BASS.BASS_ChannelSlideAttribute(handle, BASS.BASS_ATTRIB_VOL, 0, duration)) {
					BassEngine.logError(pool.path, "BASS_ChannelSlideAttribute");
				}
				// The slide runs asynchronously in BASS, so the hard stop is posted to fire once
				// the fade duration has passed.
				handler.postDelayed(new ChannelStopTask(this), duration);				                        
			}			
		} else {
			handler.removeCallbacks(endTask);
			if (handle != 0) {
				BASS.BASS_ChannelIsActive(handle);
				if(!BASS.BASS_ChannelStop(handle)) {
					BassEngine.logError(pool.path, "BASS_ChannelStop");
				}
			}
			clearHandle();
			// Marks the channel free for BassChannelPool.nextChannel.
			setActive(false);
		}
	}
	
	protected void onEnd() {		
		if(handle != 0) {			
			// A non-negative position loops back to it; a negative position stops the channel at
			// the end of the window.
			if (hasPosition())
				resume();
			else
				fadeOut(0);
		}		
	}
	
	protected void clearHandle() {
		handle = 0;
	}
	
	public void resume() {
		if(handle != 0) {
			// restart playback from the loop position
			seek(position);				
	
			if(!BASS.BASS_ChannelPlay(handle, false)) {
				BassEngine.logError(pool.path, "BASS_ChannelPlay");
			}
			
			applyVolume();
			double endTime = ( endSeconds != 0 ? endSeconds : lengthSeconds );			
			// Time left after looping back: an end of 4.0 s and a position of 1.5 s give 2500 ms.
			long endDelay = (long) ((endTime - position) * 1000);			
			handler.removeCallbacks(endTask);
			handler.postDelayed(endTask, endDelay);			
		} 
	} 
}
