package com.rennonex.android.main;

import android.app.Dialog;

/**
 * Game-specific reactions of GameActivity: shake to start, exit codes, game messages and dialogs.
 * This base serves the games without features of their own; SlotFeatureListener serves slots.
 */
public class GameFeatureListener {

	/**
	 * Called on a shake; a game without a shake feature does nothing.
	 */
	public void onShake(GameActivity activity) {
	}

	/**
	 * Called from exitWithCode before the activity finishes: the code becomes the activity's
	 * result.
	 */
	public boolean onExit(GameActivity activity, int keyCode) {
		activity.setResultValue(keyCode);
		return true;
	}

	/**
	 * Messages of the game; none is handled here.
	 */
	public boolean onMessage(GameActivity activity, Object message) {
		return false;
	}

	/**
	 * No dialogs of its own.
	 */
	public Dialog createDialog(GameActivity activity, int id) {
		return null;
	}
}
