package com.rennonex.americanpoker.client;

/**
 * Runnable that calls applet.onClose when run; nothing else.
 */
public class ShowScoreRunnable implements Runnable {
	private ClientAmericanPokerApplet applet;

	public ShowScoreRunnable(ClientAmericanPokerApplet applet){
		this.applet = applet;
	}

	@Override
	public void run() {
		applet.onClose();
	}
}
