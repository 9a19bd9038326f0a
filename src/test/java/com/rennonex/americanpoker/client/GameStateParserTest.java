package com.rennonex.americanpoker.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rennonex.americanpoker.server.ServerAmericanPokerFactoryStandard;
import com.rennonex.americanpoker.server.TableClient;
import org.junit.Test;

/**
 * The client's reading of the server's hand state (marker entry "l") under the names the poker
 * client uses: phase, cards, holds, winning cards, gamble cards and steps, pending flag.
 */
public class GameStateParserTest
{
	@Test
	public void theClientReadsDealDrawAndGambleStates()
	{
		TableClient c = new TableClient(new ServerAmericanPokerFactoryStandard(), 1, "2", 5000, "3.0.32", 234);
		GameStateParser state = new GameStateParser();
		c.send(111, "PHA PDA PHK PD2 PS3 PSA PC7 PH7");
		c.send(71, "100");
		state.parse(c.marker("l"));
		assertEquals(11, state.selectedIndex);
		assertArrayEquals(new int[]{0, 20, 1, 33, 52}, state.cards);
		assertEquals("11000", state.toHoldString());
		assertEquals(0, state.getHandIndex());
		assertTrue(state.isGambling());
		assertFalse(state.dealt);

		c.send(72, "100", "11000");
		state.parse(c.marker("l"));
		assertEquals(20, state.selectedIndex);
		assertEquals(5, state.getHandIndex());
		assertTrue(state.gambleHints[0] && state.gambleHints[4]);
		assertEquals(6, state.gambleLevel);

		c.send(111, "GD5");
		c.send(81, "0");
		state.parse(c.marker("l"));
		assertEquals(1, state.credits);
		assertEquals(30, state.handPayouts[0]);
		c.close();
	}
}
