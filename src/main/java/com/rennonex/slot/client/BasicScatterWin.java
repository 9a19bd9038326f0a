package com.rennonex.slot.client;

/**
 * Scatter win without free spins, multiplier, cash or games.
 */
public class BasicScatterWin extends ScatterWin2 {

	/**
	 * Free spins, multiplier, cash and games are zero, and details are null.
	 */
	public BasicScatterWin(char symbol, int startReel, int amount, boolean visibleOnly) {
		super(symbol, startReel, amount, visibleOnly, 0, 0, 0, 0);
	}
}
