package com.rennonex.ui.widget;

import com.rennonex.logging.Log2;

import java.util.Vector;

/** Base class for audio playback. Subclasses do the actual playback; this class checks
the arguments, keeps track of the sounds that were started and schedules the callbacks
that run when a sound has finished. */
public abstract class SoundPlayer
{
	/*******************************************************************************
	* Private implementation fields
	***********************************************************/

	/** Timer used to schedule the completion callbacks */
	private TaskScheduler timer;

	/** All sounds that have been started */
	private Vector playing;

	/*******************************************************************************
	* Methods
	***********************************************************/

	/** Construct a new SoundPlayer object for controlling the specified setup */
	protected SoundPlayer(TaskScheduler timer2)
	{
		this.timer = timer2;
		playing = new Vector();
	}

	/** Apply fadeOut() with the given fade time to every sound that has been started. */
	public final void stopAll(int fadeMs)
	{
		// Sounds are never removed from this list in this class, so every clip ever started is
		// stopped.
		for (int q = 0; q < playing.size(); q++)
		{
			fadeOut((SoundClip) playing.elementAt(q), fadeMs);
		}
	}

	/** Play the whole sound at full volume and center panning. */
	public final void play(SoundClip sc)
	{
		this.playThenAdvanced(sc, null, 0, sc.getLength(), 100, 0);
	}

	/** Currently has no effect. */
	public final void cue(SoundClip sc, double startPosSecs)
	{
	}

	/** Loop the sound through the given range at full volume and center panning. */
	public final void playRange(SoundClip sc, double startPosition, double
		endPosition, double loopPosition) {

		this.loopRange(sc, startPosition, endPosition, loopPosition, 100, 0);
	}


	/** Start playback of the sound; invoke the runnable when done */
	public final void playThen(SoundClip aSound, Runnable nextOne)
	{
		this.playThenAdvanced(aSound, nextOne, 0, aSound.getLength(), 100, 0);
	}

	/** Start playback of a sound range; invoke the runnable when done */
	public final void playThenRange(SoundClip aSound, Runnable
		next, double startPosition, double endPosition)
	{
		this.playThenAdvanced(aSound, next, startPosition, endPosition, 100, 0);
	}

	/** Start playback of a sound range using the specified volume and panning parameters.
	Invoke the runnable when done. */
	public final void playThenAdvanced(SoundClip sc, Runnable next, double startPos, double
		endPos, int volume, double panning)
	{
		Log2.checkCondition(sc != null, "sound is null");
		Log2.checkCondition(startPos >= 0, "startposition < 0");
		Log2.checkCondition(volume >= 0 && volume <= 100, "volume out of range");
		Log2.checkCondition(panning >= -1 && panning <= 1, "panning out of range");
		// An end position of 0 means the whole clip and is replaced by its length plus 1.
		Log2.checkCondition(endPos == 0 || endPos > startPos,
			"endposition has illegal value (must be 0 or > startposition)");

		// set internal parameters and start playback
		if (endPos == 0)
		{
			endPos = sc.getLength() + 1;
		}
		if (endPos > startPos)
		{
			// don't play a zero length piece

			this.startPlayback(sc, startPos, endPos, -1, volume, panning);
			if (!this.playing.contains(sc))
			{
				this.playing.addElement(sc);
			}
		}

		// set the timer if needed

		if (next != null)
		{
			// The delay is the range length cast to int, with fractions dropped. The callback is
			// scheduled even if no playback started.
			this.timer.enqueueAfter(new GuardedTask(sc, next),
				(int) (endPos - startPos));
		}
	}

	/** Pause or resume sound playback */
	public abstract void setPaused(boolean pause);

	/** Loop the whole sound at full volume and center panning. */
	public final void loop(SoundClip sc)
	{
		this.loopRange(sc, 0, sc.getLength(), 0, 100, 0);
	}

	/** Currently has no effect. */
	public final void loopFrom(SoundClip sc, double position)
	{
	}

	/** Start playback of the sound in an endless loop through the range with the specified parameters. */
	public final void loopRange(SoundClip sc, double sp, double ep, double lp, int vol, double pan)
	{
		Log2.checkCondition(sc != null, "sound is null");
		Log2.checkCondition(sp >= 0, "startposition < 0");
		Log2.checkCondition(ep > sp, "endposition has illegal value (must be > startposition)");
		Log2.checkCondition(lp >= 0 && lp < ep, "restartposition must be >=0 and < endposition");
		Log2.checkCondition(vol >= 0 && vol <= 100, "volume out of range");
		Log2.checkCondition(pan >= -1 && pan <= 1, "panning out of range");

		// always start the loop immediately
		startPlayback(sc, sp, ep, lp, vol, pan);
		if (!this.playing.contains(sc))
		{
			this.playing.addElement(sc);
		}
	}

	/** Called by fadeOut() with the sound and the fade time in ms; stops the sound. */
	protected abstract void stopSound(SoundClip sc, int fadeMs);

	/** Stop the sound at once. */
	public final void stopNow(SoundClip sc)
	{
		this.fadeOut(sc, 0);
	}

	/** Stop the sound at once; the same as stopNow(). */
	public final void stop(SoundClip sc)
	{
		this.fadeOut(sc, 0);
	}

	/** Stop the sound, fading it out over the given time in ms; the same as fadeOut(). */
	public final void stop(SoundClip sc, int fadeMs)
	{
		this.fadeOut(sc, fadeMs);
	}

	/** Stop the sound, fading it out over the given time in ms. */
	public final void fadeOut(SoundClip sc, int fadeMs)
	{
		this.stopSound(sc, fadeMs);
		// Counted after stopSound() returns.
		sc.playCount++;
	}

	/** Check if a sound is playing right now. */
	public abstract boolean isPlaying();

	public final void stopAll()
	{
		stopAll(0);
	}

	/**
	 * Performs the actual playback of a sound clip between the start and end
	 * positions. The loop position is where playback restarts when the end is
	 * reached; it is -1 for a single play.
	 */
	protected abstract void startPlayback(SoundClip sc, double startPos, double endPos, double loopPos, int vol, double pan);

	/** Set the volume of a sound to a volume value in the range 0-100. */
	public abstract void setVolume(SoundClip sc, int vol);

}
