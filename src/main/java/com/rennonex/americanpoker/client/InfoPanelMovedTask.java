package com.rennonex.americanpoker.client;

/**
 * Runnable that unlocks the buttons through applet.updateButtons once the info panel has moved.
 */
public class InfoPanelMovedTask implements Runnable {
	private ClientAmericanPokerApplet applet;
	public InfoPanelMovedTask(ClientAmericanPokerApplet applet){
		this.applet = applet;
	}

	@Override
	public void run() {
		applet.updateButtons(false);
	}
}
