/*
 * Keeps slot entries that startPlayback can take over by sound and start position instead of
 * creating a new MediaPlayer. A match needs sound equality plus an exactly equal start position,
 * and every access is synchronized on the list.
 */
package com.rennonex.android.sound.media;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Iterator;

class PlayingSounds {

    final MediaSoundPlayer owner;

    private ArrayList entries = null;

    public PlayingSounds(MediaSoundPlayer owner) {
        this.owner = owner;
        entries = new ArrayList();
    }

    // Releases and drops entries older than two seconds.
    private void removeExpired() {
        long _lcCurrentTime = SystemClock.elapsedRealtime();
        synchronized (entries) {
            // Walks backwards so that removing index i does not shift entries not yet visited. An
            // entry recorded at 1000 ms is dropped once the clock passes 3000 ms.
            for (int i = entries.size() - 1; i >= 0; i--) {
                PlayingEntry _lcEntry = (PlayingEntry) entries.get(i);
                if (_lcCurrentTime - _lcEntry.startTime > 2000L) {
                    _lcEntry.player.releasePlayer();
                    entries.remove(i);
                }
            }
        }
    }

    public void removeEntry(MediaSound sound, double startPosition) {
        synchronized (entries) {
            for (Iterator iterator = entries.iterator(); iterator.hasNext(); ) {
                PlayingEntry _lcEntry = (PlayingEntry) iterator.next();
                // A match releases that slot's MediaPlayer and returns at once, so the expiry
                // sweep below runs only when nothing matched.
                if (sound.equals(_lcEntry.player.getSound()) && startPosition == _lcEntry.player.getStartPosition()) {
                    _lcEntry.player.releasePlayer();
                    entries.remove(_lcEntry);
                    return;
                }
            }
        }
        removeExpired();
    }

    public SoundPlayer takeEntry(MediaSound sound, double startPosition) {
        synchronized (entries) {
            int i = 0;
            for (Iterator iterator = entries.iterator(); iterator.hasNext(); i++) {
                PlayingEntry _lcEntry = (PlayingEntry) iterator.next();
                if (sound.equals(_lcEntry.player.getSound()) && startPosition == _lcEntry.player.getStartPosition()) {
                    // The counter i tracks the iterator's position; the iterator is not advanced
                    // after this removal because the method returns immediately.
                    entries.remove(i);
                    return _lcEntry.player;
                }
            }
        }
        return null;
    }
}
