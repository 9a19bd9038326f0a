package com.rennonex.android.sound.media;

import com.rennonex.ui.widget.SoundClip;

/**
 * For game tests: whether the engine's MediaPlayer for the clip plays now.
 */
public final class MediaPlaying {

    private MediaPlaying() {
    }

    public static boolean isPlaying(MediaSoundPlayer engine, SoundClip clip) {
        SoundPlayer slot;
        synchronized (engine.activeSounds) {
            slot = (SoundPlayer) engine.activeSounds.get(clip);
        }
        return slot != null && slot.player != null && slot.player.isPlaying();
    }
}
