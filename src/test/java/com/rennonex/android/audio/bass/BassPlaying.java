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
        BassChannelPool pool = ((BassItem) clip).channel;
        for (int i = 0; pool != null && i < pool.channels.length; i++) {
            if (pool.channels[i] != null && BASS.BASS_ChannelIsActive(pool.channels[i].handle) == BASS.BASS_ACTIVE_PLAYING) {
                return true;
            }
        }
        return false;
    }
}
