package com.rennonex.slot.client.sizzlinghot.game.steps;

import com.rennonex.slot.client.event.SlotEvent;
import com.rennonex.slot.client.paytable.SpinController;
import com.rennonex.slot.client.gui.state.GuiStateGambleScreenOpening;
import com.rennonex.slot.client.sizzlinghot.game.SizzlingHotGame;
import com.rennonex.ui.widget.Group;

/**
 * Gamble-screen-opening state. It clears the logo holder before the base opening runs.
 */
public class ResetReelsStep extends GuiStateGambleScreenOpening {
	

	public ResetReelsStep(SpinController slot) {
		super(slot);
	}

	@Override
	protected void enter(SlotEvent event) {
		// remove the logo animation
		Group toRemove = (Group)getSlot().getComponents().findById(SizzlingHotGame.reelsKey);
		// Done before super.enter so the holder is already empty when the gamble screen opens.
		toRemove.clearChildren();
		
		super.enter(event);
	
		
	}
}
