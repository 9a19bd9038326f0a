package com.rennonex.android.main;

import android.view.View;

import com.rennonex.android.base.Settings;
import com.rennonex.android.shell.popup.ScreenController;
import com.rennonex.android.shell.popup.SettingsState;
import com.rennonex.android.statelayout.StateInfo;
import com.rennonex.mynovo.R;
import com.rennonex.ui.widget.GuiApplet;

/**
 * The game's menu (state 3 of the game activity, the class each game-list item names as its
 * menuStateClass): the shell menu's settings that concern a game, over the running game. Reel
 * speed and shake to start are stored as the shell's menu stores them; sound too, and the running
 * game gets it as the host's "sound" property. Close and back return to the game.
 */
public class GameSettingsState extends ScreenController {

	public GameSettingsState(GameActivity activity, int screenId, StateInfo config) {
		super(activity, screenId, config);
	}

	@Override
	protected void onRefresh(int state, Object params) {
		SettingsState.checkSettings(activity);
	}

	@Override
	public boolean onClick(View view) {
		if (view.getId() == R.id.buttonClosePopup) {
			goBack();
		}
		SettingsState.storeSetting(activity, view.getId());
		if (view.getId() == R.id.radio_sound_0 || view.getId() == R.id.radio_sound_1) {
			// the frames hold the applet's lock, as the host's calls into the game do
			GuiApplet game = (GuiApplet) GameActivity.getGame();
			synchronized (game.lock) {
				game.onProperty("sound", String.valueOf(Settings.isSoundEnabled()));
			}
		}
		return false;
	}
}
