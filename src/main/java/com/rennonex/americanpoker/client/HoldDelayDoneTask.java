package com.rennonex.americanpoker.client;

/**
 * Runnable that calls applet.animatePayTable once the hold markers had their delay.
 */
public class HoldDelayDoneTask implements Runnable {
	private ClientAmericanPokerApplet applet;
	public HoldDelayDoneTask(ClientAmericanPokerApplet applet){
		this.applet = applet;
	}

	@Override
	public void run() {
		applet.animatePayTable();
	}
}
