package com.rennonex.android.shell;

public interface DownloadProgressListener {
    /**
     * Carries a game's download progress in percent and whether it is done. onCancel carries no data.
     */
    void onResult(String gameId, int progress, boolean done);

    void onCancel();
}
