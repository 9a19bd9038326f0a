package com.rennonex.americanpoker.client;

/**
 * Runnable that calls applet.finishWinSound when run; nothing else.
 */
public class ResetBoardRunnable implements Runnable {
	private ClientAmericanPokerApplet applet;

	public ResetBoardRunnable(ClientAmericanPokerApplet applet){
		this.applet=applet;
	}
	
	@Override
	public void run() {
		applet.finishWinSound();
	}
}
