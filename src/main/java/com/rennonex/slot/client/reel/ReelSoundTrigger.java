/*
 * Plays a sound from a numbered sequence each time a listed symbol appears on a reel that
 * qualifies. matches decides whether a reel qualifies: the symbol must be in the set, the reel
 * must differ from the last reel that matched, it must pass the reel filter, and enough reels must
 * remain to reach requiredCount. Match number n plays sounds[n], panned by reel position, with
 * finalSound chained after match number length. reset zeroes the counters and cues every clip;
 * once expectedStops stop events arrive, each clip gets loopFrom.
 */
package com.rennonex.slot.client.reel;

import com.rennonex.d.a.actions.SoundPlayTask;
import com.rennonex.ui.widget.SoundClip;
import com.rennonex.ui.widget.SoundPlayer;
import com.rennonex.util.MathUtil;
import com.rennonex.logging.Log2;

/**
 * Plays a sound each time a matching symbol is shown on a reel.
 */
public class ReelSoundTrigger implements ReelEventListener {

	private final String symbols;
	SoundClip[] sounds;
	SoundClip finalSound;
	private final SoundPlayer soundPlayer;
	private int requiredCount;
	private int reelFilter;
	private int[] reelIndices;
	private int expectedStops;
	/**
	 * Reel index of the last match; a reel matches at most once before another reel matches.
	 */
	private int lastReel;
	int length;
	/**
	 * Matches so far; used to pick the next sound and to check the count still reachable.
	 */
	private int triggered;
	private int stopCount;

	public ReelSoundTrigger(String symbols, SoundClip[] sounds, SoundClip finalSound, SoundPlayer soundPlayer, int requiredCount, int reelFilter, int[] reelIndices, int length) {
		this.symbols = symbols;
		this.sounds = sounds;
		this.finalSound = finalSound;
		this.soundPlayer = soundPlayer;
		this.requiredCount = requiredCount;
		this.reelFilter = reelFilter;
		this.reelIndices = reelIndices;
		this.length = length;

		this.lastReel = -1;
		this.stopCount = 0;
	}

	protected boolean matches(ReelBase real, char symbol, int reel) {
		if (this.symbols == null) {
			return false;
		}
		if (this.symbols.indexOf(MathUtil.charToString(symbol)) == -1) {
			return false;
		}
		if (this.lastReel == real.getReelIndex()) {
			return false;
		}
		if (this.reelFilter != -1 && this.reelFilter != reel) {
			return false;
		}
		this.lastReel = real.getReelIndex();
		
		// Passes if the reels left can still reach requiredCount or this match completes it, e.g.
		// with 5 expected stops and requiredCount 3 at zero matches, reel 2 passes (3 >= 3) but
		// reel 3 does not (2 >= 3).
		if (((this.expectedStops - real.getReelIndex())
					>= (this.requiredCount - this.triggered))
						|| (this.triggered + 1 == this.requiredCount)) {
			// No index list accepts the match; an empty list rejects it.
			if (this.reelIndices == null) {
				// Reel indices not given, no need to filter further
				return true;
			}
			else if (this.reelIndices.length > 0) {
				// Filter by a given array of reel indices
				for (int i = 0; i < this.reelIndices.length; i++) {
					// The listed reel must leave enough listed reels to reach the count, e.g. list
					// {0,2,4}, requiredCount 3 and one match so far at reel 2 (i=1) give 1+3-1 =
					// 3, which passes.
					if (this.reelIndices[i] == real.getReelIndex()
							&& this.triggered + this.reelIndices.length - i >= this.requiredCount) {
						return true;
					}
				}
			}
		} 
		return false;
	}

	public void setReelFilter(int reelFilter) {
		this.reelFilter = reelFilter;
	}

	protected void onTriggered(ReelBase real, char symbol, int reel) {
		this.playSound(real);
	}

	private void playSound(ReelBase real) {
		if (this.soundPlayer == null || this.sounds == null) {
			Log2.debug("play sound " + this.triggered + " (sound or soundplayer null)");
		} else {
			SoundPlayTask nextNote = null;
			// finalSound is chained after the sound of match number length, when triggered equals
			// length-1.
			if (this.triggered == this.length - 1 && this.finalSound != null) {
				nextNote = new SoundPlayTask(this.soundPlayer, this.finalSound);
			}
			
			if (this.triggered < this.sounds.length) {
				double panning = 0.0;
				if (real.getLayout().reelCount > 1) {
					// Pans linearly from -0.8 to 0.8 across the reels, e.g. reel 1 of 5 gives
					// 1.6*1/4-0.8 = -0.4.
					panning = 1.6 * real.getReelIndex() / (real.getLayout().reelCount - 1) - 0.8;
				}
				
				this.soundPlayer.playThenAdvanced(this.sounds[this.triggered],
												  nextNote,
												  0.0,
												  0.0,
												  100,
												  panning
				);
			}
			else {
				Log2.debug("Access would've caused an array index out of bounds exception: count = " + this.triggered + ", array size = " + this.sounds.length);
			}
		}
	}

	@Override
	public void onSymbolShown(ReelBase reel, char symbol, int position) {
		if (this.matches(reel, symbol, position)) {
			this.onTriggered(reel, symbol, position);
			// The count rises after onTriggered, so overrides see the count from before this
			// match.
			++this.triggered;
		}
	}

	public final void setReelIndices(int[] reelIndices) {
		if (reelIndices == null) {
			this.reelIndices = null;
		} else {
			// Stores a copy, so later changes to the caller's array have no effect.
			this.reelIndices = new int[reelIndices.length];
			for (int i = 0; i < this.reelIndices.length; i++) {
				this.reelIndices[i] = reelIndices[i];
			}
		}
	}

	public final void setRequiredCount(int requiredCount) {
		this.requiredCount = requiredCount;
	}

	@Override
	public void onReelStart(ReelBase reel) {
	}

	@Override
	public void onReelStop(ReelBase reel) {
		stopCount++;
		// Acts only on the stop that makes the count equal expectedStops; further stops do nothing
		// until reset.
		if (this.expectedStops == this.stopCount && this.soundPlayer != null)
		{
			if (this.sounds != null) {
				for (int i = 0; i < this.sounds.length; i++) {
					if (this.sounds[i] != null) {
						this.soundPlayer.loopFrom(this.sounds[i], 0.0);
					}
				}
			}
			if (this.finalSound != null) {
				this.soundPlayer.loopFrom(this.finalSound, 0.0);
			}
		}
	}

	public void reset() {
		this.triggered = 0;
		this.lastReel = -1;
		this.stopCount = 0;

		if (this.soundPlayer != null) {
			if (this.sounds != null) {
				for (int i = 0; i < this.sounds.length; i++) {
					if (this.sounds[i] != null) {
						this.soundPlayer.cue(this.sounds[i], 0.0);
					}
				}
			}
			if (this.finalSound != null) {
				this.soundPlayer.cue(this.finalSound, 0.0);
			}
		}
	}

	public void setExpectedStops(int count) {
		this.expectedStops = count;
	}
	
}
