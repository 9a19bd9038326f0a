package com.rennonex.americanpoker.client;

import com.rennonex.ui.widget.TextButton;
import com.rennonex.ui.widget.TileSprite;

/**
 * Runnable passing the stored gamble rows to applet.finishGamble when run; both may be null.
 */
public class GambleDoneTask implements Runnable {
	private ClientAmericanPokerApplet applet;
	private TileSprite[] backgrounds;
	private TextButton[] winTexts;
	public GambleDoneTask(ClientAmericanPokerApplet applet, TileSprite[] backgrounds, TextButton[] winTexts){
		this.applet = applet;
		this.backgrounds = backgrounds;
		this.winTexts = winTexts;
	}

	@Override
	public void run() {
		applet.finishGamble(backgrounds, winTexts);
	}
}
