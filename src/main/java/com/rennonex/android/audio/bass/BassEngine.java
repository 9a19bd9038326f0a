/*
 * AudioEngine backed by the BASS native library. The constructor initialises BASS output at 44100
 * Hz. play binds a BassItem to its path and builds its channel pool, and startPlayback, setVolume
 * and stopSound forward to that item. The initialized flag acts as the playing state: it is false
 * if BASS_Init fails and otherwise takes the constructor flag, and setPaused overwrites it. It
 * decides whether channels start and which volume factor they get. logError is shared by the
 * channel classes to report the last BASS error code by name.
 */
package com.rennonex.android.audio.bass;

import android.content.Context;

import com.rennonex.android.audio.AudioEngine;
import com.rennonex.android.audio.AudioInfo;
import com.rennonex.android.audio.AudioItem;
import com.rennonex.android.audio.AudioType;
import com.rennonex.android.base.GameLog;
import com.rennonex.ui.widget.SoundClip;
import com.rennonex.ui.widget.TaskScheduler;
import com.un4seen.bass.BASS;

import java.util.ArrayList;
import java.util.Iterator;

public class BassEngine extends AudioEngine {
	private boolean initialized;
	/**
	 * Holds every item passed to play, duplicates included, so setPaused can reach each one.
	 */
	private ArrayList items;
	
	public BassEngine(Context context, boolean lowLatencyMode, AudioType type, TaskScheduler actions) {
		super(context, lowLatencyMode, type, actions);
		// initialize the Bass Player here
		GameLog.logVerbose("AUDIO: using NDK BassPlayer (44100khz, stereo)");
			
		BASS.BASS_SetConfig(27, 50);				
		if( !BASS.BASS_Init(-1, 44100, 0) ) {
			initialized = false;
			GameLog.logVerbose("ERROR> cannot init BASS Audio");
		} else {
			// The flag is the sound setting (GuiApplet passes isAudioEnabled), as in setPaused.
			initialized = lowLatencyMode;
		}					
		items = new ArrayList();
	}
		
	public static void log(String message) {
		GameLog.logVerbose("BASS - " + message);
	}
	
	public static void logError(String path, String method) {
		log("-----------------------------------");
		log("ERROR for " + path);
		log("command: " + method);
		// Reads BASS's last error code, so this must run straight after the failing call, before
		// another BASS call replaces it.
		int errCode = BASS.BASS_ErrorGetCode();
		switch(errCode) {
			case BASS.BASS_OK:
				log("BASS_OK");
				break;
			case BASS.BASS_ERROR_ALREADY:
				log("BASS_ERROR_ALREADY");
				break;
			case BASS.BASS_ERROR_BUFLOST:
				log("BASS_ERROR_BUFLOST");
				break;
			case BASS.BASS_ERROR_FORMAT:
				log("BASS_ERROR_FORMAT");
				break;
			case BASS.BASS_ERROR_INIT:
				log("BASS_ERROR_INIT");
				break;
			case BASS.BASS_ERROR_BUSY:
				log("BASS_ERROR_BUSY");
				break;
			case BASS.BASS_ERROR_CODEC:
				log("BASS_ERROR_CODEC");
				break;
			case BASS.BASS_ERROR_CREATE:
				log("BASS_ERROR_CREATE");
				break;
			case BASS.BASS_ERROR_DECODE:
				log("BASS_ERROR_DECODE");
				break;
			case BASS.BASS_ERROR_DEVICE:
				log("BASS_ERROR_DEVICE");
				break;
			case BASS.BASS_ERROR_DRIVER:
				log("BASS_ERROR_DRIVER");
				break;
			case BASS.BASS_ERROR_DX:
				log("BASS_ERROR_DX");
				break;
			case BASS.BASS_ERROR_EMPTY:
				log("BASS_ERROR_EMPTY");
				break;
			case BASS.BASS_ERROR_ENDED:
				log("BASS_ERROR_ENDED");
				break;
			case BASS.BASS_ERROR_FILEFORM:
				log("BASS_ERROR_FILEFORM");
				break;
			case BASS.BASS_ERROR_FILEOPEN:
				log("BASS_ERROR_FILEOPEN");
				break;
			case BASS.BASS_ERROR_FREQ:
				log("BASS_ERROR_FREQ");
				break;
			case BASS.BASS_ERROR_HANDLE:
				log("BASS_ERROR_HANDLE");
				break;
			case BASS.BASS_ERROR_ILLPARAM:
				log("BASS_ERROR_ILLPARAM");
				break;
			case BASS.BASS_ERROR_ILLTYPE:
				log("BASS_ERROR_ILLTYPE");
				break;
			case BASS.BASS_ERROR_MEM:
				log("BASS_ERROR_MEM");
				break;
			case BASS.BASS_ERROR_NO3D:
				log("BASS_ERROR_NO3D");
				break;
			case BASS.BASS_ERROR_NOCHAN:
				log("BASS_ERROR_NOCHAN");
				break;
			case BASS.BASS_ERROR_NOEAX:
				log("BASS_ERROR_NOEAX");
				break;
			case BASS.BASS_ERROR_NOFX:
				log("BASS_ERROR_NOFX");
				break;
			case BASS.BASS_ERROR_NOHW:
				log("BASS_ERROR_NOHW");
				break;
			case BASS.BASS_ERROR_NONET:
				log("BASS_ERROR_NONET");
				break;
			case BASS.BASS_ERROR_NOPLAY:
				log("BASS_ERROR_NOPLAY");
				break;
			case BASS.BASS_ERROR_NOTAVAIL:
				log("BASS_ERROR_NOTAVAIL");
				break;
			case BASS.BASS_ERROR_NOTFILE:
				log("BASS_ERROR_NOTFILE");
				break;
			case BASS.BASS_ERROR_POSITION:
				log("BASS_ERROR_POSITION");
				break;
			case BASS.BASS_ERROR_SPEAKER:
				log("BASS_ERROR_SPEAKER");
				break;
			case BASS.BASS_ERROR_START:
				log("BASS_ERROR_START");
				break;
			case BASS.BASS_ERROR_TIMEOUT:
				log("BASS_ERROR_TIMEOUT");
				break;
			case BASS.BASS_ERROR_UNKNOWN:
				log("BASS_ERROR_UNKNOWN");
				break;
			case BASS.BASS_ERROR_VERSION:
				log("BASS_ERROR_VERSION");
				break;
		}
		// A code not listed above logs no name, only the path, the command and the separators.
		log("-----------------------------------");				
	}
	
	@Override
	public void play(Context context, String path, AudioItem voice, AudioInfo info) {
	    // Only prepares the item and starts no sound. The cast throws for clips that are not
	    // BassItem. setPath must come before load, because load picks the pool class from the file
	    // extension.
	    BassItem newItem = (BassItem)voice;
        newItem.setPath(path);
        newItem.setInfo(info);
        newItem.load(context);
        items.add(newItem);
	}
	
	@Override
	protected void startPlayback(SoundClip voice, double startTime, double endTime, double position, int currentVolume, double panning) {
	    BassItem item = (BassItem)voice;	
		if (item != null) {
			// Times arrive in milliseconds and channels take seconds, so 1500 becomes 1.5. The
			// last argument is the volume factor as a percentage: 100 while playing and 0
			// otherwise.
			item.play(getContext(), startTime / 1000.0, endTime / 1000.0, position / 1000.0, currentVolume, panning, initialized ? 100 : 0);
		}		
	}

	/**
	 * Goes through BassItem.setVolume, which sets the active channel's level at once. The volume is
	 * a percentage, so 50 becomes 0.5.
	 */
	@Override
	public void setVolume(SoundClip voice, int volume) {
	     BassItem item = (BassItem)voice;		
		 item.setVolume(volume);		
	}
	
	@Override
	public void setPaused(boolean pause) {
		// pause true gives factor 100 and sets the playing state to true; false gives 0 and false.
		// Only each item's currently active channel is changed.
		int paused = pause ? 100 : 0;
		Iterator i = items.iterator();		
		while(i.hasNext()) {
			BassItem item = (BassItem)i.next();
			item.setVolumeFactor(paused);
		}
		initialized = pause;
	}

	@Override
	protected void stopSound(SoundClip voice, int fadeMs) {
	    BassItem item = (BassItem)voice;
		
		if (item != null) {
			// A fadeMs of 0 or less stops the item's active channel at once; a positive value
			// fades it out first.
			item.fadeOut(fadeMs);
		}
	}

	@Override
	protected void release() {
		// Frees BASS for the whole process; this is reached through AudioEngine.stopCurrent.
		BASS.BASS_Free();		
	}
	
	@Override
	public boolean isPlaying() {
		return initialized;
	}
}
