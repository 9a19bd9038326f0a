package com.rennonex.android.main;

/**
 * Result codes the game activity returns to the shell besides the ones written as numbers
 * (1000 login failed, 1001 disconnected, 1002 kicked, 1003 slot exit, 1005 shop).
 */
public class ResultCodes {

	/**
	 * The game's GUI has been created.
	 */
	public static int getGameCreated() {
		return 1004;
	}
}
