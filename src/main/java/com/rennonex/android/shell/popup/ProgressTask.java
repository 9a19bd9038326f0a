/*
 * Runnable that sets the download progress bar to a value out of 100 and switches it out of
 * indeterminate mode; if the bar is missing from the layout, it does nothing.
 */
package com.rennonex.android.shell.popup;

import android.widget.ProgressBar;

import com.rennonex.mynovo.R;

/**
 * Runnable updating the download progress bar
 */  
class ProgressTask implements Runnable {
	final ItemInfoPopup What;
	final int progress;
	ProgressTask(ItemInfoPopup outer, int p) {
		What = outer;
		progress = p;
	}
	public void run() {
		ProgressBar p = (ProgressBar)What.activity.findViewById(R.id.shell_download_progress_bar);
		if (p != null ) {
		    p.setProgress(progress);
		    p.setMax(100);
		    p.setIndeterminate(false);
		}
	}
}
