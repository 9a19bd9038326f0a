package com.rennonex.android.shell.popup;

/**
 * Runnable refreshing the item info and showing the download progress
 */  
class DownloadDoneTask implements Runnable {
	final ItemInfoPopup What;
	DownloadDoneTask(ItemInfoPopup outer) {
		What = outer;
	}
	public void run() {
		// Rebuilds the buttons for the new item state and shows an indeterminate progress bar.
		What.scheduleRefresh();
		What.setDownloadProgressVisible(true);
		What.getActivity().setBusy(false);
	}
}
