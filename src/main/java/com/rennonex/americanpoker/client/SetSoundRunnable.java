/*
 * Runnable that calls applet.resetHand with the boolean fixed at construction each time it runs.
 */
package com.rennonex.americanpoker.client;

public class SetSoundRunnable implements Runnable {
	private ClientAmericanPokerApplet applet;
	private boolean flag;
	public SetSoundRunnable(ClientAmericanPokerApplet applet, boolean flag){
		this.applet = applet;
		this.flag=flag;
	}

	@Override
	public void run() {
		applet.resetHand(flag);
	}
}
