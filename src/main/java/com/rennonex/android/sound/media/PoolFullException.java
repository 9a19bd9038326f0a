/*
 * Signals that every pool slot already holds a MediaPlayer.
 */
package com.rennonex.android.sound.media;

class PoolFullException extends Exception {

    final MediaSoundPlayer owner;

    PoolFullException(MediaSoundPlayer owner) {
        super();
        this.owner = owner;
    }
}
