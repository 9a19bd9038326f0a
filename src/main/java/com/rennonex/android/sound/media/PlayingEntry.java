/*
 * Pairs a slot with the elapsedRealtime value it was recorded at.
 */
package com.rennonex.android.sound.media;

public class PlayingEntry {
    public long startTime;
    public SoundPlayer player;
}
