/*
 * Collect-win state that first empties the reelsKey holder, removing any logo animation that
 * RoundStartStep or SpinStep started, and only then runs the base collect-win entry.
 */
package com.rennonex.slot.client.sizzlinghot.game.steps;

import com.rennonex.slot.client.event.SlotEvent;
import com.rennonex.slot.client.paytable.SpinController;
import com.rennonex.slot.client.gui.state.GuiStateCollectWin;
import com.rennonex.slot.client.sizzlinghot.game.SizzlingHotGame;
import com.rennonex.ui.widget.Group;

public class StopReelsStep extends GuiStateCollectWin {

	
	public StopReelsStep(SpinController slot) {
		super(slot);
	}

	@Override
	protected void enter(SlotEvent event) {
		
		// remove the logo animation
		Group toRemove = (Group)getSlot().getComponents().findById(SizzlingHotGame.reelsKey);
		toRemove.clearChildren();
		super.enter(event);
	}
}
