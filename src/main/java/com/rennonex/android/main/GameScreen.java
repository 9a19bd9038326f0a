package com.rennonex.android.main;

import android.view.View;

import com.rennonex.android.shell.BaseShellActivity;
import com.rennonex.android.shell.popup.ScreenBase;
import com.rennonex.android.shell.popup.ScreenController;
import com.rennonex.android.statelayout.StateInfo;

/**
 * State 1 of the game activity: the game view itself. Once the game has made its GUI (GuiApplet's
 * GAMEGUICREATED), it is passed to the activity's switchState, which hides the loading splash and
 * lets back through (GameActivity.interceptBack).
 */
public class GameScreen extends ScreenController implements ScreenBase {

	public GameScreen(BaseShellActivity activity, int screenId, StateInfo config) {
		super(activity, screenId, config);
	}

	@Override
	public boolean onClick(View sender) {
		return false;
	}
}
