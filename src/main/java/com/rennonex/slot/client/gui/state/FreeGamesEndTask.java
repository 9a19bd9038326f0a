/*
 * Win-count callback that, when run, makes its owning free games end state proceed and finish.
 */
package com.rennonex.slot.client.gui.state;

class FreeGamesEndTask implements Runnable {

	/**
	 * the owning state
	 */
	private final GuiStateFreeGamesEnd state;
	
	public FreeGamesEndTask( GuiStateFreeGamesEnd state) {
		this.state = state;
	}

	@Override
	public void run() {
		this.state.proceed();
	}

}
