/*
 * Turns gamble screen animation steps into slot events: each step phase is sent as a new SlotEvent
 * through the owning open state's slot dispatcher, and finishing does nothing.
 */
package com.rennonex.slot.client.gui.state;

import com.rennonex.slot.client.event.SlotEvent;
import com.rennonex.slot.client.gamblecards.AnimationListener;

class GambleScreenListener implements AnimationListener {

	/**
	 * the owning state
	 */
	private final GuiStateGambleScreenOpen gambleState;
	
	public GambleScreenListener( GuiStateGambleScreenOpen state) {
		this.gambleState = state;
	}

	@Override
	public void onFinish() {
	}

	@Override
	public void onStep( int phase) {
		this.gambleState.getSlot().getEventDispatcher().send( new SlotEvent( phase));
	}

}
