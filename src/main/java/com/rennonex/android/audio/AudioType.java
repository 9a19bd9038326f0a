/*
 * Selects which back end AudioFactory builds: MediaPlayer or BASS.
 */
package com.rennonex.android.audio;

public enum AudioType {
	MEDIAPLAYER,
	BASSAUDIO
}
