/*
 * Opens the gamble screen. Entering silences the win effects, builds and initialises the presenter
 * from the session and plays its open sound. It shrinks the two card images slightly, places the
 * screen above its own position and queues a move back down, with StateExitTask at the end of the
 * animation. Leaving restores both card images to full scale.
 */
package com.rennonex.slot.client.gui.state;

import com.rennonex.slot.client.core.SkinIds;
import com.rennonex.slot.client.event.SlotEvent;
import com.rennonex.slot.client.paytable.SpinController;
import com.rennonex.slot.client.gamblecards.CardGamblePresenter;
import com.rennonex.slot.client.gamblecards.BasePresenter;
import com.rennonex.animation.MoveAnimator;
import com.rennonex.d.a.actions.CallbackTask;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.StatefulSprite;
import com.rennonex.logging.Log2;

/**
 * Shows the gamble screen with a move animation.
 *
 */
public class GuiStateGambleScreenOpening extends GuiState {

	/** the state machine key of a GuiStateGambleScreenOpening */
	public static final int STATE_ID = GuiStateManager.nextId();

	public GuiStateGambleScreenOpening(SpinController slot) {
		super( slot);
	}
	
	@Override
	public int getStateId() {
		return STATE_ID;
	}
	
	@Override
	protected void enter( SlotEvent event) {
		// reapply console state
		getSlot().getWinDisplay().reapplyState();
		// Silenced here; GuiStateGambleScreenClosing unsilences them in leave.
		getSlot().getWinEffects().setSilent( true);
		// detach a running reel controller
		if( getSlot().getWinSwitcher().isRunning())
			getSlot().getWinSwitcher().reset();

		// build gamble screen
		Group oGuiScreen = (Group) getSlot().getComponents().findById( SpinController.SLOT_KEY_GAMBLE_CONTAINER);
		// The skin's gamble screen is built into the gamble container, and the presenter is looked
		// up by id inside the new component.
		oGuiScreen = (Group) ((Group) getSlot().getSkin().getGambleScreen().toComponent( oGuiScreen, getSlot().getResourceContext()))
				.findById( SkinIds.GAMBLE);

		Log2.checkCondition( oGuiScreen instanceof BasePresenter, "gui container is no gamble screen");
		((BasePresenter) oGuiScreen).setResultCode( getSlot().getSession().getPayoutMeter().getTierLabel());
		((BasePresenter) oGuiScreen).setProgress( getSlot().getSession().computeTotalWeight(true), 
				getSlot().getSession().computeTotalValue( true));
		// enter gamble specific data
		((BasePresenter) oGuiScreen).setGameScreen( getSlot().getSession().getSpecialReels());
		((BasePresenter) oGuiScreen).setFormatter( getSlot().getFormatter());
		((BasePresenter) oGuiScreen).setActive( getSlot().getSession().getHost().isTimed());
		((BasePresenter) oGuiScreen).init();
		// play start sound
		if( ((BasePresenter) oGuiScreen).getOpenSound() != null) 
			getSlot().getResourceContext().getSoundPlayer().play( ((BasePresenter) oGuiScreen).getOpenSound());

		StatefulSprite frontImage = (StatefulSprite) 
				(((BasePresenter) oGuiScreen).findById( CardGamblePresenter.rightChoiceId ));
		// Both images are scaled only for a card presenter whose right image is attached. The
		// vertical factor of 0.99 is undone in leave.
		if( oGuiScreen instanceof CardGamblePresenter && frontImage != null && frontImage.hasParent()) {
			// shrink images to keep vertical center position
			frontImage.setScale( 1.0d, 0.99d);
			frontImage = (StatefulSprite) 
					(((BasePresenter) oGuiScreen).findById( CardGamblePresenter.leftChoiceId ));
			frontImage.setScale( 1.0d, 0.99d);
		}
		
		// start above the visible area and move down to the original position
		int y = oGuiScreen.getY();
		// The starting y is minus the height minus the original y. A y of 100 and a height of 400
		// start the screen at -500 and move it back to 100.
		oGuiScreen.setLocation( oGuiScreen.getLocalX(), -oGuiScreen.getHeight() - y);
		MoveAnimator move =
						new MoveAnimator( getSlot().getScheduler(), oGuiScreen, oGuiScreen.getLocalX(), y, 250, false);
		move.addEndListener( new StateExitTask( this));
		// The move is queued on the scheduler through a CallbackTask, not started directly as the
		// closing state does.
		getSlot().getScheduler().enqueue( new CallbackTask( move));
	}

	@Override
	protected void leave() {
		// reset card image scale
		StatefulSprite frontImage = (StatefulSprite) getSlot().getComponents().findById( CardGamblePresenter.rightChoiceId);
		// Right and left images are reset together, matching the pair scaled in enter.
		if( frontImage != null && frontImage.hasParent()) {
			// Leave looks both images up in the whole component tree and restores a scale of 1.0.
			frontImage.setScale( 1.0d, 1.0d);
			frontImage = (StatefulSprite) getSlot().getComponents().findById( CardGamblePresenter.leftChoiceId);
			frontImage.setScale( 1.0d, 1.0d);
		}
	}

	@Override
	public String toString() {
		return "GuiStateGambleScreenOpening (" + getStateId() + ")";
	}

}
