/*
 * One reusable pool slot holding a MediaPlayer, the sound it plays, volume, panning, start, seek
 * and end positions in milliseconds, and a last-play stamp used for throttling. initialize binds a
 * new MediaPlayer and a main-looper Handler, setDataSource opens the path, and start chooses
 * between seeking first and starting directly. With an end position, a Handler-posted DelayedStop
 * ends each pass; without one, the completion listener does. Each pass then either seeks back to
 * the seek position, where the seek listener restarts it, or hands the slot back for release.
 */
package com.rennonex.android.sound.media;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.ParcelFileDescriptor;

import com.rennonex.android.base.FileFactory;
import com.rennonex.android.base.GameLog;
import com.rennonex.downloader.StorageManager;
import com.rennonex.ui.widget.SoundClip;

import java.io.IOException;
import java.util.HashMap;

public class SoundPlayer {
    MediaPlayer player = null;
    private Handler handler;
    /**
     * Set by the prepared callback; release(HashMap) calls MediaPlayer.release only when this is
     * set.
     */
    private boolean ownsPlayer = false;
    /**
     * -1 means no stamp, and canPlaySound skips such slots.
     */
    private long lastPlayTime = -1L;
    private MediaSound sound = null;
    private double panning = 0.0D;
    private int volume = 100;
    private float volumeScale = 1.0F;

    private double startPosition = 0.0D;
    /**
     * The default of 0 counts as seek-enabled; any negative value disables replay at the end.
     */
    private double seekPosition = 0.0D;
    double endPosition = 0.0D;

    private boolean finished = false;

    public SoundPlayer() {
        lastPlayTime = -1L;
        panning = 0.0D;
        volume = 100;
        volumeScale = 1.0F;
        startPosition = 0.0D;
        seekPosition = 0.0D;
        endPosition = 0.0D;
        finished = false;
    }

    /**
     * delta is a delay in milliseconds. handler comes from initialize, so the slot must be
     * initialized first. A delta of 0 skips the timer and ends the pass at once.
     */
    final void schedulePlayback(MediaSoundPlayer owner, double delta) {
        if (delta != 0.0D) {
            handler.postDelayed(new DelayedStop(this, owner, this), (long) delta);
        } else if(isSeekEnabled()) {
            finish();
        } else {
            owner.releasePlayer(this);
        }
    }

    /**
     * Positive panning lowers only the left channel. For example, volume 80, scale 1 and panning
     * 0.5 give left = 80 * 0.5 / 100 = 0.4 and right = 0.8; rightVolume mirrors this for negative
     * panning.
     */
    private float leftVolume() {
        double pan = Math.max(0.0D, panning);
        return volumeScale * volume * (float) (1D - pan) / 100F;
    }

    private float rightVolume() {
        double pan = Math.max(0.0D, -panning);
        return volumeScale * volume * (float) (1D - pan) / 100F;
    }

    public void seekTo(double _lcPosition) {
        if (player != null && sound != null) {
            try {
                // The position is truncated to whole milliseconds, and a player in the wrong state
                // only logs.
                player.seekTo((int) _lcPosition);
            } catch (IllegalStateException _lcException) {
                GameLog.logVerbose("PlayerInfo seekTo Error");
            }
        }
    }

    public void setVolumeScale(float _lcScale) {
        volumeScale = _lcScale;
        applyVolume();
    }

    public void setVolume(int _lcVolume) {
        volume = _lcVolume;
        applyVolume();
    }

    /**
     * Leaves startPosition alone, so a taken-over slot keeps the start it was matched on.
     */
    public void configure(int _lcVolume, double _lcPanning, double _lcEndPosition, double _lcSeekPosition) {
        volume = _lcVolume;
        panning = _lcPanning;
        endPosition = _lcEndPosition;
        seekPosition = _lcSeekPosition;
    }

    public void setLastPlayTime(long _lcDate) {
        lastPlayTime = _lcDate;
    }

    public void initialize(Context _lcContext, MediaPlayer _lcMediaPlayer, SoundClip _lcSound, int _lcVolume, double _lcPanning, double _lcStartPosition, double _lcEndPosition, double _lcSeekPosition) {
        // Timer callbacks run on the main thread, whichever thread called this.
        handler = new Handler(_lcContext.getMainLooper());

        player = _lcMediaPlayer;
        sound = (MediaSound) _lcSound;

        volume = _lcVolume;
        panning = _lcPanning;
        startPosition = _lcStartPosition;
        endPosition = _lcEndPosition;
        seekPosition = _lcSeekPosition;
    }

    public void start(MediaSoundPlayer activePlayer) {
        // Partial playback needs the seek listener, because restart and finish begin playing only
        // once a seek completes. The completion listener is added only when there is no end
        // position, since with one the timer ends each pass.
        if (!isFullLength() && player != null) {
            player.setOnSeekCompleteListener(new SeekListener(this, activePlayer));
            if (endPosition == 0.0D) {
                player.setOnCompletionListener(new CompletionListener(this, activePlayer, this));
            }
        }
        // A slot that already ran a pass and can seek replays from the seek position; otherwise a
        // non-zero start position is sought first.
        if (isSeekEnabled() && getFinished()) {
            finish();
        } else if (startPosition != 0.0D) {
            restart();
        } else if (player != null) {
            // Full length means start, seek and end are all 0, and in that case the MediaPlayer
            // loops on its own.
            player.setLooping(isFullLength());
            player.start();
            if (endPosition != 0.0D) {
                schedulePlayback(activePlayer, getDuration());
            }
        }
    }

    public void setDataSource(String _lcPath) {
        if (_lcPath != null) {
            ParcelFileDescriptor _lcFD = null;
            try {
                // The storage descriptor is tried first and returns on success. An IOException
                // falls through silently to the asset descriptor, and so does an illegal state
                // after it is logged.
                _lcFD = StorageManager.openFileDescriptor(_lcPath);
                player.setDataSource(_lcFD.getFileDescriptor());
                return;
            } catch(IOException _lcException) {

            } catch (IllegalStateException _lcException) {
                MediaSoundPlayer.log("ERROR> illegal sound state");
                _lcException.printStackTrace();
            } finally {
                // The player holds its own copy of the descriptor.
                if (_lcFD != null) {
                    try {
                        _lcFD.close();
                    } catch (IOException _lcException) {

                    }
                }
            }
            AssetFileDescriptor _lcAFD = null;
            try {
                _lcAFD = FileFactory.openAssetFd(_lcPath);
                // The offset and declared length select the sound's byte range inside the asset
                // file.
                player.setDataSource(_lcAFD.getFileDescriptor(), _lcAFD.getStartOffset(), _lcAFD.getDeclaredLength());
            } catch (IOException _lcException) {
                MediaSoundPlayer.log("ERROR> can't open file " + _lcPath);
                _lcException.printStackTrace();
            } catch (IllegalStateException _lcException) {
                MediaSoundPlayer.log("ERROR> illegal sound state");
                _lcException.printStackTrace();
            } finally {
                if (_lcAFD != null) {
                    try {
                        _lcAFD.close();
                    } catch (IOException _lcException) {

                    }
                }
            }
        }
    }

    /**
     * Clears pending timers so that no DelayedStop fires on a reused slot, and removes the sound
     * from the given map under the map's lock. Setting player to null is what frees the slot for
     * acquirePlayer.
     */
    public void release(HashMap _lcSounds) {
        if (player != null) {
            try {
                if (player.isPlaying()) {
                    player.stop();
                }
            } catch (IllegalStateException _lcException) {

            }
            if (ownsPlayer) {
                player.release();
            }
            player = null;
        }
        ownsPlayer = false;
        lastPlayTime = -1L;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        if (sound != null) {
            synchronized (_lcSounds) {
                _lcSounds.remove(sound);
            }
            sound = null;
        }
    }

    public void setOwnsPlayer(boolean _lcValue) {
        ownsPlayer = _lcValue;
    }

    public boolean getOwnsPlayer() {
        return ownsPlayer;
    }

    public double getStartPosition() {
        return startPosition;
    }

    public long getDuration() {
        // For example, start 1000 and end 3000 give 2000 ms; callers use this only when an end is
        // set.
        return (long) (endPosition - startPosition);
    }

    public long getRemainingFromSeek() {
        // For example, seek 500 and end 3000 give 2500 ms for each replay pass.
        return (long) (endPosition - seekPosition);
    }

    public MediaSound getSound() {
        return sound;
    }

    public boolean isFullLength() {
        return (startPosition == 0.0D && seekPosition == 0.0D && endPosition == 0.0D);
    }

    public boolean isSeekEnabled() {
        return seekPosition >= 0.0D;
    }

    public boolean getFinished() {
        return finished;
    }

    public void finish() {
        // The flag makes start replay from the seek position and makes the seek listener time
        // later passes from the seek position.
        finished = true;
        seekTo(seekPosition);
    }

    public void restart() {
        seekTo(startPosition);
    }

    public void applyVolume() {
        if (player != null && sound != null) {
            float leftVolume = leftVolume();
            float rightVolume = rightVolume();
            if (player != null) {
                player.setVolume(leftVolume, rightVolume);
            }
        }
    }

    /**
     * Releases the MediaPlayer whatever the owns flag is, and leaves the other fields untouched.
     */
    public void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public boolean hasPlayer() {
        return player != null;
    }

    public long getLastPlayTime() {
        return lastPlayTime;
    }
}
