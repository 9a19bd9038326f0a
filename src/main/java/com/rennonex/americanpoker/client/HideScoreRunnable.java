/*
 * Runnable that, when run, calls applet.showReplay on the applet given to its constructor.
 */
package com.rennonex.americanpoker.client;

public class HideScoreRunnable implements Runnable{
	private ClientAmericanPokerApplet applet;
	
	public HideScoreRunnable(ClientAmericanPokerApplet applet){
		this.applet = applet;
	}
	
	@Override
	public void run() {
		applet.showReplay();
	}
}
