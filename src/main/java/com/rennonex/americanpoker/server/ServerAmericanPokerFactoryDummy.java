/*
 * Factory variant with OriginalStrategy that requests room data and reports the single game type
 * 3808.
 */
package com.rennonex.americanpoker.server;

public class ServerAmericanPokerFactoryDummy extends ServerAmericanPokerFactoryBase {
	@Override
	public StandardStrategy createStrategy() {
		return new OriginalStrategy(getActiveRng());
	}

	@Override
	public boolean requestRoomData() {
		return true;
	}

	@Override
	public int[] getGameTypes() {
		return new int[] { 3808 };
	}
}
