package com.rennonex.americanpoker.server;

import com.rennonex.curves.RandomBase;

/**
 * Deals from a 32-entry deal order built from two key-driven shuffles. dealOrder values 0..52 are
 * mapped to card numbers through cardIndexMap. Value 52 is the joker, since 52/13 gives suit 4.
 */
public class OriginalStrategy extends StandardStrategy
{
	//Deck position to card number
	private static final int[] cardIndexMap = {	13, 12, 11, 10, 9, 8, 7, 6, 5, 4, 2, 1, 0,      33, 32, 31, 30, 29, 28,
												27, 26, 25, 24, 22, 21, 20,                     53, 52, 51, 50, 49, 48,
												47, 46, 45, 44, 42, 41, 40,                     73, 72, 71, 70, 69, 68,
												67, 66, 65, 64, 62, 61, 60,                     80 };
	
	//Hand value by the summed rank counts of a hand
	private static final int[] handRankByCount = {0, 0, 0, 0, 0, 0, 3, 1, 6, 2, 7, 3, 0, 6, 0, 0, 11, 7 };
	//Rank order used to find straights (the ace appears at both ends)
	private static final int[] straightValues = {		12, 11, 10, 9, 8, 7, 6, 5,
														4, 3, 2, 1, 0, 12 };
	//Bet thresholds and the raise maximum for each
	private static final long[][] betLadder = { { 1, 5000 }, { 10, 50000 }, { 40, 200000 }, { 100, 250000 }, { 500, 300000 }, { 2000, 500000 }, { 10000, 1000000 } };
	
	private boolean hasJoker;
	
	/**
	 * In the deal order, positions 0..4 form the hand and 5..9 replace unheld cards on the draw.
	 * Position 10 can replace a joker, and replacements taken to reject a hand start at
	 * deckCursor.
	 */
	private int deckCursor;
	private long seedA, seedB;
	private int[] shuffleKeysA, shuffleOrderA;
	private int[] shuffleKeysB, shuffleOrderB;
	private int[] dealOrder;
	private boolean[] holdFlags;
	private boolean bonusAllowed, bonusDrawAllowed;
	private boolean useBaseDeal;
	
	
	/**
	 * @param r source of random numbers
	 */
	public OriginalStrategy(RandomBase r)
	{
		super(r);
		
		seedA = 0;
		seedB = 0;
		// The arrays are sized by the variant length. generateDeckSlots writes 32 keys and
		// dealCards fills 52, so the definition must hold at least 52 cards.
		shuffleKeysA = new int[validCards[variantIndex].length];
		shuffleOrderA = new int[validCards[variantIndex].length];
		shuffleKeysB = new int[validCards[variantIndex].length];
		shuffleOrderB = new int[validCards[variantIndex].length];
		dealOrder = new int[32];
		holdFlags = new boolean[5];
		bonusAllowed = false;
		bonusDrawAllowed = false;
		useBaseDeal = false;
		
		//Seed the generators and run warm-up deals
		if(r != null)
		{
			this.initialize();
			
			// Warm-up only runs when a generator is given. It advances the generator and the
			// shuffle keys before the first real hand.
			for(int s = 0; s < 1000; s++)
			{
				this.refillDeck();
				this.dealCards();
			}
		}
	}
	
	
	/**
	 * Picks a card from the remaining cards; unless a pick is forced, the bet values decide whether it has to match the color
	 * @param gamecolor color the pick is compared with
	 * @param betUnit numerator of the chance for a matching pick
	 * @param setBet denominator of the chance for a matching pick
	 * @return the picked card number
	 */
	@Override
	public int pickCard(int gamecolor, long betUnit, long setBet)
	{
		// Unless a pick is forced, a same-color pick has the chance betUnit/setBet. Both are
		// divided by 10 together to keep the ratio: 3e9 and 6e9 become 3e7 and 6e7.
		if(!this.hasPreferredValue())
		{
			//Scale both values down until they fit into an int
			while(betUnit * 10 > Integer.MAX_VALUE || setBet * 10 > Integer.MAX_VALUE)
			{
				betUnit /= 10;
				setBet /= 10;
			}
			
			// Example: betUnit 1 and setBet 2 give a same-color pick half of the time.
			boolean samecolor = this.random.nextUniform((int)setBet) < (int)betUnit;
			
			int pick = this.random.nextUniform(remaining.size());
			int cardnum = ((Integer)remaining.elementAt(pick)).intValue();
			//Drop cards until one fits the decided color match
			while(this.isSameColor(cardnum, gamecolor) != samecolor && remaining.size() > 1)
			{
				// Rejected cards are removed from the pool and stay out until the next startHand.
				remaining.removeElementAt(pick);
				pick = this.random.nextUniform(remaining.size());
				cardnum = ((Integer)remaining.elementAt(pick)).intValue();
			}
			
			handPayouts[credits] = cardnum;
			remaining.removeElementAt(pick);
			credits++;
			return cardnum;
		}
		else
			return super.pickCard(gamecolor, betUnit, setBet);
	}
	
	
	/**
	 * Evaluates the first five cards of the deal order
	 * @param markHolds TRUE to update the hold flags
	 * @param mode bit flags: 1 and 2 let a hand with a joker hold three cards to a flush or a straight, 4 and 8 also try the highest and the lowest straight draw, 16 lets a pair or a joker with a card of rank 9 or higher count as 1
	 * @return the hand, as a numeric value (0 for none)
	 */
	public int evaluateHand(boolean markHolds, int mode)
	{
		// Only dealOrder[0..4] is read. Ranks come from value%13 and suits from value/13. The
		// joker gets rank 13 and suit 4, so it matches no other card.
		int[] suitMap = new int[5], numberMap = new int[5], suitTest = new int[5], numberTest = new int[5];
		
		if(markHolds)
			for(int scan = 0; scan < 5; scan++)
				holdFlags[scan] = true;
		
		hasJoker = false;
		//suitMap gets the rank (13 for the joker), numberMap the suit (4 for the joker)
		for(int scan = 0; scan < 5; scan++)
		{
			suitMap[scan] = dealOrder[scan] % 13;
			numberMap[scan] = dealOrder[scan] / 13;
			if(numberMap[scan] == 4)
			{
				hasJoker = true;
				suitMap[scan] = 13;
			}
		}
		
		//suitTest counts the cards of the same suit, numberTest those of the same rank
		for(int scan = 0; scan < 5; scan++)
		{
			suitTest[scan] = 0;
			numberTest[scan] = 0;
			for(int vartest = 0; vartest < 5; vartest++)
			{
				if(numberMap[vartest] == numberMap[scan])
					suitTest[scan]++;
				if(suitMap[vartest] == suitMap[scan])
					numberTest[scan]++;
			}
		}
		
		//A joker stands in for one card of a straight or a flush
		int use_jokers_straight = (hasJoker ? 4 : 5);
		// straight_start ends at 10 when no window matches. Window 0 is the top end of
		// straightValues. With a joker, 4 of the 5 ranks of a window are enough.
		int straight_start;
		for(straight_start = 0; straight_start <= straightValues.length - 5; straight_start++)
		{
			int tested_maps = 0;
			for(int vartest = 0; vartest < 5; vartest++)
			{
				for(int testing = 0; testing < 5; testing++)
				{
					if(suitMap[testing] == straightValues[straight_start + vartest])
					{
						tested_maps++;
						break;
					}
				}
			}
			
			if(tested_maps == use_jokers_straight)
				break;
		}

		//Flush, straight flush or royal flush
		for(int scan = 0; scan < 5; scan++)
		{
			// The joker's own suit count is 1, so with a joker the flush needs the four other
			// cards in one suit. The result is 10 or 9 for window 0, 8 for another window, and 5
			// for no straight.
			if(suitTest[scan] == use_jokers_straight)
			{
				int forcard_numeric = numberMap[scan];
				
				return (straight_start <= straightValues.length - 5 ?
						(straight_start == 0 ?
							(hasJoker ? 10 : 9) :
							8) :
						5);
			}
		}
		
		//Straight
		if(straight_start <= straightValues.length - 5)
			return 4;

		int count_numeric = 0, forcard_numeric = 0;
		for(int scan = 0; scan < 5; scan++)
		{
			// Each card adds how many cards share its rank. One pair gives 2+2+1+1+1 = 7. Four of
			// a rank gives 4*4+1 = 17, the last index of handRankByCount.
			count_numeric += numberTest[scan];
			
			//Cards without a rank match are not held (jokers stay held)
			if(numberTest[scan] >= 2)
				forcard_numeric = suitMap[scan];
			else if (suitMap[scan] != 13 && markHolds)
				holdFlags[scan] = false;
		}
		
		//The joker counted itself once
		if(hasJoker)
			count_numeric--;
		
		// Example: a pair, two singles and the joker give 2+2+1+1+1-1 = 6.
		if(handRankByCount[count_numeric] > 1)
			return handRankByCount[count_numeric];
		else
		{
			int forhold_numeric, forhold_pos = 0;
			
			// Rank indices 9 and up are the top four of straightValues.
			if((mode & 16) != 0)
			{
				//Pair of a high rank
				if(handRankByCount[count_numeric] == 1 && forcard_numeric >= 9)
					return 1;
				else if(hasJoker)
				{
					//Joker with the highest other card
					forhold_numeric = 0;
					for(int scan = 0; scan < 5; scan++)
					{
						// Ties go to the later card. The start value 0 still selects a card of
						// rank 0.
						if(suitMap[scan] >= forhold_numeric && suitMap[scan] != 13)
						{
							forhold_pos = scan;
							forhold_numeric = suitMap[scan];
						}
					}
					
					if(forhold_numeric >= 9)
					{
						if(markHolds)
							holdFlags[forhold_pos] = true;
						return 1;
					}
				}
			}
			
			//Hold the jokers only
			if(markHolds)
				for(int scan = 0; scan < 5; scan++)
				{
					if(suitMap[scan] == 13)
						holdFlags[scan] = true;
					else
						holdFlags[scan] = false;
				}

			//Flush draw
			int flush_needed = (hasJoker ? ((mode & 1) != 0 ? 3 : 4) : 4);
			// The joker's suit count of 1 never equals flush_needed, so the joker keeps the hold
			// set just above.
			boolean flush_found = false;
			for(int scan = 0; scan < 5; scan++)
			{
				if(suitTest[scan] == flush_needed)
				{
					flush_found = true;
					if(markHolds)
						holdFlags[scan] = true;
					int flush_suit = numberMap[scan];
				}
			}
			
			if(!flush_found)
			{
				//Straight draw
				int straight_needed = (hasJoker ? ((mode & 2) != 0 ? 3 : 4) : 4);
				// Mode bit 4 adds window 0, and bit 8 extends the end by one window. With neither
				// bit set, windows 1 to 9 are tried.
				int straight_end = ((mode & 8) != 0 ? 11 : 10);
				for(int forward = ((mode & 4) != 0 ? 0 : 1); forward < straight_end; forward++)
				{
					int tested_maps = 0;
					for(int vartest = 0; vartest < 4; vartest++)
					{
						for(int testing = 0; testing < 5; testing++)
						{
							if(suitMap[testing] == straightValues[forward + vartest])
							{
								tested_maps++;
								break;
							}
						}
					}
					
					if(tested_maps == straight_needed)
					{
						for(int vartest = 0; vartest < 5; vartest++)
						{
							for(int testing = 0; testing < 5; testing++)
							{
								if(suitMap[testing] == straightValues[forward + vartest])
								{
									if(markHolds)
										holdFlags[testing] = true;
									break;
								}
							}
						}
						return 0;
					}
				}
				
				//No draw: hold the cards with a rank match and the jokers
				if(markHolds)
					for(int scan = 0; scan < 5; scan++)
						holdFlags[scan] = true;
				
				count_numeric = 0;
				for(int scan = 0; scan < 5; scan++)
				{
					count_numeric += numberTest[scan];
					
					if(numberTest[scan] >= 2)
					{
						int pair_numeric = suitMap[scan];
					}
					else if (suitMap[scan] != 13 && markHolds)
						holdFlags[scan] = false;
				}
				
				return 0;
			}
			
			return 0;
		}
	}
	
	
	@Override
	public void announce()
	{
		System.out.println("> using ORIGINAL logic ('adapted' possibilities)...");
	}
	
	
	/**
	 * Turns shuffle keys into positions: each key is added up with the keys before it, wrapped by the number of cards left
	 * @param outcome receives the positions
	 * @param shuffle the keys
	 * @param rotate number of positions to compute
	 */
	protected void shuffleInto(int[] outcome, int[] shuffle, int rotate)
	{
		// Each wrap bound is the count of cards left at that step. Example with 53 cards: keys
		// [50, 10] give 50, then 10+50 = 60, which is over 53, so 7.
		for(int scan = 0; scan < rotate; scan++)
		{
			outcome[scan] = shuffle[scan];
			for(int jump = 0; jump < scan; jump++)
			{
				outcome[scan] += shuffle[scan - (jump+1)];
				if(outcome[scan] > validCards[variantIndex].length - scan + jump + 1)
					outcome[scan] -= (validCards[variantIndex].length - scan + jump + 1);
			}
		}
	}
	
	
	/**
	 * Builds the raise steps after the last bet: each step doubles the previous one, up to the maximum for the bet
	 * @param displayBet the bet compared with the ladder thresholds
	 * @param realBet the last used bet
	 * @return the raise steps
	 */
	@Override
	public long[] buildRaiseLadder(long displayBet, long realBet)
	{
		int ladder_raise = 0, scan;
		long ladder_max = 0;
		long[] ladder_case = new long[10];
		long[] ladder;
		
		//The highest threshold reached sets the maximum
		for(scan = 0; scan < betLadder.length; scan++)
		{	
			// Example: displayBet 40 reaches the thresholds 1, 10 and 40, so the maximum is
			// 200000. A displayBet below 1 gives maximum 0 and an empty ladder.
			if(displayBet >= betLadder[scan][0])
				ladder_max = betLadder[scan][1];
		}
		
		raise:
		if(realBet < ladder_max)
		{
			// Example: realBet 30000 gives 60000, then 120000. Its double passes 200000, so that
			// step becomes 200000 and the result is [60000, 200000].
			for(ladder_raise = 0; ladder_raise < ladder_case.length; ladder_raise++)
			{
				if(ladder_raise > 0)
					ladder_case[ladder_raise] = ladder_case[ladder_raise-1] * 2;
				else
					ladder_case[0] = realBet * 2;
				
				if(ladder_case[ladder_raise] * 2 > ladder_max)
				{
					ladder_case[ladder_raise] = ladder_max;
					ladder_raise++;
					break raise;
				}
			}
			//All steps used: the last one becomes the maximum
			ladder_case[ladder_raise - 1] = ladder_max;
		}

		ladder = new long[ladder_raise];
		for(scan = 0; scan < ladder_raise; scan++)
			ladder[scan] = ladder_case[scan];
		return ladder;
	}
	
	
	/**
	 * Puts the first five cards of the deal order into the hand
	 * @param bonuscycle TRUE for the draw (only the current cards change), FALSE for the deal
	 * @param hold_enabled on the draw, whether the hold flags are shown as held
	 */
	protected void dealHand(boolean bonuscycle, boolean hold_enabled)
	{
		for(int scan = 0; scan < 5; scan++)
		{
			if(bonuscycle)
			{
				// On the draw, previousCards is kept, so held cards and XML of the deal still show
				// the dealt hand.
				cards[scan] = cardIndexMap[dealOrder[scan]];
				if(hold_enabled)
					held[scan] = holdFlags[scan];
				else
					held[scan] = false;
				gambleHints[scan] = false;
			}
			else
			{
				previousCards[scan] = cardIndexMap[dealOrder[scan]];
				cards[scan] = previousCards[scan];
				held[scan] = holdFlags[scan];
				gambleHints[scan] = false;
			}
			// The base deck is kept in step, so a fallback to the base logic cannot deal these
			// cards again.
			this.removeFromDeck(cards[scan]);
		}
	}
	
	
	@Override
	public void startHand(int sublevel)
	{
		super.startHand(sublevel);
	}


	/**
	 * @param limit upper bound (exclusive)
	 * @return a random integer between 0 and limit-1
	 */
	protected int nextRandomInt(int limit)
	{
		return this.random.nextUniform(limit);
	}


	/**
	 * Fills the first keys of the second shuffle at random
	 * @param use_length number of keys to fill
	 */
	protected void fillRandomSlots(int use_length)
	{
		int refill = 0;
		long test = validCards[variantIndex].length;
		while(refill < use_length)
		{
			// Key i lies in 1..length-i. That is the same bound shuffleInto wraps by at that step.
			shuffleKeysB[refill] = nextRandomInt((int)test) + 1;
			refill++;
			test--;
		}
	}


	/**
	 * @param testCase the hand value
	 * @return whether the hand may stand as dealt; values 9 and 10 also need the draw allowance
	 */
	protected boolean isSpecialAllowed(int testCase)
	{
		// A hand value of 0 also needs bonusAllowed. Otherwise dealCards and drawCards enter their
		// replacement loops, which stop at once on 0.
		return bonusAllowed && (testCase != 9 && testCase != 10 || bonusDrawAllowed);
	}


	/**
	 * Resets the deck and prepares the deal order and the flags of the next hand
	 */
	@Override
	public void refillDeck()
	{
		super.refillDeck();
		useBaseDeal = false;
		
		// Positions 0..10 are reserved (hand, draw cards and joker substitute), so replacements
		// start at 11.
		deckCursor = 11;

		// The A shuffle uses keys made at the end of the previous deal. The flags are rolled after
		// it, for the hand about to be dealt.
		this.stepSeedA();
		
		this.shuffleInto(shuffleOrderA, shuffleKeysA, 32);
		
		this.rollStrategyFlags();
	}


	/**
	 * Deals from the shuffled deal order, replacing cards while the hand is not allowed to stand
	 */
	@Override
	public void dealCards()
	{
		if(!this.hasPreferredCard())
		{
			// Both shuffle orders are 1-based, hence the two subtractions of 1.
			for(int scan = 0; scan < 32; scan++)
				dealOrder[scan] = shuffleOrderB[shuffleOrderA[scan]-1] - 1;
			
			// Mode 19 is bits 16, 2 and 1: the high-pair rule plus three-card joker draws. It is
			// used by every call in this class.
			if(!this.isSpecialAllowed(this.evaluateHand(true, 19)))
			{
				boolean done = false;
				do
				{
					// Stops once all 32 positions are used, even if the hand is still not allowed.
					if(deckCursor >= 32)
						break;
					switch(this.evaluateHand(true, 19))
					{
						case 1:
						case 2:
						case 3:
						if(hasJoker)
						{
							//Replace the joker
							for(int scan = 0; scan < 5; scan++)
							{
								if(dealOrder[scan] == 52)
									dealOrder[scan] = dealOrder[deckCursor++];
							}
						}
						else
						{
							//Replace one card of the last rank match found
							int forremove = -1;
							for(int scan = 0; scan < 4; scan++)
							{
								for(int counter = 1+scan; counter < 5; counter++)
								{
									if(dealOrder[scan] % 13 == dealOrder[counter] % 13)
										forremove = dealOrder[scan] % 13;
								}
							}
							inner:
							for(int scan = 0; scan < 5; scan++)
							{
								if(dealOrder[scan] % 13 == forremove)
								{
									dealOrder[scan] = dealOrder[deckCursor++];
									break inner;
								}
							}
						}
						break;

						case 6:
						case 7:
						case 11:
						// Three cards are replaced at once, as long as positions are left.
						for(int scan = 0; scan < 3 && deckCursor < 32; scan++)
							dealOrder[scan] = dealOrder[deckCursor++];
						break;

						case 4:
						case 5:
						case 8:
						case 9:
						case 10:
						dealOrder[0] = dealOrder[deckCursor++];
						break;

						default:
						done = true;
						break;
					}
				}
				while(!done);
			}

			// Rebuilt after dealOrder is set, so the new B order only affects the next hand.
			shuffleInto(shuffleOrderB, shuffleKeysB, validCards[variantIndex].length);
			
			//A joker among the first ten cards is replaced by the eleventh unless the next key is 9 or higher
			for(int currentCard = 0; currentCard < 10; currentCard++)
			{
				if(dealOrder[currentCard] != 52)
					continue;
				fillRandomSlots(1);
				if(shuffleKeysB[0] < 9)
					dealOrder[currentCard] = dealOrder[10];
				break;
			}
			
			// Keys for the next hand are made here, and refillDeck consumes the A keys.
			generateDeckSlots();
			fillRandomSlots(52);
			// The last evaluation also sets holdFlags. The holds are only shown when the value is
			// 1.
			dealHand(false, evaluateHand(true, 19) == 1);
		}
		else
		{
			// Marks the hand so drawCards also uses the base logic and forced cards stay
			// consistent.
			this.useBaseDeal = true;
			super.dealCards();
		}
	}


	/**
	 * Draws from the deal order, replacing further cards while the hand is not allowed to stand
	 */
	@Override
	public void drawCards()
	{
		if(!this.hasPreferredCard() && !this.useBaseDeal)
		{
			//Cards not held take the next cards after the first five
			int scan = 0, drawn = 5;
			// Unheld cards take positions 5, 6 and so on, in slot order, so this requires
			// deckCursor to start past position 9.
			while(scan < 5)
			{
				if(!this.holdFlags[scan])
					dealOrder[scan] = dealOrder[drawn++];
				++scan;
			}
			
			if(!this.isSpecialAllowed(this.evaluateHand(false, 19)))
			{
				innerloop:
				while(deckCursor < 32)
				{
					//Number of cards to replace for each hand value
					int drawslots = 0;
					switch(this.evaluateHand(false, 19))
					{
						case 1:
						drawslots = 2;
						break;

						case 2:
						case 3:
						drawslots = 3;
						break;

						case 8:
						case 9:
						case 5:
						case 10:
						case 4:
						drawslots = 1;
						break;

						case 6:
						case 7:
						case 11:
						drawslots = 3;
						break;

						case 0:
						default:
						break innerloop;
					}

					int cursorBefore = deckCursor;
					for(int scan2 = 0; scan2 < 5; scan2++)
					{
						// Only unheld slots are replaced, up to drawslots per pass, and each pass
						// re-evaluates the hand.
						if(!holdFlags[scan2] && drawslots > 0 && deckCursor < 32)
						{
							dealOrder[scan2] = dealOrder[deckCursor++];
							drawslots--;
						}
					}
					if(deckCursor == cursorBefore)
						break innerloop;
				}
			}

			dealHand(true, evaluateHand(false, 19) == 1);
		}
		else
			super.drawCards();
	}


	/**
	 * Takes over the player's holds
	 */
	@Override
	public void syncHolds()
	{
		// Must run before drawCards, since the draw reads holdFlags rather than held.
		for(int scan = 0; scan < 5; scan++)
			holdFlags[scan] = held[scan];
	}


	/**
	 * Seeds both generators and builds the first shuffles
	 */
	protected void initialize()
	{
		seedA = 5772156649L;
		seedB = 1781072418L;
		this.generateDeckSlots();
		this.fillRandomSlots(validCards[variantIndex].length);
		this.fillRandomSlots(validCards[variantIndex].length);
		this.shuffleInto(shuffleOrderB, shuffleKeysB, validCards[variantIndex].length);
		this.shuffleInto(shuffleOrderA, shuffleKeysA, 32);
	}


	/**
	 * Advances the first seed by a random number of steps (0..2)
	 */
	protected void stepSeedA()
	{
		int temp = nextRandomInt(3);
		// The mask keeps the low 35 bits of the seed.
		for(int scan = 0; scan < temp; scan++)
			seedA = 3141592653L * seedA + 2718281829L & 0x7FFFFFFFFL;
	}


	/**
	 * Fills the 32 keys of the first shuffle at random
	 */
	protected void generateDeckSlots()
	{
		int refill = 0;
		long test = validCards[variantIndex].length;
		// Key i is drawn from length-i values. A length below 32 would ask for a bound of 0 or
		// less.
		while(refill < 32)
		{
			shuffleKeysA[refill] = nextRandomInt((int)test) + 1;
			refill++;
			test--;
		}
	}


	/**
	 * Decides whether the dealt hand may stand and whether values 9 and 10 may stand as well
	 */
	protected void rollStrategyFlags()
	{
		int[] pick_base = {1, 2, 0, 1, 2, 1, 0, 2, 0, 0, 1, 0, 1, 2, 2, 0};
		int pick_count;
		// pick_base only holds 0 to 2, so pays[3] is never chosen.
		int temp = nextRandomInt(pick_base.length);
		
		pick_count = pick_base[temp];
		bonusDrawAllowed = false;
		
		//Chance out of 10000 for the allowance
		int[] pays = {8500, 8728, 9012, 8260};
		temp = nextRandomInt(10000) + 1;
		// Example: pick_count 0 allows the hand for draws 1..8500, which is 85 in 100.
		if(temp <= pays[pick_count & 3])
			bonusAllowed = true;
		else
			bonusAllowed = false;
		
		// Draws 0..29 of 100 allow values 9 and 10, which is 30 in 100.
		temp = nextRandomInt(100);
		if(temp < 30)
			bonusDrawAllowed = true;
	}
}
