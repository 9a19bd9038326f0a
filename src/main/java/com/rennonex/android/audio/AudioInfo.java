package com.rennonex.android.audio;

/**
 * One instance may be shared by the .mp3, .ogg and .wav keys of a table line.
 */
public class AudioInfo {
	/** File size as listed in the audio info table. */
	public int fileSize; 
}
