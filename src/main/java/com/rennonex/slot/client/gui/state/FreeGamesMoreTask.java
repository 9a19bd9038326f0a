/*
 * Outro or scheduler callback that, when run, makes its owning more free games state proceed and
 * finish.
 */
package com.rennonex.slot.client.gui.state;

class FreeGamesMoreTask implements Runnable {

	/**
	 * the owning state
	 */
	private final GuiStateFreeGamesMore state;
	
	public FreeGamesMoreTask( GuiStateFreeGamesMore state) {
		this.state = state;
	}

	@Override
	public void run() {
		this.state.proceed();
	}

}
