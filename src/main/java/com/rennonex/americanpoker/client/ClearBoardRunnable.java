package com.rennonex.americanpoker.client;

/**
 * Runnable that calls applet.clearResultEffect when run; nothing else.
 */
public class ClearBoardRunnable implements Runnable {
	private ClientAmericanPokerApplet applet;

	public ClearBoardRunnable(ClientAmericanPokerApplet applet){
		this.applet=applet;
	}

	@Override
	public void run() {
		applet.clearResultEffect();
	}
}
