package com.rennonex.android.shell;

import android.content.Context;

import com.rennonex.android.base.model.DeviceInfo;
import com.rennonex.android.base.model.Environment2;

/**
 * Supplies the partner ids used for server requests.
 * 
 */
class ShellRequestCodes extends DeviceInfo {

	/**
	 * Contains the activity to which this belongs.
	 */
	final ShellActivity activity;

	/**
	 * Create a new instance working with the given activity.
	 * 
	 * @param activity
	 *            The activity to which this belongs.
	 */
	ShellRequestCodes(ShellActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	/**
	 * Get the partner id for the given environment.
	 */
	@Override
	public int getPartnerId(Environment2 targetEnvironment) {
		// Only TEST gets its own id. Every other environment falls through to the default id,
		// including any value added to the enum later.
		switch (targetEnvironment) {
			case TEST:
				return 474;
			default:
				return 6367;
		}
	}
}
