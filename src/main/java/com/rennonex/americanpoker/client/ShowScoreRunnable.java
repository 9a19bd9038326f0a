package com.rennonex.americanpoker.client;

/**
 * Runnable that closes an open pay-in dialog (applet.resetPayinState) when run; nothing else.
 */
public class ShowScoreRunnable implements Runnable {
	private ClientAmericanPokerApplet applet;

	public ShowScoreRunnable(ClientAmericanPokerApplet applet){
		this.applet = applet;
	}

	@Override
	public void run() {
		applet.resetPayinState();
	}
}
