package com.rennonex.roulette.bets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BetListTest
{
	private static Bet bet(String s)
	{
		return Bet.fromString(s);
	}

	private static BetList list(double max, String... bets)
	{
		BetList l = new BetList();
		l.setMaxBet(max);
		for (String b : bets)
		{
			assertTrue(b, l.add(bet(b)));
		}
		return l;
	}

	@Test
	public void winsArePaidPerCoveredBall()
	{
		// straight 17, split 0 (1,2), corner 0 (1,2,4,5), column 0 (1-12), red, odd
		BetList l = list(1000, "0;17;5.0", "1;0;2.0", "3;0;1.0", "5;0;3.0", "9;0;10.0", "10;1;4.0");
		assertEquals(25.0, l.totalAmount(), 0);
		// 17: straight 180 + black misses red + odd 8
		assertEquals(188.0, l.calculateWinnings(new int[]{17, -1}, false), 0);
		// 1: split 36 + corner 9 + column 9 + red 20 + odd 8
		assertEquals(82.0, l.calculateWinnings(new int[]{1}, false), 0);
		// two balls add up
		assertEquals(270.0, l.calculateWinnings(new int[]{17, 1}, false), 0);
		// zero: nothing, or half of the even-money stakes back
		assertEquals(0.0, l.calculateWinnings(new int[]{0}, false), 0);
		assertEquals(7.0, l.calculateWinnings(new int[]{0}, true), 0);
	}

	@Test
	public void betsMergeAndAreCappedByTheLimit()
	{
		BetList l = list(100, "0;17;5.0");
		assertTrue(l.add(bet("0;17;10.0")));
		assertEquals(1, l.count());
		assertEquals(15.0, l.get(0).getAmount(), 0);
		// a stake above the list's limit is cut to it
		assertTrue(l.add(bet("9;1;500.0")));
		assertEquals(100.0, l.find(new Bet(9, 1)).getAmount(), 0);
		// zero stakes are refused, and a short entry is no bet
		assertFalse(l.add(bet("0;18;0.0")));
		assertNull(Bet.fromString("0;17"));
		assertEquals("0;17;15.0", l.get(0).serialize());
	}

	@Test
	public void betsAreReducedAndRemoved()
	{
		BetList l = list(1000, "0;17;5.0", "9;0;10.0", "5;2;3.0");
		assertTrue(l.reduce(bet("0;17;2.0")));
		assertEquals(3.0, l.find(new Bet(0, 17)).getAmount(), 0);
		assertFalse(l.reduce(bet("0;17;4.0")));
		assertTrue(l.reduce(bet("0;17;3.0")));
		assertNull(l.find(new Bet(0, 17)));
		assertTrue(l.removeBet(9, 0));
		assertFalse(l.removeBet(9, 0));
		l.removeLosers(new int[]{30});
		assertEquals(1, l.count());
		l.removeWinners(new int[]{36});
		assertEquals(0, l.count());
	}
}
