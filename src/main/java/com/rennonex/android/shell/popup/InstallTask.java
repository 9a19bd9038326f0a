/*
 * Callback that ItemInfoPopup hands to prepareDownloader. When it runs, it updates item states and
 * schedules an info panel refresh. If the item still needs downloading, it then starts the
 * download with the popup's shared done and post tasks.
 */
package com.rennonex.android.shell.popup;

import com.rennonex.android.shell.ShellConfig;
import com.rennonex.android.shell.ShellDownloader;
import com.rennonex.android.shell.ShellException;

/**
 * Runnable starting the download of an item once the downloader is prepared
 */
class InstallTask implements Runnable {
	final ItemInfoPopup What;
	final ShellConfig.Item item;
	InstallTask(ItemInfoPopup parent, ShellConfig.Item itref) {
		What = parent;
		item = itref;
	}
	public void run() {
		What.getActivity().updateItemStates();
		What.scheduleRefresh();
		// This is re-checked here because the item state can change after the callback is queued.
		if (item.needsDownload()) {
			ShellDownloader downloader = What.getActivity().getDownloader();
			try {
				downloader.confirmAndDownload(item.gameId, What.downloadDoneTask, What.downloadPostTask);
			} catch (ShellException e) {
				// If the download cannot start, the download button is re-enabled and the busy
				// flag cleared on the UI thread.
				What.activity.runOnUiThread(What.downloadEnableTask);
			}
		}
	}
}
