/*
 * Decide-gamble state that sets up the console after a spin and then ends itself with finish() at
 * the close of enter. Whether the session's special reels report any amounts decides the console
 * state. The bet display, the win presentation and the logo animation are refreshed only when the
 * model has symbols and no win presentation is running. The logo uses the same weight threshold as
 * RoundStartStep, and StopReelsStep or ResetReelsStep clear it.
 */
package com.rennonex.slot.client.sizzlinghot.game.steps;

import com.rennonex.slot.client.SlotReelModel;
import com.rennonex.slot.client.event.SlotEvent;
import com.rennonex.slot.client.paytable.SpinController;
import com.rennonex.slot.client.gamepanel.GameConsole;
import com.rennonex.slot.client.core.ids.ConsoleState;
import com.rennonex.slot.client.gui.state.GuiStateDecideGamble;
import com.rennonex.slot.client.sizzlinghot.game.SizzlingHotGame;
import com.rennonex.slot.client.sizzlinghot.skin.SizzlingHotSkin;
import com.rennonex.animation.ImageSequenceAnimator;
import com.rennonex.ui.descriptor.ImageDescriptor;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.ImageAsset;

public class SpinStep extends GuiStateDecideGamble {

	public SpinStep(SpinController slot) {
		super(slot);
	}

	@Override
	protected void enter(SlotEvent event) {

		// A win the server lets gamble (a gamble step) gets the gamble console.
		if (getSlot().getSession().getSpecialReels().amountCount() > 0) {
			getSlot().getWinDisplay().applyStateWithAnimation(
					ConsoleState.WIN_PENDING);
		} else {
			getSlot().getWinDisplay().applyStateWithAnimation(ConsoleState.WIN_PENDING_NO_GAMBLE);

		}

		SlotReelModel model = getSlot().getSession();
		// Refresh and logo work happen only when the model has symbols and no win presentation
		// runs yet (as in GuiStateDecideGamble).
		if (model.getSymbolCount() > 0 && !getSlot().getWinSwitcher().isRunning()) {
			getSlot().refreshBetDisplay();
			getSlot().presentSessionWins(true);

			if (model.computeTotalWeight(false) >= (double) model.getReelWidth()
					* model.getReelHeight() * 100d) {

				Group holder = (Group)getSlot().getComponents().findById(SizzlingHotGame.reelsKey);
				ImageDescriptor descriptor = ((SizzlingHotSkin)getSlot().getSkin()).buildButtonLook();
				ImageAsset imageAsset = descriptor.loadImage(getSlot().getResourceContext().getResourceManager());
				new ImageSequenceAnimator(getSlot().getResourceContext().getTimer(), holder, imageAsset, 120, true,
						false).start();

				
			}
		}

		// Shows computeTotalWeight(true), while the logo threshold above uses
		// computeTotalWeight(false).
		getSlot().getWinDisplay().setBetAmount(getSlot().getSession().computeTotalWeight(true), true);

		if (getSlot().getSession().getSpecialReels().amountCount() > 0) {
			// Looping is switched on only when the round can be gambled and the counter panel is
			// found in the component tree. Otherwise the loop setting is left as it was.
			if((Group)getSlot().getComponents().findById(
					GameConsole.counterPanel)!=null)
						getSlot().getWinDisplay().setLoopPlaying(true);
		}

		finish();

	}

}
