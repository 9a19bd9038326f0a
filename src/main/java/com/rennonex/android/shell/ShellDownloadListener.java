/*
 * Adds a state-change notice, with a visibility-update flag, to the DownloadListener callbacks.
 */
package com.rennonex.android.shell;

import com.rennonex.downloader.DownloadListener;

public interface ShellDownloadListener extends DownloadListener {

    void onStateChanged(boolean updateVisibility);
}
