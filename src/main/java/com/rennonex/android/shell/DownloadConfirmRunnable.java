/*
 * Runs when the user accepts the download dialog. It queues the item on the downloader connection,
 * if one exists, and then runs the caller's optional onConfirm.
 */
package com.rennonex.android.shell;

class DownloadConfirmRunnable implements Runnable {
    final String itemId;
    final Runnable onConfirm;
    final ShellDownloader owner;

    DownloadConfirmRunnable(ShellDownloader owner, String itemId, Runnable onConfirm) {
        this.owner = owner;
        this.itemId = itemId;
        this.onConfirm = onConfirm;
    }

    /** {@inheritDoc} */
    @Override
    public void run() {
        if (owner.downloader != null) {
            owner.downloader.enqueue(itemId);
        }
        if (onConfirm != null) {
            onConfirm.run();
        }
    }
}
