/*
 * Picks the MediaPlayer or BASS implementation from an AudioType. createEngine builds the engine
 * and createItem builds the matching clip. play sends a request to the engine of the type recorded
 * by the most recently constructed engine.
 */
package com.rennonex.android.audio;

import android.content.Context;

import com.rennonex.android.audio.bass.BassEngine;
import com.rennonex.android.audio.bass.BassItem;
import com.rennonex.android.sound.media.MediaSound;
import com.rennonex.android.sound.media.MediaSoundPlayer;
import com.rennonex.ui.widget.SoundClip;
import com.rennonex.ui.widget.SoundPlayer;
import com.rennonex.ui.widget.TaskScheduler;

public class AudioFactory {
	/**
	 * A null type throws NullPointerException from the switch.
	 */
	public static SoundClip createItem(AudioType type, Object source) {
		AudioItem item = null;
		
		switch(type) {
			case MEDIAPLAYER:
				item = new MediaSound(source);
				break;
			case BASSAUDIO:		
				item = new BassItem(source);
				break;
		}
		
		return item;
	}
	
	public static SoundPlayer createEngine(Context context, AudioType type, boolean lowLatencyMode, TaskScheduler actions) {
		AudioEngine engine = null;
		
		switch(type) {
			case MEDIAPLAYER:
				engine = new MediaSoundPlayer(context, lowLatencyMode, type, actions);
				break;
			case BASSAUDIO:
				engine = new BassEngine(context, lowLatencyMode, type, actions);
				break;
		}
		
		return engine;
	}
	
	public static void play(Context context, String path, Object voice, AudioInfo info) {
		// The type is only set once an engine has been constructed, so createEngine must run
		// first. voice must be the item class for that type, or the cast throws
		// ClassCastException.
		switch(AudioEngine.getType()) {
			case MEDIAPLAYER:
				MediaSoundPlayer.getInstance().play(context, path, (MediaSound)voice, info);
				break;
			case BASSAUDIO:
				BassEngine.getInstance().play(context, path, (BassItem)voice, info);
				break;
		}
	}
}
