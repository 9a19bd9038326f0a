package com.rennonex.android.shell.popup;

import com.rennonex.android.shell.ShellActivity;
import com.rennonex.android.statelayout.StateInfo;

/**
 * Base class to make calls into {@link ShellActivity} easier during
 * implementation. Its {@link #getActivity()} method returns the controlling
 * activity as a {@link ShellActivity}.
 * 
 */
public abstract class ActivityScreen extends ScreenController {

	public ActivityScreen(ShellActivity activity, int aState, StateInfo aConfig) {
		super(activity, aState, aConfig);
	}


	
	/**
	 * Return the activity as a game specific subclass.
	 * 
	 * @return The main activity used by this screen.
	 */
	protected ShellActivity getActivity() {
		// The constructor only takes a ShellActivity, so the cast holds as long as the protected
		// activity field is not reassigned.
		return (ShellActivity) activity;
	}

}
