/*
 * Handles the end of a MediaPlayer's playback for one slot. If the slot's seek position is
 * non-negative, it jumps back there to replay; otherwise it hands the slot back to the engine to
 * be recycled.
 */
package com.rennonex.android.sound.media;

import android.media.MediaPlayer;

class CompletionListener implements MediaPlayer.OnCompletionListener {

    final SoundPlayer playerInfo;

    final MediaSoundPlayer owner;

    final SoundPlayer info;

    CompletionListener(SoundPlayer soundPlayer, MediaSoundPlayer mediaSoundPlayer, SoundPlayer target) {
        playerInfo = soundPlayer;
        owner = mediaSoundPlayer;
        info = target;
    }

    @Override
    public void onCompletion(MediaPlayer mediaplayer) {
        if (playerInfo.isSeekEnabled()) {
            playerInfo.finish();
        } else {
            owner.releasePlayer(info);
        }
    }
}
