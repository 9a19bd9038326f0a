package com.rennonex.android.audio.bass;

import com.rennonex.ui.widget.SoundClip;
import com.un4seen.bass.BASS;

/**
 * For game tests: whether BASS plays one of the clip's channels now, from the library's own book.
 */
public final class BassPlaying {

    private BassPlaying() {
    }

    public static boolean isPlaying(SoundClip clip) {
        return playing(clip, false);
    }

    /**
     * Whether one of the clip's channels plays now and starts over from its loop position at its
     * end.
     */
    public static boolean isLooping(SoundClip clip) {
        return playing(clip, true);
    }

    private static boolean playing(SoundClip clip, boolean looping) {
        BassChannelPool pool = ((BassItem) clip).channel;
        for (int i = 0; pool != null && i < pool.channels.length; i++) {
            if (pool.channels[i] != null && (!looping || pool.channels[i].hasPosition())
                    && BASS.BASS_ChannelIsActive(pool.channels[i].handle) == BASS.BASS_ACTIVE_PLAYING) {
                return true;
            }
        }
        return false;
    }
}
