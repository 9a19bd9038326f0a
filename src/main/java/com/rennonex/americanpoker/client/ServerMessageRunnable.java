/*
 * Runnable that, when run, passes the StatefulSprite given at construction to applet.enableButton;
 * it holds only the applet and that sprite.
 */
package com.rennonex.americanpoker.client;

import com.rennonex.ui.widget.StatefulSprite;

public class ServerMessageRunnable implements Runnable {
	private ClientAmericanPokerApplet applet;
	private StatefulSprite message;
	public ServerMessageRunnable(ClientAmericanPokerApplet applet, StatefulSprite message){
		this.applet = applet;
		this.message = message;
	}

	@Override
	public void run() {
		applet.enableButton(message);
	}
}
