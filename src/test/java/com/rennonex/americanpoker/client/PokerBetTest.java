package com.rennonex.americanpoker.client;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The American Poker item of the game list (the original rules) against its table server: the
 * bet is raised and lowered a chip step, the pay table's top row takes the bonus the server keeps
 * for each bet level, a hand is played at the raised bet, and a bet above the balance is refused
 * by the server: no cards, nothing booked.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class PokerBetTest
{
	@Test
	public void theBetMovesByChipStepsWithItsLevelsBonusAndABetOverTheBalanceIsRefused() throws InterruptedException
	{
		PokerPlay p = new PokerPlay("americanpoker");
		ClientAmericanPokerApplet a = p.applet;
		double bet = a.currentBet, balance = a.getStake();
		double higher = a.gameState.roundChip(bet, true);

		p.press(1101, () -> a.currentBet == higher);
		assertEquals(higher, a.currentBet, 0);
		// the server announced each level's bonus with the state; the pay table shows this one's
		BetAmount level = (BetAmount) a.betPresets.get("" + higher);
		assertEquals(level.getAmount(), a.getPayoutRecord(higher), 0);
		p.press(1100, () -> a.currentBet == bet);
		assertEquals(bet, a.currentBet, 0);
		p.press(1101, () -> a.currentBet == higher);
		assertEquals("a bet change books nothing", balance, a.getStake(), 0);

		p.dealAndDraw();
		assertEquals("the server's bonus of the level is shown", a.winAmount, a.getPayoutRecord(higher), 0);
		assertEquals(a.gameState.getPayout() * higher, a.totalWin, 0);
		double win = a.totalWin;
		if (a.gameState.selectedIndex == 20)
		{
			p.press(1025, () -> a.gameState.selectedIndex == 10);
		}
		assertEquals("the raised bet is booked", balance - p.stakes * higher + win, a.getStake(), 0.001);

		double before = a.getStake();
		int[] cards = a.gameState.cards.clone();
		a.currentBet = before + 100;
		// the deal button would be disabled now: its action is sent as a client that does not check
		a.onButtonDown(p.button(1000));
		p.until(() -> !a.gameState.dealt);
		assertEquals("refused: no cards", cards[0], a.gameState.cards[0]);
		assertEquals(10, a.gameState.selectedIndex);
		assertEquals("refused: nothing booked", before, a.getStake(), 0);
	}
}
