package com.rennonex.android.shell.popup;

/**
 * Runnable that re-enables the download button on the UI thread
 */  
class DownloadPostTask implements Runnable {
	final ItemInfoPopup What;
	DownloadPostTask(ItemInfoPopup outer) {
		What = outer;
	}
	public void run() {
		// Posts again to the UI thread, so the downloader may run this from any thread.
		What.activity.runOnUiThread(new DownloadEnableTask(this));
	}
}
