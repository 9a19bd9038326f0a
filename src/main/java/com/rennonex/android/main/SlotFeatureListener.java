/*
 * Handles shake, exit keys, win messages and dialog creation for slot games, reaching the current
 * ClientSlotApplet through GameActivity.getGame. A shake shows the game view and sends RESUME
 * unless a spin or win animation is running. onMessage keeps the GuiState and can post a high-win
 * dialog to the UI thread. createDialog builds that dialog, with play-on and shop buttons.
 */
package com.rennonex.android.main;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;

import com.rennonex.mynovo.R;
import com.rennonex.slot.client.ClientSlotApplet;
import com.rennonex.slot.client.SingleWin;
import com.rennonex.slot.client.SlotReelModel;
import com.rennonex.slot.client.event.SlotEvent;
import com.rennonex.slot.client.gui.state.GuiState;
import com.rennonex.slot.client.state.ClientStateWinAnimations;
import com.rennonex.slot.client.state.FreeGamesSpinningState;
import com.rennonex.slot.client.state.SpinningState;

public class SlotFeatureListener extends GameFeatureListener {

	protected GuiState winInfo;

	@Override
	public void onShake(GameActivity activity) {
		ClientSlotApplet game = (ClientSlotApplet) GameActivity.getGame();

		if (game != null && game.getController() != null && game.getSlotGame().getCommands() != null){
			int gs = game.getSlotGame().getCommands().getCurrentStateId();
			// only return to the game view while no spin or win animation is running
			if (gs != SpinningState.STATE_ID
					&& gs != FreeGamesSpinningState.STATE_ID2
					&& gs != ClientStateWinAnimations.WIN_ANIMATIONS_STATE) {
		// The view switch and the RESUME event are done while holding the applet's lock.
		synchronized (game.lock) {
			activity.showStateById(R.id.game);
			game.getController().getEventDispatcher().send(new SlotEvent(SlotEvent.RESUME));
				}
			}
		}
	}

	@Override
	public boolean onExit(GameActivity activity, int keyCode) {
		ClientSlotApplet game = (ClientSlotApplet) GameActivity.getGame();

		boolean keyHandled = false;

		if (game != null && !game.shouldBlockInput()) {
			keyHandled = true;

			synchronized (game.getLock()) {
				switch (keyCode) {
				case 0:
					activity.setResultValue(Activity.RESULT_OK);
					break;

				case 1:
					activity.setResultValue(Activity.RESULT_CANCELED);
					break;

				case 2:
					activity.setResultValue(1003);
				}

				game.requestLeaveGame();
			}
		}

		return keyHandled;
	}

	@Override
	public boolean onMessage(GameActivity activity, Object message) {
		boolean handled = false;
		if (message instanceof GuiState) {
			winInfo = (GuiState) message;
			ClientSlotApplet game = (ClientSlotApplet) GameActivity.getGame();
			boolean h = false;
			SlotReelModel model = game.getController().getSession();
			SingleWin[] wins = model.getSymbolsForReels();
			// Any reel win with a count of 4 or more marks a high win.
			for (int i = 0; i < wins.length; i++)
				if (wins[i].count >= 4)
					h = true;
			// A highwindialog arg of "false" suppresses the dialog even for a high win.
			if(game.getArg("highwindialog").equals("false"))
				h=false;
			// During a feature round, handled stays false, so no dialog is shown and the caller
			// receives false.
			if (!model.isFeatureRound())
				handled = h;
			if (GameActivity.isFinished()) {
			}
			if (handled && !GameActivity.isFinished()) {
				activity.runOnUi(new ShowSlotDialogRunnable(this,activity));
			}
		}
		return handled;
	}

	@Override
	public Dialog createDialog(GameActivity activity, int id) {
		Dialog dialog = null;
		switch (id) {
		// Only id 0 builds a dialog; any other id returns null. The dialog cannot be cancelled, so
		// it closes through the listeners on its two buttons.
		case 0:
			dialog = new Dialog(activity, R.style.Theme_DimmedDialog_Fullscreen);
			dialog.setCancelable(false);
			dialog.setContentView(R.layout.highwin);

			Button buttonPlayOn = (Button) dialog
					.findViewById(R.id.button_play_on);
			buttonPlayOn.setOnClickListener(new SlotDialogCancelListener(this,
					dialog, activity));

			Button buttonLbs = (Button) dialog.findViewById(R.id.button_lbs);
			buttonLbs.setOnClickListener(new SlotDialogShopListener(this,
					dialog, activity));
			break;
		default:
			break;
		}
		return dialog;
	}

}
