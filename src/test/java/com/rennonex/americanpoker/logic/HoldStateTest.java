package com.rennonex.americanpoker.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HoldStateTest
{
	// card code = suit*20 + rank; ranks A=0 K=1 Q=2 J=4 10=5 9=6 8=7 7=8 6=9 5=10 4=11 3=12 2=13; joker 80
	private static HoldState hand(int... cards)
	{
		HoldState s = new HoldState();
		s.variantIndex = 0;
		System.arraycopy(cards, 0, s.cards, 0, 5);
		return s;
	}

	@Test
	public void handsRankAndPayByThePayTable()
	{
		int[][] hands = {
			{0, 1, 2, 4, 5},       // royal flush
			{1, 2, 4, 5, 6},       // straight flush K..9
			{0, 20, 40, 60, 80},   // five aces with the joker
			{0, 20, 40, 60, 1},    // four of a kind
			{0, 20, 40, 1, 21},    // full house
			{0, 20, 1, 21, 80},    // two pairs and the joker make a full house
			{0, 2, 6, 8, 10},      // flush
			{0, 33, 12, 51, 70},   // straight A-2-3-4-5
			{0, 20, 40, 1, 2},     // three of a kind
			{0, 20, 1, 21, 2},     // two pairs
			{4, 24, 1, 6, 8},      // jacks: ranked, no payout
			{5, 25, 1, 6, 8},      // tens: nothing
		};
		int[] ranks = {8, 7, 9, 6, 5, 5, 4, 3, 2, 1, 0, -1};
		int[] pays = {300, 80, 600, 40, 12, 12, 9, 7, 5, 3, 0, 0};
		for (int i = 0; i < hands.length; i++)
		{
			HoldState s = hand(hands[i]);
			assertEquals("hand " + i, ranks[i], s.getHandIndex());
			assertEquals("hand " + i, pays[i], s.getPayout());
		}
		assertTrue(hand(0, 20, 1, 21, 2).canPayOut(false));
		assertFalse(hand(4, 24, 1, 6, 8).canPayOut(false));
		assertTrue(hand(4, 24, 1, 6, 8).canPayOut(true));
		assertFalse(hand(5, 25, 1, 6, 8).canPayOut(true));
	}

	@Test
	public void onlyHeldCardsAndHintsFollowTheHand()
	{
		HoldState s = hand(0, 20, 41, 6, 8);
		s.loadHolds("11000");
		assertEquals("11000", s.toHoldString());
		assertEquals(0, s.evaluateHand(true, true));
		s.loadHolds("00111");
		assertEquals(-1, s.evaluateHand(false, true));
		s.cards[2] = 40;
		assertEquals(2, s.rankHand(true));
		assertTrue(s.gambleHints[0] && s.gambleHints[1] && s.gambleHints[2]);
		assertFalse(s.gambleHints[3] || s.gambleHints[4]);
	}

	@Test
	public void colorsAndBetLevels()
	{
		HoldState s = hand(0, 0, 0, 0, 0);
		assertTrue(s.isSameColor(0, 39));
		assertFalse(s.isSameColor(39, 40));
		assertTrue(s.isSameColor(80, 5));
		assertFalse(s.isSameColor(-1, 80));
		assertEquals(300.0, s.roundChip(250, true), 0);
		assertEquals(100.0, s.roundChip(250, false), 0);
		assertEquals(20.0, s.roundChip(10, true), 0);
	}
}
