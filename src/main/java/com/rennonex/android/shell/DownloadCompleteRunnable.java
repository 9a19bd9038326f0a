/*
 * Shows a toast saying a download finished. InfoParser replaces the [game] placeholder in the
 * message with the item's localized title; ShellDownloader posts this to the UI thread.
 */
package com.rennonex.android.shell;

import android.content.res.Resources;
import android.os.Bundle;

import com.rennonex.android.base.text.InfoParser;
import com.rennonex.android.base.view.MessageHelper;
import com.rennonex.mynovo.R;

class DownloadCompleteRunnable implements Runnable {
    final ShellDownloader owner;
    final String itemId;

    DownloadCompleteRunnable(ShellDownloader owner, String itemId) {
        this.owner = owner;
        this.itemId = itemId;
    }

    /** {@inheritDoc} */
    @Override
    public void run() {
        // itemId must match some configured item's gameId. findItemByGameId returns null for an
        // unknown or null id, and item.title is read without a check.
        ShellConfig.Item item = owner.config.findItemByGameId(itemId);
        Resources resources = owner.activity.getResources();
        String message = resources.getString(R.string.shell_download_complete);

        Bundle data = new Bundle();
        data.putString("[game]", resources.getString(item.title));

        message = InfoParser.parse(owner.activity, message, data);

        MessageHelper.showToast(owner.activity, message);
    }
}
