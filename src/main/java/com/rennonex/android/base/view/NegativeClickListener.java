/*
 * Handles a click on an alert's negative button by running the optional callback and then
 * cancelling the dialog.
 */
package com.rennonex.android.base.view;

import android.content.DialogInterface;

/**
 * 
 * class to handle negative button press on an alert.
 * 
 *
 */
class NegativeClickListener implements DialogInterface.OnClickListener {

	final MessageHelper owner;
	final Runnable callback;
	
	NegativeClickListener (MessageHelper owner, Runnable callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// A null callback just closes the dialog.
		if (callback != null)
			callback.run();
		dialog.cancel();
	}
}
