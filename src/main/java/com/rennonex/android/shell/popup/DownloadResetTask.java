package com.rennonex.android.shell.popup;

import com.rennonex.mynovo.R;

/**
 * Runnable triggering a reset of the download button
 */  
class DownloadResetTask implements Runnable {
	final ItemInfoPopup What;
	DownloadResetTask(ItemInfoPopup outer) {
		What = outer;
	}
	public void run() {
		// Used when starting a download throws. The button is enabled again and busy is cleared.
		What.activity.findViewById(R.id.shell_iteminfo_button_download).setEnabled(true);
		What.getActivity().setBusy(false);
	}
}
