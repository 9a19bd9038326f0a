/*
 * Runnable that shows or hides the download progress bar. Hiding uses INVISIBLE, so the bar keeps
 * its layout space.
 */
package com.rennonex.android.shell.popup;

import android.view.View;
import android.widget.ProgressBar;

import com.rennonex.mynovo.R;

/**
 * Runnable to turn progress display on/off 
 */  
class ProgressVisibilityTask implements Runnable {
	final ItemInfoPopup What;
	final boolean visible;
	ProgressVisibilityTask(ItemInfoPopup outer, boolean visibility) {
		What = outer;
		visible = visibility;
	}
	public void run() {
		ProgressBar p = (ProgressBar)What.activity.findViewById(R.id.shell_download_progress_bar);
		if (p != null) {
			p.setVisibility(visible ? View.VISIBLE: View.INVISIBLE);
			if (visible) {
				// A newly shown bar spins indeterminately until ProgressTask sets a real value.
				p.setIndeterminate(true);
			}
		}
	}
}
