/*
 * Counts down reel stops and reacts to the last one. ReelGroup registers it on every reel and sets
 * pending to the number of reels spinning before it stops them. Each stop decrements pending; at
 * zero the current spin sound is faded or stopped, and every callback in the Vector shared with
 * ReelGroup runs.
 */
package com.rennonex.slot.client.reel;

import com.rennonex.ui.widget.SoundClip;
import com.rennonex.ui.widget.SoundPlayer;

import java.util.Vector;

/**
 * Counts stopping reels and runs the callbacks once all of them have stopped.
 */
class ReelCompletionTracker implements ReelEventListener
{
	private final Vector callbacks;

	/**
	 * Number of stop events still awaited; set by ReelGroup before it stops the reels.
	 */
	private int pending;

	private SoundClip strip;

	private SoundPlayer painter;
	
	/**
	 * Fade time for the spin sound; 0 stops the sound at once.
	 */
	private int delay;
	
	ReelCompletionTracker(Vector callbacks) {
		this.callbacks = callbacks;
		this.delay = 0;
	}

	public int getPending() {
		return this.pending;
	}

	public void setPending(int count) {
		this.pending = count;
	}

	public void setTarget(SoundClip strip, SoundPlayer painter) {
		this.painter = painter;
		this.strip = strip;
	}
	

	public void setTargetWithDelay(SoundClip strip, SoundPlayer painter, int delay) {
		setTarget(strip, painter);
		this.delay = delay;
	}

	@Override
	public void onReelStart(ReelBase reel) {
	}

	@Override
	public void onSymbolShown(ReelBase reel, char symbol, int index) {
	}

	@Override
	public void onReelStop(ReelBase reel) {
		--this.pending;
		// Only the stop that brings the count exactly to zero acts; extra stops push it below zero
		// and trigger nothing more.
		if (this.pending == 0) {
			if (this.painter != null && this.strip != null) {
				if (this.delay > 0) {
					this.painter.fadeOut(this.strip, this.delay);
				} else {
					this.painter.stopNow(this.strip);
				}
			}

			// Iterates over a copy so a callback that adds or removes callbacks cannot disturb
			// this loop.
			Vector queue = (Vector) this.callbacks.clone();
			int length = queue.size();
			for (int i = 0; i < length; i++) {
				((Runnable) queue.elementAt(i)).run();
			}
		}
	}

}
