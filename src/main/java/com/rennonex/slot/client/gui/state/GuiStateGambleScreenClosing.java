/*
 * Closes the gamble screen. Entering refreshes the bet display when bet and win are both zero,
 * reapplies the console state and plays the screen's close sound if it has one. It then slides the
 * screen up and attaches StateExitTask to the end of the animation. Leaving unsilences the win
 * effects and destroys the screen.
 */
package com.rennonex.slot.client.gui.state;

import com.rennonex.slot.client.core.SkinIds;
import com.rennonex.slot.client.event.SlotEvent;
import com.rennonex.slot.client.paytable.SpinController;
import com.rennonex.slot.client.gamblecards.BasePresenter;
import com.rennonex.animation.MoveAnimator;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.logging.Log2;

/**
 * Hides the gamble screen with a move animation.
 *
 */
public class GuiStateGambleScreenClosing extends GuiState {
	
	/** the state machine key of a GuiStateGambleScreenClosing */
	public static final int STATE_ID = GuiStateManager.nextId();
	
	public GuiStateGambleScreenClosing( SpinController slot) {
		super( slot);
	}
	
	@Override
	public int getStateId() {
		return STATE_ID;
	}
	
	@Override
	protected void enter( SlotEvent event) {
		// no bet and no win left
		if( getSlot().getSession().computeTotalWeight(true) == 0 && getSlot().getSession().computeTotalValue( true) == 0)
			getSlot().refreshBetDisplay();
		
		// reapply state (status + status msg possably changed by GuiStateGambleScreenOpen during gambling)
		getSlot().getWinDisplay().reapplyState();
		
		// animation to remove card controller gui
		Group gambleScreen = (Group) getSlot().getComponents().findById( SkinIds.GAMBLE);
		// When the screen is missing or detached, no sound, animation or StateExitTask is set up
		// here.
		if( gambleScreen != null && gambleScreen.hasParent()) {
			Log2.checkCondition( gambleScreen instanceof BasePresenter, "gui container is no gamble screen");
			if( ((BasePresenter) gambleScreen).getCloseSound() != null) { 
				getSlot().getResourceContext().getSoundPlayer().play( ((BasePresenter) gambleScreen).getCloseSound());
			}
			// The target y is minus getY() minus the height, while x stays the same. A y of 100
			// and a height of 400 give -500, so the screen's full height ends above zero.
			MoveAnimator move =
					new MoveAnimator( getSlot().getScheduler(), gambleScreen, gambleScreen.getLocalX(), -gambleScreen.getY() - gambleScreen.getHeight(), 250, false);
			move.addEndListener( new StateExitTask( this));
			move.start();
		}
	}

	@Override
	protected void leave() {
		getSlot().getWinEffects().setSilent( false);
		GuiObject.destroy( (Group) getSlot().getComponents().findById( SkinIds.GAMBLE));
	}

	@Override
	public String toString() {
		return "GuiStateGambleScreenClosing (" + getStateId() + ")";
	}

}
