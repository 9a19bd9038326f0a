/*
 * Base for the audio back ends. Each constructed engine stores itself as the static instance and
 * stores its AudioType as the static type, so AudioFactory.play and stopCurrent reach whichever
 * engine was built last. Subclasses supply play and release. They get the Android Context through
 * a weak reference, so the engine does not keep it alive, and getContext returns null once it has
 * been collected.
 */
package com.rennonex.android.audio;

import android.content.Context;

import com.rennonex.ui.widget.SoundPlayer;
import com.rennonex.ui.widget.TaskScheduler;

import java.lang.ref.WeakReference;

public abstract class AudioEngine extends SoundPlayer {	
	private WeakReference contextRef;	
	protected Object player;
	
	private static AudioEngine instance;	
	private static AudioType type;	
	
	public AudioEngine(Context context, boolean lowLatency, AudioType t, TaskScheduler actions) {
		super(actions);
		
		contextRef = new WeakReference(context);		
		instance = this;
		type = t;
	}
	
	public static AudioType getType() {
		return type;
	}
	
	public static AudioEngine getInstance() {
		return instance;
	}
	
	public static void stopCurrent() {
		if(instance != null) {
			instance.release();
		}
	}

	public abstract void play(Context context, String path, AudioItem clip, AudioInfo info);
	
	public void setPlayer(Object p) {
		player = p;
	}
	
	protected abstract void release();
	
	protected Context getContext() {
		return contextRef == null ? null : (Context)contextRef.get();
	}
}
