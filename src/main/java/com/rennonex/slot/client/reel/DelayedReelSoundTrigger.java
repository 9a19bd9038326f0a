package com.rennonex.slot.client.reel;

import com.rennonex.ui.widget.SoundClip;
import com.rennonex.ui.widget.SoundPlayer;

import java.util.Vector;

/**
 * Sound trigger that can hold back a reel's sound until that reel stops.
 */
public class DelayedReelSoundTrigger extends ReelSoundTrigger {

	private Vector queuedSounds = new Vector();
	private boolean deferred;
	private final SoundPlayer player;
	
	public DelayedReelSoundTrigger(String symbols, SoundClip[] sounds, SoundPlayer player) {
		// Starts with required count 0, no reel filter, no reel indices and length 0.
		super(symbols, sounds, null, player, 0, -1, null, 0);
		this.player = player;
	}
	
	public final void queueSound(int length, SoundClip finalSound) {
		this.length = length;
		this.finalSound = finalSound;
	}
	
	public void setDeferred(boolean deferred) {
		this.deferred = deferred;
	}

	@Override
	public void onReelStop(ReelBase reel) {
		// The base handling runs first, so stop counting happens for every reel.
		super.onReelStop(reel);

		if (!(reel instanceof TimedReel)
				|| this.queuedSounds.size() <= reel.getReelIndex()
				|| this.queuedSounds.get(reel.getReelIndex()) == null)
		{
			return;
		}

		((TimedReel) reel).setStopSound(
				(SoundClip) this.queuedSounds.get(reel.getReelIndex()),
				this.player, ((TimedReel) reel).getAnimationSpeed());
		// Cleared so each queued sound is handed to its reel once.
		this.queuedSounds.set(reel.getReelIndex(), null);

		boolean allEmpty = true;
		for (int i = 0; i < this.queuedSounds.size(); i++) {
			if (this.queuedSounds.get(i) != null) {
				allEmpty = false;
				break;
			}
		}
		if (allEmpty) {
			// nothing queued any more
			this.queuedSounds.setSize(0);
		}
	}

	@Override
	protected void onTriggered(ReelBase reel, char symbol, int position) {
		super.onTriggered(reel, symbol, position);
		// Without deferral, the sound only plays through the base handling.
		if (!this.deferred || !(reel instanceof TimedReel)) {
			return;
		}

		// queue the sound
		if (this.queuedSounds.size() <= reel.getReelIndex()) {
			// setSize pads the new slots with null.
			this.queuedSounds.setSize(reel.getReelIndex() + 1);
		}
		// The reel's getStopSound value is kept until the reel stops; meanwhile its stop sound is set
		// with null.
		this.queuedSounds.set(reel.getReelIndex(), ((TimedReel) reel).getStopSound());

		// hold back the reel's sound until the reel stops
		((TimedReel) reel).setStopSound(null, this.player, ((TimedReel) reel).getAnimationSpeed());

	}

}
