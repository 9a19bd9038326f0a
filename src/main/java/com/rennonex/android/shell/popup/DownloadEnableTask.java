/*
 * Runnable that re-enables the download button and clears the busy flag; it reaches the item popup
 * through the DownloadPostTask that posted it to the UI thread.
 */
package com.rennonex.android.shell.popup;

import com.rennonex.mynovo.R;

/**
 * Runnable re-enabling the download button
 */  
class DownloadEnableTask implements Runnable {
	final DownloadPostTask outer;
	DownloadEnableTask(DownloadPostTask self) {
		outer = self;
	}
	public void run() {
		outer.What.activity.findViewById(R.id.shell_iteminfo_button_download).setEnabled(true);
		outer.What.getActivity().setBusy(false);
	}
}
