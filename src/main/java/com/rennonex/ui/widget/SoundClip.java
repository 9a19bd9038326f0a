package com.rennonex.ui.widget;

/**
 * Abstract base class for a sound object suitable to be played by a SoundPlayer.
 * Subclasses report the total length of the sound through getLength().
 */
public abstract class SoundClip {

	/** Counter incremented by the SoundPlayer each time the sound is resumed */
	int playCount;

	/**
	 * Used as the end position when a whole clip is played or looped.
	 */
	public abstract double getLength();

}
