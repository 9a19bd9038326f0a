/*
 * Line wins holding only a symbol, reel index and count, with all other values zero.
 */
package com.rennonex.slot.client;

public class WildLineWin extends LineWin {

	public WildLineWin(char symbol, int reelIndex, int amount) {
		super(symbol, reelIndex, 0, amount, 0, 0, 0, 0);
	}

	public WildLineWin(int reelIndex, int amount) {
		super('X', reelIndex, 0, amount, 0, 0, 0, 0);
	}
}
