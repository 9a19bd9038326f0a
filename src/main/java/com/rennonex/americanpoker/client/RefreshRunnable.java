package com.rennonex.americanpoker.client;

/**
 * Runnable calling applet.clearResultEffect; it holds only the applet.
 */
public class RefreshRunnable implements Runnable {
	private ClientAmericanPokerApplet applet;
	
	public RefreshRunnable(ClientAmericanPokerApplet applet){
		this.applet = applet;
	}

	@Override
	public void run() {
		applet.clearResultEffect();		
	}
}
