/*
 * Timed version of the completion handler, which schedulePlayback posts when an end position cuts
 * playback short. It replays from the seek position or recycles the slot.
 */
package com.rennonex.android.sound.media;

class DelayedStop implements Runnable {

    final SoundPlayer playerInfo;

    final MediaSoundPlayer owner;

    final SoundPlayer info;

    DelayedStop(SoundPlayer soundPlayer, MediaSoundPlayer mediaSoundPlayer, SoundPlayer target) {
        playerInfo = soundPlayer;
        owner = mediaSoundPlayer;
        info = target;
    }

    @Override
    public void run() {
        if (playerInfo.isSeekEnabled()) {
            playerInfo.finish();
        } else {
            owner.releasePlayer(info);
        }
    }
}
