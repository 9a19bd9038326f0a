/*
 * Starts the player once a seek lands and, when an end position is set, arms the timed stop. The
 * delay is the full start-to-end span on the first pass, or end minus seek position once the sound
 * is replaying.
 */
package com.rennonex.android.sound.media;

import android.media.MediaPlayer;

class SeekListener implements MediaPlayer.OnSeekCompleteListener {

    final SoundPlayer playerInfo;

    final MediaSoundPlayer owner;

    SeekListener(SoundPlayer soundPlayer, MediaSoundPlayer mediaSoundPlayer) {
        playerInfo = soundPlayer;
        owner = mediaSoundPlayer;
    }

    @Override
    public void onSeekComplete(MediaPlayer argMP) {
        playerInfo.player.start();
        if (playerInfo.endPosition != 0.0D) {
            if (playerInfo.isSeekEnabled() && playerInfo.getFinished()) {
                playerInfo.schedulePlayback(owner, playerInfo.getRemainingFromSeek());
            } else {
                playerInfo.schedulePlayback(owner, playerInfo.getDuration());
            }
        }
    }
}
