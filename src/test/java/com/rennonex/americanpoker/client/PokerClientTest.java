package com.rennonex.americanpoker.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The Marilyn's Poker item of the game list played as Play starts it: the applet and the poker
 * table server run in process (AndroidSessionOfflineAmericanPoker). Cards are dealt, held and
 * drawn, the hand is paid by the pay table and taken, and the balance follows each step. The
 * cards are the server's own, so the win is checked against the pay table. Native graphics: the
 * casino client fits its fonts by measured text width, which legacy graphics does not scale.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class PokerClientTest
{
	@Test
	public void aHandIsDealtHeldDrawnPaidByThePayTableAndTaken() throws InterruptedException
	{
		PokerPlay p = new PokerPlay("marilynspoker2");
		ClientAmericanPokerApplet applet = p.applet;
		assertNotNull("the table is shown", applet.dealButton);
		assertTrue("the balance is shown", applet.getStake() > 0);
		double start = applet.getStake();
		double bet = applet.currentBet;

		p.press(1000, () -> applet.gameState.selectedIndex == 11);
		assertEquals(11, applet.gameState.selectedIndex);
		assertEquals("the cards are shown", 5, p.cardsShown());
		double stake = start - applet.getStake();
		assertTrue("the bet is booked", stake > 0);

		p.press(1007, () -> applet.gameState.noneHeld());
		assertEquals("00000", applet.gameState.toHoldString());
		p.hold(0);
		p.hold(1);
		assertEquals("11000", applet.gameState.toHoldString());
		int first = applet.gameState.cards[0];

		p.press(1001, () -> applet.gameState.selectedIndex != 11);
		assertEquals("a held card stays", first, applet.gameState.cards[0]);
		// the server pays the drawn hand by the pay table
		double win = applet.gameState.getPayout() * bet;
		assertEquals(win, applet.totalWin, 0);
		if (win > 0)
		{
			assertEquals(20, applet.gameState.selectedIndex);
			p.press(1025, () -> applet.gameState.selectedIndex == 10);
		}
		assertEquals(10, applet.gameState.selectedIndex);
		// the draw costs a stake of its own, as the deal does
		assertEquals(start - 2 * stake + win / bet * stake, applet.getStake(), 0.001);
	}
}
