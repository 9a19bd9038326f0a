package com.rennonex.slot.client.gui.state;

import com.rennonex.slot.client.paytable.SpinController;
import com.rennonex.slot.client.gamepanel.ReelGrid;

/**
 * The before spin state for games with expanding symbols; also clears the reel background when left.
 */

public class GuiStateBeforeSpinExpandingSymbols extends GuiStateBeforeSpin {

	/** Constructs an instance of this class.
	 * @param kernel
	 */

	public GuiStateBeforeSpinExpandingSymbols(SpinController kernel) {
		super(kernel);
	}

	@Override
	protected void leave() {
		// Also clears any background left on the reel grid, such as the dimmed one set by
		// highlightSymbol.
		super.leave();
		((ReelGrid)getSlot().getComponents().findById(SpinController.REEL_GRID_ID)).setBackground(null);
	}


	@Override
	public String toString() {
		return "GUIStateBeforeSpinExpandingSymbols (" + getStateId() + ")";
	}

}
