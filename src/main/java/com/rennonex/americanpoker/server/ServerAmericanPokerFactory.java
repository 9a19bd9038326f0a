/*
 * Factory whose games use an OriginalStrategy built from the active random source.
 */
package com.rennonex.americanpoker.server;

public class ServerAmericanPokerFactory extends ServerAmericanPokerFactoryBase {
	@Override
	public StandardStrategy createStrategy() {
		return new OriginalStrategy(getActiveRng());
	}
}
