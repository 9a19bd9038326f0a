package com.rennonex.americanpoker.client;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The mobile Marilyn's Poker item of the game list against its table server (the adapted
 * rules): a hand is dealt, drawn with the cards the server holds, shown, paid by the pay table
 * and collected, and the balance follows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class PokerMobileTest
{
	@Test
	public void theMobileClientPlaysAHand() throws InterruptedException
	{
		PokerPlay p = new PokerPlay("mobilemarilynspoker2");
		ClientAmericanPokerApplet a = p.applet;
		double bet = a.currentBet, start = a.getStake();

		p.dealAndDraw();
		assertEquals("the cards are shown", 5, p.cardsShown());
		double win = a.totalWin;
		assertEquals("the pay table pays the hand", a.gameState.getPayout() * bet, win, 0);
		if (win > 0)
		{
			p.press(1025, () -> a.gameState.selectedIndex == 10);
		}
		assertEquals(10, a.gameState.selectedIndex);
		assertEquals("the stakes are booked and the win paid", start - p.stakes * bet + win, a.getStake(), 0.001);
	}
}
