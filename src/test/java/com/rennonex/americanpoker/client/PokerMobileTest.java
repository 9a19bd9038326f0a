package com.rennonex.americanpoker.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The mobile Marilyn's Poker item of the game list against its table server (the adapted
 * rules): hands are dealt, drawn with the cards the server holds, shown and paid by the pay
 * table until one wins; the win is gambled on its own gamble panel and collected or lost, and
 * the balance follows each hand.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class PokerMobileTest
{
	@Test
	public void theMobileClientPlaysAndGamblesAHand() throws InterruptedException
	{
		PokerPlay p = new PokerPlay("mobilemarilynspoker2");
		ClientAmericanPokerApplet a = p.applet;
		double bet = a.currentBet;
		for (int i = 0; i < 30 && a.totalWin == 0; i++)
		{
			double start = a.getStake();
			p.dealAndDraw();
			assertEquals("the cards are shown", 5, p.cardsShown());
			assertEquals("the pay table pays the hand", a.gameState.getPayout() * bet, a.totalWin, 0);
			assertEquals("the stakes are booked", start - p.stakes * bet, a.getStake(), 0.001);
		}
		assertEquals(20, a.gameState.selectedIndex);
		double win = a.totalWin, balance = a.getStake();
		p.press(1021, () -> a.totalWin != win || a.gameState.selectedIndex != 20);
		assertTrue("the gamble panel is shown", a.gamblePanel != null);
		double collected = a.totalWin;
		if (collected > 0)
		{
			assertEquals(2 * win, collected, 0);
			p.press(1025, () -> a.gameState.selectedIndex == 10);
		}
		assertEquals(10, a.gameState.selectedIndex);
		assertEquals("a won gamble is collected, a lost one pays nothing", balance + collected, a.getStake(), 0.001);
	}
}
