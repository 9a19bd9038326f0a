package com.rennonex.americanpoker.client;

/**
 * Runnable that calls applet.updateButtons with false when run.
 */
public class ResetRunnable implements Runnable {
	private ClientAmericanPokerApplet applet;
	public ResetRunnable(ClientAmericanPokerApplet applet){
		this.applet = applet;
	}

	@Override
	public void run() {
		applet.updateButtons(false);
		
	}
}
