package com.rennonex.americanpoker.client;

/**
 * Runnable that calls applet.onCardsShown once the cards of a deal or draw are shown.
 */
public class CardsDealtTask implements Runnable {
	private ClientAmericanPokerApplet applet;
	public CardsDealtTask(ClientAmericanPokerApplet applet){
		this.applet = applet;
	}

	@Override
	public void run() {
		applet.onCardsShown();
	}
}
