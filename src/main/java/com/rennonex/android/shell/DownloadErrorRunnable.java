/*
 * Turns a DownloadError into an error dialog on the owner's activity; ShellDownloader.onError
 * posts it to the UI thread.
 */
package com.rennonex.android.shell;

import com.rennonex.android.base.view.MessageHelper;
import com.rennonex.android.base.view.Severity;
import com.rennonex.downloader.DownloadError;
import com.rennonex.mynovo.R;

class DownloadErrorRunnable implements Runnable {
    final DownloadError status;
    final ShellDownloader owner;

    DownloadErrorRunnable(ShellDownloader owner, DownloadError status) {
        this.owner = owner;
        this.status = status;
    }

    /** {@inheritDoc} */
    @Override
    public void run() {
        // -1 means no dialog. Any status other than the three handled below reaches default and
        // shows nothing.
        int message_id = -1;
        // As shown, a dialog never uses this WARNING default, because each case that sets a
        // message also sets ERROR.
        Severity severity = Severity.WARNING;

        switch (status) {
        case NETWORK_ERROR:
            message_id = R.string.shell_download_error_network;
            severity = Severity.ERROR;
            break;
        case HASH_CHECK_FAILED:
            message_id = R.string.shell_download_error_hash_check;
            severity = Severity.ERROR;
            break;
        case UNKNOWN:
            message_id = R.string.shell_download_error_unknown;
            severity = Severity.ERROR;
            break;
        default:
            break;
        }

        if (message_id != -1) {
            MessageHelper.showDialog(owner.activity, message_id, severity, R.string.ok, -1, null, null);
        }
    }
}
