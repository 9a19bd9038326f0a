package com.rennonex.americanpoker.client;

/**
 * Runnable that calls applet.continueToGamble once the pay table animation has ended.
 */
public class PayTableShownTask implements Runnable {
	private ClientAmericanPokerApplet applet;
	public PayTableShownTask(ClientAmericanPokerApplet applet){
		this.applet = applet;
	}

	@Override
	public void run() {
		applet.continueToGamble();
	}
}
