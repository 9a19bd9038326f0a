/*
 * Runs when an asynchronously prepared MediaPlayer is ready. It confirms the slot is still
 * waiting, marks it as owning the player, moves it from preparingPlayers to activeSounds and
 * starts it. Both collections are locked together, activeSounds first, so the move is never seen
 * half done.
 */
package com.rennonex.android.sound.media;

import android.media.MediaPlayer;

class PreparedListener implements MediaPlayer.OnPreparedListener {

    final MediaSound sound;

    final SoundPlayer playerInfo;

    final MediaSoundPlayer owner;

    final MediaSoundPlayer soundPlayer;

    PreparedListener(MediaSoundPlayer owner, MediaSound sound, SoundPlayer playerInfo, MediaSoundPlayer soundPlayer) {
        this.owner = owner;
        this.sound = sound;
        this.playerInfo = playerInfo;
        this.soundPlayer = soundPlayer;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // If stopSound already released this sound, no preparing slot is found and playback is
        // skipped.
        SoundPlayer _lcSoundPlayer = this.owner.findPreparingPlayer(this.sound);
        if (_lcSoundPlayer != null) {
            // With ownership set, a later recycle also releases this MediaPlayer.
            _lcSoundPlayer.setOwnsPlayer(true);
            synchronized (this.owner.activeSounds) {
                synchronized (this.owner.preparingPlayers) {
                    this.owner.preparingPlayers.remove(_lcSoundPlayer);
                    this.owner.activeSounds.put(this.sound, _lcSoundPlayer);
                }
            }
            this.playerInfo.start(this.soundPlayer);
        }
    }
}
