package com.rennonex.americanpoker.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Marilyn's Poker from the game list against its table server: hands are drawn until one wins
 * and one loses, each paid by the pay table; wins are gambled on red and black until a gamble is
 * won (the win doubles and is collected into the balance) and one is lost (the win is gone). The
 * server deals its own cards, so the rounds go on until each case has come.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class PokerGambleTest
{
	@Test
	public void drawnHandsArePaidAndWinsGambledWonLostAndCollected() throws InterruptedException
	{
		PokerPlay p = new PokerPlay("marilynspoker2");
		ClientAmericanPokerApplet a = p.applet;
		double bet = a.currentBet;
		boolean drawLost = false, gambleWon = false, gambleLost = false;
		for (int i = 0; i < 60 && !(drawLost && gambleWon && gambleLost); i++)
		{
			p.dealAndDraw();
			assertEquals("the pay table pays the hand", a.gameState.getPayout() * bet, a.totalWin, 0);
			if (a.totalWin == 0)
			{
				drawLost = true;
				assertEquals(10, a.gameState.selectedIndex);
				continue;
			}
			assertEquals(20, a.gameState.selectedIndex);
			double win = a.totalWin, balance = a.getStake();
			// red (0) and black (1) in turn
			p.press(i % 2 == 0 ? 1020 : 1021, () -> a.totalWin != win || a.gameState.selectedIndex != 20);
			if (a.totalWin > 0)
			{
				gambleWon = true;
				assertEquals("a won gamble doubles the win", 2 * win, a.totalWin, 0);
				p.press(1025, () -> a.gameState.selectedIndex == 10);
				assertEquals("the win is collected", balance + 2 * win, a.getStake(), 0.001);
			}
			else
			{
				gambleLost = true;
				assertEquals(10, a.gameState.selectedIndex);
				assertEquals("a lost gamble pays nothing", balance, a.getStake(), 0.001);
			}
		}
		assertTrue(drawLost && gambleWon && gambleLost);
	}
}
