/*
 * Drives the table server as a client would: each test sends packets through TableClient and reads
 * the outcome from the last state marker. In that marker the "l" entry carries the phase and the
 * five cards with their hold flags, "t" carries the win and "S" the balance. The tests cover a
 * drawn win that is gambled and taken, losing draws and gambles, a dealt win taken without a draw,
 * and refused moves. They also check every factory's payouts against HoldState's pay table, and
 * the bonus shared by a bet level.
 */
package com.rennonex.americanpoker.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rennonex.americanpoker.logic.HoldState;
import com.rennonex.curves.LehmerRandom;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Poker rounds through the table server as the clients play them: packets 101/71/79/72/81/75/85
 * in, state markers (packet 6) out. Test cards (packet 111) need debug mode.
 */
public class PokerServerTest
{
	/**
	 * A fresh client, seated by join before each test; close switches debug mode off again.
	 */
	TableClient c;

	@Before
	public void join()
	{
		// Room 1, user "2" and a buy-in of 5000; the version and game id go into the client's
		// first packet.
		c = new TableClient(new ServerAmericanPokerFactoryStandard(), 1, "2", 5000, "3.0.32", 234);
	}

	@After
	public void close()
	{
		c.close();
	}

	int phase()
	{
		// The "l" entry is split on semicolons, and field 1 is the phase. As these tests read it,
		// 10 means between rounds, 11 means dealt and waiting for the draw, and 20 means a win is
		// waiting to be gambled or taken.
		return Integer.parseInt(c.marker("l").split(";")[1]);
	}

	String cards()
	{
		String[] l = c.marker("l").split(";");
		// Each card takes four fields starting at field 5, so fields 5, 9, 13, 17 and 21 hold the
		// card codes. The field after each one (6, 10, ...) is that card's hold flag.
		return l[5] + "," + l[9] + "," + l[13] + "," + l[17] + "," + l[21];
	}

	long win()
	{
		// The win is the third comma-separated field of the "t" entry.
		return Long.parseLong(c.marker("t").split(",")[2]);
	}

	void deal(String cards)
	{
		// Queues the test cards (debug mode only), then deals with a bet of 100; the first five
		// make the dealt hand, and any extra cards feed the draw.
		c.send(111, cards);
		c.send(71, "100");
	}

	@Test
	public void winningRoundIsDrawnGambledAndTaken()
	{
		assertEquals(5000, c.balance());
		c.send(101, "100");
		// The answer, packet 102, must have a first field beginning with the bet.
		assertTrue(c.last(102)[0].startsWith("100,"));

		// aces are held on the deal; the draw makes a full house (12 x 100)
		deal("PHA PDA PHK PD2 PS3 PSA PC7 PH7");
		assertEquals(11, phase());
		assertEquals("0,20,1,33,52", cards());
		// Only fields 6 and 10 are read, with "000" appended, so this checks just that the first
		// two cards came held.
		assertEquals("11000", c.marker("l").split(";")[6] + c.marker("l").split(";")[10] + "000");
		// The deal books one stake: 5000 - 100 = 4900.
		assertEquals(4900, c.balance());
		c.send(79, "11000", "-1");
		// The draw books the second stake (4900 - 100 = 4800), while the win of 12 x 100 stays
		// unbooked in phase 20.
		c.send(72, "100", "11000");
		assertEquals(20, phase());
		assertEquals("0,20,40,68,8", cards());
		assertEquals(1200, win());
		assertEquals(4800, c.balance());

		// red against a red card doubles, then the win is taken
		c.send(111, "GH5");
		// Packet 81 gambles against the queued card; winning doubles the win, 2 x 1200 = 2400.
		c.send(81, "0");
		assertEquals(2400, win());
		// Packet 85 takes the win and books it: 4800 + 2400 = 7200, and the round returns to phase
		// 10.
		c.send(85);
		assertEquals(10, phase());
		assertEquals(7200, c.balance());
	}

	@Test
	public void losingDrawAndLostGambleEndTheRound()
	{
		deal("PHA PD2 PS4 PC6 PH8 PD9 PSJ PCQ PC3");
		c.send(79, "10000", "0");
		c.send(72, "100", "10000");
		// With no paying hand the round ends at once, and both stakes are gone: 5000 - 200 = 4800.
		assertEquals(10, phase());
		assertEquals(0, win());
		assertEquals(4800, c.balance());

		deal("PHK PDK PSK PC2 PH3 PD4 PS5");
		c.send(79, "11100", "2");
		c.send(72, "100", "11100");
		// Three of a kind pays 5 x 100. The lost gamble then takes the win and ends the round at
		// 4800 - 200 = 4600.
		assertEquals(500, win());
		c.send(111, "GS5");
		c.send(81, "0");
		assertEquals(0, win());
		assertEquals(10, phase());
		assertEquals(4600, c.balance());
	}

	@Test
	public void aDealtWinIsTakenWithoutDrawing()
	{
		deal("PHK PDK PSK PC2 PH3");
		assertEquals(11, phase());
		c.send(79, "11111", "5");
		// Packet 75 takes the dealt hand as it stands, so only the deal's stake is booked: 4900 +
		// 500 = 5400.
		c.send(75);
		assertEquals(20, phase());
		assertEquals(500, win());
		c.send(85);
		assertEquals(5400, c.balance());
	}

	@Test
	public void everyFactoryPaysItsHandsByThePayTable()
	{
		ServerAmericanPokerFactoryBase[] factories = {new ServerAmericanPokerFactory(), new ServerAmericanPokerFactoryDummy(), new ServerMobileMarilynsPoker2Factory()};
		for (ServerAmericanPokerFactoryBase f : factories)
		{
			TableClient t = new TableClient(f, 1, "2", 5000, "3.0.32", 234);
			t.send(71, "100");
			HoldState hand = new HoldState();
			hand.variantIndex = 0;
			String[] l = t.marker("l").split(";");
			String holds = l[6] + l[10] + l[14] + l[18] + l[22];
			// A hold of all or none of the cards is refused as a draw, so only the first card is
			// held in that case.
			holds = holds.equals("11111") || holds.equals("00000") ? "10000" : holds;
			t.send(79, holds, "0");
			t.send(72, "100", holds);
			l = t.marker("l").split(";");
			for (int i = 0; i < 5; i++)
			{
				hand.cards[i] = Integer.parseInt(l[5 + 4 * i]);
			}
			// The expected win is worked out again from the drawn cards with pay table variant 0.
			long win = 100 * hand.getPayout();
			assertEquals(f.getClass().getName(), "" + win, t.marker("t").split(",")[2]);
			t.send(85);
			// Two stakes of 100 are taken from 5000, plus the win once packet 85 books it.
			assertEquals(4800 + win, t.balance());
		}
	}

	@Test
	public void movesOutOfTurnOrOverTheBalanceAreRefused()
	{
		// A draw before any deal and a bet over the 5000 balance are both ignored: the phase stays
		// 10 and nothing is booked.
		c.send(72, "100", "10000");
		c.send(71, "5001");
		assertEquals(10, phase());
		assertEquals(5000, c.balance());
		deal("PHA PDA PHK PD2 PS3");
		// holding all or nothing is no draw
		c.send(79, "11111", "5");
		c.send(72, "100", "11111");
		c.send(81, "0");
		// The all-held draw and the gamble are both refused, so the round stays dealt, with only
		// the deal's stake booked.
		assertEquals(11, phase());
		assertEquals(4900, c.balance());
	}

	@Test
	public void jacksFeedTheBonusOfTheirBetLevelUntilItPays()
	{
		String level = null;
		long paid = 0;
		for (int i = 0; i < 40 && paid == 0; i++)
		{
			deal("PHJ PDJ PH2 PS5 PC9 PH3 PD4 PS8");
			// The first field of "b" is this bet level's bonus progress; "m50," is read to check
			// that another entry stays as it was.
			long bonus = Long.parseLong(c.marker("b").split(",")[0]);
			String other = c.marker("m50,");
			c.send(72, "100", "11000");
			paid = win();
			if (paid == 0)
			{
				// Each jacks hand that pays nothing adds one bet of 100 to the bonus, capped at
				// 2000. The loop stops at the first paying hand, or after 40 rounds.
				assertEquals(Math.min(bonus + 100, 2000), Long.parseLong(c.marker("b").split(",")[0]));
				assertEquals(other, c.marker("m50,"));
			}
			else
			{
				// The paying hand is settled so that the table is left between rounds.
				c.send(75);
				c.send(85);
			}
		}
		// the level's jackpot is twenty bets
		assertEquals(2000, paid);
	}

	@Test
	public void twoTablesFeedOneSharedBonus()
	{
		// Both entries use the key "100/shared" and the same seed. Progress added through either
		// entry shows in both, so b reads start + 200.
		CachedJackpotEntry a = new CachedJackpotEntry(new LehmerRandom(1), true, "100/shared", "shared", 100, 2000, 100);
		CachedJackpotEntry b = new CachedJackpotEntry(new LehmerRandom(1), true, "100/shared", "shared", 100, 2000, 100);
		long start = a.getProgress();
		a.addProgress(100);
		b.addProgress(100);
		assertEquals(start + 200, b.getProgress());
	}
}
