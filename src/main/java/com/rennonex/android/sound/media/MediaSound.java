/*
 * An audio item that the MediaPlayer engine plays by path; its equality decides which pool slot
 * and which timing entry belong to a sound. Each instance takes a handle from a running counter
 * when it is built. A probe method opens the path in a throwaway MediaPlayer, trying a plain file
 * descriptor first and an asset descriptor as fallback, then prepares the player synchronously and
 * releases it.
 */
package com.rennonex.android.sound.media;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.ParcelFileDescriptor;

import com.rennonex.android.audio.AudioItem;
import com.rennonex.android.base.FileFactory;
import com.rennonex.android.base.GameLog;

import java.io.IOException;

public class MediaSound extends AudioItem {

    public MediaSound(Object source) {
        super(source);
        // Post-increment, so this item gets the counter's current value and the next item gets the
        // value after it.
        handle = instanceCount++;
    }

    public void fetchDuration() {
        MediaPlayer _lcPlayer = new MediaPlayer();
        ParcelFileDescriptor _lcFd = null;
        try {
            _lcFd = FileFactory.getFileDescriptor(path);
            _lcPlayer.setDataSource(_lcFd.getFileDescriptor());
        } catch(IOException _lcException) {
            GameLog.logVerbose("ERROR> can't fetch duration for file " + path);
            _lcException.printStackTrace();
        } finally {
            // The player holds its own copy of the descriptor.
            if (_lcFd != null) {
                try {
                    _lcFd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The asset fallback runs only when no file descriptor was obtained; if one was opened but
        // setDataSource failed, the asset is not tried.
        if(_lcFd == null) {
            AssetFileDescriptor _lcAFD = null;
            try {
                _lcAFD = FileFactory.openAssetFd(path);
                _lcPlayer.setDataSource(_lcAFD.getFileDescriptor(), _lcAFD.getStartOffset(), _lcAFD.getDeclaredLength());
            } catch (IOException e) {
                GameLog.logVerbose("ERROR> can't fetch duration for file " + path);
                e.printStackTrace();
            } finally {
                if (_lcAFD != null) {
                    try {
                        _lcAFD.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // prepare blocks, and any failure only prints a trace, so execution always reaches the
        // release below.
        try {
            _lcPlayer.prepare();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        _lcPlayer.release();
    }

    @Override
    public double getLength() {
        // Returns the fileSize of the attached info, or -1 while none is set; play sets the info
        // before probing.
        if (info != null) {
            return info.fileSize;
        }
        return -1D;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof MediaSound)) {
            return false;
        } else {
            return super.equals(obj);
        }
    }
}
