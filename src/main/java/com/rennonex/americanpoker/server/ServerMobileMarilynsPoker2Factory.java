/*
 * Factory variant that uses AdaptedStrategy, requests room data only in test mode and takes cheat
 * mode from its own flag instead of debug mode.
 */
package com.rennonex.americanpoker.server;

public class ServerMobileMarilynsPoker2Factory extends ServerAmericanPokerFactoryBase {

	private boolean cheatEnabled = false;
	private boolean testMode = false;

	@Override
	public StandardStrategy createStrategy() {
		return new AdaptedStrategy(getActiveRng());
	}

	public void setTestMode(boolean testMode) {
		this.testMode = testMode;
	}

	@Override
	public boolean requestRoomData() {
		// False until setTestMode(true) is called.
		return testMode;
	}

	@Override
	public boolean isCheatMode() {
		return cheatEnabled;
	}
}
