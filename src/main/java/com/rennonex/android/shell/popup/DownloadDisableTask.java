/*
 * Runnable that disables the item info download button and marks the shell activity busy;
 * DownloadResetTask and DownloadEnableTask undo both changes.
 */
package com.rennonex.android.shell.popup;

import com.rennonex.mynovo.R;

/**
 * Runnable disabling the download button
 */  
class DownloadDisableTask implements Runnable {
	final ItemInfoPopup What;
	DownloadDisableTask(ItemInfoPopup outer) {
		What = outer;
	}
	public void run() {
		What.activity.findViewById(R.id.shell_iteminfo_button_download).setEnabled(false);
		What.getActivity().setBusy(true);
	}
}
