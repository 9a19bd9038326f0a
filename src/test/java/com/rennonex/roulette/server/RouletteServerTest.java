package com.rennonex.roulette.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rennonex.americanpoker.server.TableClient;
import com.rennonex.roulette.bets.Bet;
import com.rennonex.roulette.bets.BetList;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Roulette rounds through the table server as the client plays them: bets 67/72/69/68, balls 70,
 * forced result 71 (debug), spin 66; replies 49/48 and the state marker (packet 6).
 */
public class RouletteServerTest
{
	TableClient c;

	@Before
	public void join()
	{
		c = new TableClient(new ServerRouletteFactory(), 128, "2", 5000, "1.6.4", 56);
	}

	@After
	public void close()
	{
		c.close();
	}

	@Test
	public void betsAreSpunAndPaidByTheBetList()
	{
		c.send(67, "0;17;100.0", "9;0;200.0");
		assertArrayEquals(new String[]{"0;17;100.0", "9;0;200.0"}, c.last(49));
		c.send(71, "17");
		c.send(66, "0", "1");
		assertTrue(c.marker("s").startsWith("17,-1"));
		assertEquals("3600", c.marker("w"));
		assertEquals(8300, c.balance());
		// the result joins the history
		c.send(10);
		assertTrue(c.marker("h").endsWith(";17"));

		// two balls: the win is what the bet list pays for both results
		c.send(67, "0;17;100.0", "5;1;300.0", "10;0;100.0");
		c.send(66, "1", "2");
		String[] s = c.marker("s").split(",");
		int[] hits = {Integer.parseInt(s[0]), Integer.parseInt(s[1])};
		BetList l = new BetList();
		l.setMaxBet(10000);
		l.add(Bet.fromString("0;17;100.0"));
		l.add(Bet.fromString("5;1;300.0"));
		l.add(Bet.fromString("10;0;100.0"));
		long win = (long) l.calculateWinnings(hits, true);
		assertEquals("" + win, c.marker("w"));
		assertEquals(8300 - 1000 + win, c.balance());
		assertEquals("1", c.marker("c"));
	}

	@Test
	public void aForcedResultIsTheFirstOfSeveralBalls()
	{
		c.send(67, "0;17;100.0");
		c.send(71, "17");
		c.send(66, "0", "2");
		String[] s = c.marker("s").split(",");
		assertEquals("17", s[0]);
		assertTrue(!s[1].equals("17") && Integer.parseInt(s[1]) >= 0);
	}

	@Test
	public void zeroGivesHalfOfEvenMoneyBetsBack()
	{
		c.send(67, "9;0;200.0");
		c.send(71, "0");
		c.send(66, "0", "1");
		assertEquals("100", c.marker("w"));
		assertEquals(4900, c.balance());
	}

	@Test
	public void betsAreRemovedClearedAndKeptInTheLimits()
	{
		c.send(67, "0;17;100.0", "9;0;200.0", "6;3;50.0");
		c.send(72, "9;0;150.0");
		assertArrayEquals(new String[]{"0;17;100.0", "9;0;50.0", "6;3;50.0"}, c.last(49));
		c.send(69, "0", "17");
		assertArrayEquals(new String[]{"9;0;50.0", "6;3;50.0"}, c.last(49));
		c.send(68);
		assertEquals(0, c.last(49).length);

		// the session's 5000 bound the stakes
		c.send(67, "0;1;4000.0", "0;2;2000.0", "0;3;1000.0");
		assertArrayEquals(new String[]{"0;1;4000.0", "0;3;1000.0"}, c.last(49));
		// with more money the table maximum (10000) bounds them
		TableClient rich = new TableClient(new ServerRouletteFactory(), 128, "3", 50000, "1.6.4", 56);
		rich.send(67, "9;0;8000.0", "9;1;3000.0", "10;0;2000.0");
		assertArrayEquals(new String[]{"9;0;8000.0", "10;0;2000.0"}, rich.last(49));
		rich.close();
		c.send(70, "3");
		assertArrayEquals(new String[]{"3"}, c.last(48));
		// three balls on 5000 staked are more than the balance: no spin
		c.send(66, "0", "3");
		assertEquals("1", c.marker("a"));
		assertEquals(5000, c.balance());
	}
}
