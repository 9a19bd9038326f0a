/*
 * Finishes the given activity; GameFeatureFactory hands it to its class-not-found error dialog.
 */
package com.rennonex.android.main;

import android.app.Activity;

final class FinishActivityRunnable implements Runnable {

	final Activity activity;

	FinishActivityRunnable(Activity context) {
		this.activity = context;
	}

	@Override
	public void run() {
		this.activity.finish();
	}

}
