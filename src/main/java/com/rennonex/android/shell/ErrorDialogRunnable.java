package com.rennonex.android.shell;

import com.rennonex.android.base.view.MessageHelper;
import com.rennonex.android.base.view.Severity;
import com.rennonex.mynovo.R;

/**
 * Shows an Error dialog box on the given activity.
 * 
 */
class ErrorDialogRunnable implements Runnable {

	/**
	 * Contains the activity on which we have to open the dialog.
	 */
	final ShellActivity activity;

	/**
	 * Contains the message to be displayed. This is a native string.
	 */
	final String message;

	/**
	 * Create a dialog box displaying the given message on the given activity.
	 * The message must be a native string (i.e. not a resource id).
	 * 
	 * @param activity
	 *            The activity this box has to be attached to.
	 * @param message
	 *            The message to be displayed in this box.
	 */
	ErrorDialogRunnable(ShellActivity activity, String message) {
		// The message is shown as given, so it must already be display text and not a resource id.
		super();
		this.activity = activity;
		this.message = message;
	}

	/**
	 * Show the dialog box with the message content and an OK button.
	 */
	@Override
	public void run() {
		// This builds a dialog, so it must run on the UI thread. Being a Runnable lets it be
		// passed to runOnUiThread or a Handler.
		MessageHelper.showDialog(activity, message, Severity.ERROR, R.string.ok, -1, null, null);
	}

}
