package com.rennonex.americanpoker.client;

/**
 * Runnable calling applet.closeReplay; it holds only the applet.
 */
public class RefreshRunnable implements Runnable {
	private ClientAmericanPokerApplet applet;
	
	public RefreshRunnable(ClientAmericanPokerApplet applet){
		this.applet = applet;
	}

	@Override
	public void run() {
		applet.closeReplay();		
	}
}
