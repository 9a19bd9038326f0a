package com.rennonex.americanpoker.client;

/**
 * Runnable that calls applet.finishWinSound when the win sound has ended.
 */
public class WinSoundDoneTask implements Runnable {
	private ClientAmericanPokerApplet applet;
	public WinSoundDoneTask(ClientAmericanPokerApplet applet){
		this.applet = applet;
	}

	@Override
	public void run() {
		applet.finishWinSound();
	}
}
