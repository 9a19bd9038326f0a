/*
 * Opens each round in the win-animation state. It hides reel rows, zeroes the win display and
 * attaches win-switcher listeners, then shows the console state that resolveAnimationType picks.
 * When the model's total weight reaches the threshold, it also starts the logo animation inside
 * the reelsKey holder, which StopReelsStep and ResetReelsStep later clear. Every entry creates a
 * new StateExitTask bound to this step, keeps it in exitTask and registers it as a start listener.
 */
package com.rennonex.slot.client.sizzlinghot.game.steps;

import com.rennonex.slot.client.SlotReelModel;
import com.rennonex.slot.client.event.SlotEvent;
import com.rennonex.slot.client.paytable.SpinController;
import com.rennonex.slot.client.gamepanel.ReelLayout;
import com.rennonex.slot.client.gui.state.ConsoleUpdater;
import com.rennonex.slot.client.gui.state.GuiStateWinAnimations;
import com.rennonex.slot.client.gui.state.StateExitTask;
import com.rennonex.slot.client.sizzlinghot.game.SizzlingHotGame;
import com.rennonex.slot.client.sizzlinghot.skin.SizzlingHotSkin;
import com.rennonex.animation.ImageSequenceAnimator;
import com.rennonex.ui.descriptor.ImageDescriptor;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.ImageAsset;

public final class RoundStartStep extends GuiStateWinAnimations {
	private StateExitTask exitTask;

	private ConsoleUpdater consoleUpdater;

	public RoundStartStep(SpinController slot) {
		super(slot);
	}

	@Override
	protected void enter(SlotEvent event) {

		((ReelLayout) (getSlot().getComponents()
				.findById(SpinController.REEL_LAYOUT_KEY)))
				.setRowsVisible(false, true);
		getSlot().getWinDisplay().setTitle("");
		getSlot().getWinDisplay().setBetAmount(0.0, true);

		// created once, attached again on every round
		if (consoleUpdater == null) {
			consoleUpdater = new ConsoleUpdater(getSlot().getWinSwitcher(),
					getSlot().getWinDisplay(), getSlot().getSession()
							.getPayoutMeter().getTierLabel());
		}
		getSlot().getWinSwitcher().addEndListener(consoleUpdater);

		getSlot().presentSessionWins(false);

		SlotReelModel model = getSlot().getSession();

		// The threshold is reel width × height × 100, taken from the model. For a 5 by 3 model,
		// the animation starts when computeTotalWeight(false) is at least 1500.
		if (model.computeTotalWeight(false) >= (double) model.getReelWidth()
				* model.getReelHeight() * 100d) {

			Group holder = (Group)getSlot().getComponents().findById(SizzlingHotGame.reelsKey);
			// The cast holds for both skins that SizzlingHotClient creates, because the
			// thin-client skin extends SizzlingHotSkin. Its buildButtonLook override decides which
			// logo image gets loaded.
			ImageDescriptor descriptor = ((SizzlingHotSkin)getSlot().getSkin()).buildButtonLook();
			ImageAsset imageAsset = descriptor.loadImage(getSlot().getResourceContext().getResourceManager());
			new ImageSequenceAnimator(getSlot().getResourceContext().getTimer(), holder, imageAsset, 120, true,
					false).start();

			
		}

		exitTask = new StateExitTask(RoundStartStep.this);
		getSlot().getWinSwitcher().addStartListener(exitTask);
		getSlot().getWinDisplay().applyStateWithAnimation(
				resolveAnimationType(getSlot()));
		getSlot().getWinEffects().setSilent(false);

	}

}
