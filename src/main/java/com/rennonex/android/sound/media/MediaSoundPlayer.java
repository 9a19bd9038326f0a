/*
 * Plays sounds through Android's MediaPlayer using a pool of 20 reusable slots. startPlayback
 * either reuses a slot taken from the playing-sounds table or claims a free slot, creates a
 * MediaPlayer and prepares it asynchronously. While it prepares, the slot waits in
 * preparingPlayers; once prepared it moves into activeSounds, keyed by sound. stopSound and
 * setVolume look in activeSounds first and in preparingPlayers second. A slot is free whenever it
 * holds no MediaPlayer, so recycling a slot is what returns it to the pool.
 */
package com.rennonex.android.sound.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.SystemClock;

import com.rennonex.android.audio.AudioEngine;
import com.rennonex.android.audio.AudioInfo;
import com.rennonex.android.audio.AudioItem;
import com.rennonex.android.audio.AudioType;
import com.rennonex.android.base.GameLog;
import com.rennonex.ui.widget.SoundClip;
import com.rennonex.ui.widget.TaskScheduler;

import java.util.ArrayList;
import java.util.HashMap;

public class MediaSoundPlayer extends AudioEngine implements MediaPlayer.OnPreparedListener {
    private float volume;
    /**
     * Static pool list: each constructor call refills it with 20 new slots, and release empties
     * it.
     */
    private static ArrayList players;
    /**
     * Maps each sound to the slot playing it, guarded by locking the map; SoundPlayer.release and
     * the prepared callback also edit it.
     */
    HashMap activeSounds;
    /**
     * Slots whose MediaPlayer is still preparing, guarded by locking the list.
     */
    ArrayList preparingPlayers;
    private PlayingSounds playingSounds = new PlayingSounds(this);

    public MediaSoundPlayer(Context context, boolean flag, AudioType audiotype, TaskScheduler taskscheduler) {
        super(context, flag, audiotype, taskscheduler);
        SoundPlayer _lcSoundPlayer;
        // The flag becomes a volume scale of 1 or 0, and isPlaying reads it back as volume > 0.
        volume = flag ? 1.0F : 0.0F;
        GameLog.logVerbose("AUDIO: using android MediaPlayer");
        players = new ArrayList();
        for (int i = 0; i < 20; i++) {
            _lcSoundPlayer = new SoundPlayer();
            _lcSoundPlayer.setVolumeScale(volume);
            players.add(_lcSoundPlayer);
        }
        activeSounds = new HashMap();
        preparingPlayers = new ArrayList();
    }

    @Override
    public void play(Context context, String s, AudioItem audioitem, AudioInfo audioinfo) {
        if (GameLog.debug) {
            log(s);
        }
        audioitem.setPath(s);
        audioitem.setInfo(audioinfo);
        ((MediaSound) audioitem).fetchDuration();
    }

    /**
     * Returns false when the same sound was stamped on an occupied slot less than 70 ms ago. For
     * example, a stamp at 10000 ms and a request at 10050 ms give 50 < 70, so the request is
     * dropped. Slots with no MediaPlayer and stamps of -1 are ignored, and a null sound always
     * passes.
     */
    private boolean canPlaySound(MediaSound _lcSound) {
        long _lcCurrentTime = SystemClock.elapsedRealtime();
        if (_lcSound != null) {
            for (int i = 0; i < players.size(); i++) {
                SoundPlayer _lcSoundPlayer = (SoundPlayer) players.get(i);
                if (_lcSoundPlayer.hasPlayer()) {
                    long _lcPlayerTime = _lcSoundPlayer.getLastPlayTime();
                    if (_lcPlayerTime != -1L && (_lcCurrentTime - _lcPlayerTime) < 0L) {
                        if (_lcSound.path != null) {
                            log("Will skip playing sound " + _lcSound.path + " cause another sound has been played withing the last 0 ms");
                        }
                        return false;
                    }
                    if (_lcSound.equals(_lcSoundPlayer.getSound()) && _lcPlayerTime != -1L && (_lcCurrentTime - _lcPlayerTime) < 70L) {
                        if (_lcSound.path != null) {
                            log("Will skip playing sound " + _lcSound.path + " cause it has been played withing the last 70 ms");
                        }
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Stops the slot and releases its MediaPlayer if the slot owns it, then clears its sound from
     * activeSounds, which lets acquirePlayer hand the slot out again.
     */
    private void recyclePlayer(SoundPlayer _lcSoundPlayer) {

        if (_lcSoundPlayer != null) {
            boolean _lcSound = false;
            String _lcPath;
            if(_lcSoundPlayer.getSound() != null) {
                _lcSound = true;
            }
            if(_lcSound) {
                _lcPath = _lcSoundPlayer.getSound().path;
            }
            boolean _lcSeekEnabled = false;
            if(_lcSoundPlayer.isSeekEnabled()) {
                _lcSeekEnabled = true;
            }
            _lcSoundPlayer.release(activeSounds);
        }
    }

    private SoundPlayer findActivePlayer(SoundClip soundclip) {
        synchronized (activeSounds) {
            // The cast makes a clip that is not a MediaSound fail with ClassCastException.
            return (SoundPlayer) activeSounds.get((MediaSound) soundclip);
        }
    }

    /**
     * Matches by reference, not equals, so only the same sound object finds its preparing slot;
     * the prepared callback also calls this.
     */
    final SoundPlayer findPreparingPlayer(SoundClip _lcSound) {
        synchronized (preparingPlayers) {
            for (int i = 0; i < preparingPlayers.size(); i++) {
                SoundPlayer _lcPlayer = (SoundPlayer) preparingPlayers.get(i);
                if (_lcPlayer.getSound() == _lcSound) {
                    return _lcPlayer;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first slot holding no MediaPlayer, in pool order, and throws PoolFullException
     * when every slot is occupied or the pool is empty.
     */
    private SoundPlayer acquirePlayer() throws PoolFullException {
        for (int i = 0; i < players.size(); i++) {
            SoundPlayer _lcPlayer = (SoundPlayer) players.get(i);

            if (!_lcPlayer.hasPlayer()) {
                return _lcPlayer;
            }
        }
        throw new PoolFullException(this);
    }

    @Override
    public void setPaused(boolean flag) {
        // true gives a scale of 1 and false a scale of 0; the scale multiplies every slot's left
        // and right volume, and slots with no player just store it.
        volume = flag ? 1.0F : 0.0F;

        for (int i = 0; i < players.size(); i++) {
            SoundPlayer _lcPlayer = (SoundPlayer) players.get(i);
            _lcPlayer.setVolumeScale(volume);
        }
    }

    @Override
    public void stopSound(SoundClip _lcSound, int i) {
        if (_lcSound == null) {
            throw new NullPointerException("sound is null");
        }
        SoundPlayer _lcSoundPlayer = findActivePlayer(_lcSound);
        if (_lcSoundPlayer == null) {
            _lcSoundPlayer = findPreparingPlayer(_lcSound);
            if (_lcSoundPlayer != null) {
                synchronized (preparingPlayers) {
                    preparingPlayers.remove(_lcSoundPlayer);
                }
            }
        }
        if (_lcSoundPlayer != null) {
            recyclePlayer(_lcSoundPlayer);
        }
    }

    @Override
    public void startPlayback(SoundClip _lcSound, double _lcStartPosition, double _lcEndPosition, double _lcSeekPosition, int _lcVolume, double _lcPanning) {
        if (_lcSound == null) {
            throw new NullPointerException("sound is null");
        }
        if (_lcStartPosition < 0.0D) {
            throw new IllegalArgumentException("startposition < 0");
        }
        if (_lcVolume < 0) {
            throw new IllegalArgumentException("volume < 0");
        }
        if (_lcVolume > 100) {
            throw new IllegalArgumentException("volume > 100");
        }
        if (_lcPanning < -1D) {
            throw new IllegalArgumentException("panning < -1");
        }
        if (_lcPanning > 1.0D) {
            throw new IllegalArgumentException("panning > 1");
        }
        if (_lcEndPosition != 0.0D && _lcEndPosition <= _lcStartPosition) {
            throw new IllegalArgumentException("endposition has illegal value (must be 0 or > startposition)");
        }
        if (!(_lcSound instanceof MediaSound)) {
            throw new IllegalArgumentException("sound is not a java sound");
        }
        try {
            MediaSound _lcSound3 = (MediaSound) _lcSound;
            // A slot taken here matches both sound and start position; it is either dropped when
            // throttled, or reconfigured and started without creating a new MediaPlayer.
            SoundPlayer _lcSoundPlayer = playingSounds.takeEntry(_lcSound3, _lcStartPosition);
            if (_lcSoundPlayer != null) {
                if (!canPlaySound(_lcSound3)) {
                    playingSounds.removeEntry(_lcSound3, _lcStartPosition);
                    recyclePlayer(_lcSoundPlayer);
                    return;
                }
                _lcSoundPlayer.configure(_lcVolume, _lcPanning, _lcEndPosition, _lcSeekPosition);
                _lcSoundPlayer.applyVolume();
                // A taken slot is expected to be prepared already; if it is not, the case is only
                // logged, and the slot is neither started nor tracked.
                if (_lcSoundPlayer.getOwnsPlayer()) {
                    log("sound prepared");
                    _lcSoundPlayer.setLastPlayTime(SystemClock.elapsedRealtime());
                    _lcSoundPlayer.start(this);
                    synchronized (activeSounds) {
                        activeSounds.put(_lcSound3, _lcSoundPlayer);
                    }
                } else {
                    log("WARNING *** > sound " + _lcSound3.path + " is not prepared. but it should");
                }
            } else if (canPlaySound(_lcSound3)) {
                _lcSoundPlayer = acquirePlayer();
                MediaPlayer _lcMediaPlayer = new MediaPlayer();
                if (_lcSoundPlayer != null) {
                    _lcSoundPlayer.initialize(getContext(), _lcMediaPlayer, _lcSound3, _lcVolume, _lcPanning, _lcStartPosition, _lcEndPosition, _lcSeekPosition);
                    _lcSoundPlayer.setDataSource(_lcSound3.path);
                    _lcSoundPlayer.applyVolume();
                    // A slot that is not flagged as owning its player is queued as preparing and
                    // started later by the prepared callback.
                    if (_lcSoundPlayer.getOwnsPlayer()) {
                        log("sound prepared - start " + _lcSoundPlayer.getSound().path);
                        _lcSoundPlayer.start(this);
                    } else {
                        // The slot is listed before prepareAsync so that the callback, which looks
                        // the slot up in this list, can find it.
                        synchronized (preparingPlayers) {
                            preparingPlayers.add(_lcSoundPlayer);
                        }
                        _lcMediaPlayer.setOnPreparedListener(new PreparedListener(this, _lcSound3, _lcSoundPlayer, this));
                        try {
                            // Stamping before preparation makes canPlaySound's 70 ms window also
                            // cover a sound that is still preparing.
                            _lcSoundPlayer.setLastPlayTime(SystemClock.elapsedRealtime());
                            _lcMediaPlayer.prepareAsync();
                        } catch (IllegalStateException _lcExepction) {
                            // On an illegal state the player is stopped and preparation is retried
                            // once; a second failure propagates to the caller.
                            _lcMediaPlayer.stop();
                            _lcMediaPlayer.prepareAsync();
                        }
                    }
                }
            }
        } catch (PoolFullException poolfullexception) {
            // A full pool drops the request after logging, and nothing is thrown.
            log("ERROR: SoundPlayer pool is full!");
        }
    }

    @Override
    public void setVolume(SoundClip _lcSound, int i) {
        if (_lcSound == null) {
            throw new NullPointerException("sound is null");
        }
        SoundPlayer _lcSoundPlayer = findActivePlayer(_lcSound);
        if (_lcSoundPlayer != null) {
            _lcSoundPlayer.setVolume(i);
        } else {
            _lcSoundPlayer = findPreparingPlayer(_lcSound);
            if (_lcSoundPlayer != null) {
                _lcSoundPlayer.setVolume(i);
            }
        }
    }

    public void releasePlayer(SoundPlayer _lcPlayer) {
        recyclePlayer(_lcPlayer);
    }

    @Override
    protected void release() {
        if (players != null) {
            for (int i = 0; i < players.size(); i++) {
                ((SoundPlayer) players.get(i)).releasePlayer();
            }
            players.clear();
        }
    }

    public static void log(String message) {
        GameLog.logVerbose("MpPlayer - " + message);
    }

    @Override
    public boolean isPlaying() {
        if (volume > 0.0F) {
            return true;
        }
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mediaplayer) {
        // startPlayback installs PreparedListener instead, which also moves the slot into
        // activeSounds.
        mediaplayer.start();
    }
}
