package com.rennonex.americanpoker.server;

import com.rennonex.americanpoker.logic.HoldState;
import com.rennonex.curves.RandomBase;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Strategy that keeps one deck for deals and draws and a separate pool of non-wild cards for
 * picks. Stat entries are cached per normalized stake and hand. The card, hold and pick arrays
 * used here are fields of HoldState.
 */
public class StandardStrategy extends HoldState
{
	/**
	 * Disables the holds that dealCards marks on its own
	 */
	protected boolean holdDisabled = false;
	
	protected RandomBase random;
	
	//Cards that can still be dealt or drawn
	protected Vector deck;
	
	//Non-wild cards that can still be picked
	protected Vector remaining;
	
	//Stat entries, keyed by stake and hand
	protected Hashtable cache;
	
	//Forced cards for the next deals/draws and for the next picks
	protected Vector preferredCards, preferredValues;
	
	
	/**
	 * The variant is fixed at index 0, so validCards[0] defines every deck and pick pool built by
	 * this class.
	 */
	public StandardStrategy(RandomBase r)
	{
		random = r;
		
		variantIndex = 0;
		
		deck = new Vector();
		remaining = new Vector();
		cache = new Hashtable();
		preferredCards = new Vector();
		preferredValues = new Vector();
	}
	
	
	/**
	 * Picks a card from the remaining cards (a preferred pick first, else at random) and records it
	 * @param gamecolor not used here
	 * @param betUnit not used here
	 * @param setBet not used here
	 * @return the picked card number
	 */
	public int pickCard(int gamecolor, long betUnit, long setBet)
	{
		// Picks are stored at handPayouts[credits], and credits counts them. startHand sets the
		// count back to 0 and the slots to -1.
		int pick = takePreferredPick();
		if(pick < 0)
			//No preferred pick: choose at random
			pick = random.nextUniform(remaining.size());
		// A forced pick and a random pick are both positions in remaining, so either one is
		// removed by position.
		int cardnum = ((Integer)remaining.elementAt(pick)).intValue();
		handPayouts[credits] = cardnum;
		remaining.removeElementAt(pick);
		credits++;
		return cardnum;
	}
	
	
	/**
	 * @param betUnit the stake as given
	 * @return the stake used as key for the stat entries
	 */
	protected long normalizeStake(long betUnit)
	{
		return betUnit;
	}
	
	
	public void announce()
	{
		System.out.println("> using STANDARD logic ('normal' possibilities)...");
	}
	
	
	/**
	 * Adds the stake to the stat entry of a hand
	 * @param mod1 flag handed to a newly created entry
	 * @param betUnit the stake (nothing is recorded unless positive)
	 * @param hand identifies the hand
	 */
	public void recordBet(boolean mod1, long betUnit, String hand)
	{
		// A stake of 0 or below neither records anything nor creates a cache entry.
		if(betUnit > 0)
			this.getStat(mod1, betUnit, hand).addProgress(betUnit);
	}
	
	
	/**
	 * Hands an amount to the stat entry of a hand
	 * @param mod1 flag handed to a newly created entry
	 * @param betUnit the stake (nothing is recorded unless positive)
	 * @param hand identifies the hand
	 * @param totalpayout the amount to record
	 */
	public void recordPayout(boolean mod1, long betUnit, String hand, long totalpayout)
	{
		if(betUnit > 0)
			this.getStat(mod1, betUnit, hand).setProgress(totalpayout);
	}
	
	
	/**
	 * Builds the raise steps after the last bet: each step doubles the previous one, up to the maximum bet
	 * @param betUnit the stake the maximum bet is scaled with
	 * @param lastBet the last used bet
	 * @return the raise steps
	 */
	public long[] buildRaiseLadder(long betUnit, long lastBet)
	{
		// Example: a maximum of 100 (maxBet times betUnit) and lastBet 10 give steps 20, 40 and
		// 80. Since 160 exceeds 100, the third step becomes 100 and the result is [20, 40, 100]. A
		// lastBet at or above the maximum gives an empty array.
		long[] bets = new long[10], scaled;
		int count = 0;
		
		if(lastBet < this.maxBet[variantIndex] * betUnit)
		{
			for(count = 0; count < bets.length; count++)
			{
				if(count > 0)
					bets[count] = bets[count-1] * 2;
				else
					bets[0] = lastBet * 2;
				
				// The test looks at the doubled value, so the cap replaces the last step whose
				// double would pass the maximum. There are at most ten steps.
				if(bets[count] * 2 > this.maxBet[variantIndex] * betUnit)
				{
					bets[count] = this.maxBet[variantIndex] * betUnit;
					count++;
					break;
				}
			}
		}
		
		scaled = new long[count];
		for(int scan = 0; scan < count; scan++)
			scaled[scan] = bets[scan];
		return scaled;
	}
	
	
	/**
	 * @param betUnit the normalized stake
	 * @return the upper value handed to a new stat entry
	 */
	protected long computeMaxStake(long betUnit)
	{

		// Example: a normalized stake of 5 gives an upper value of 100.
		return 20 * betUnit;
	}

		
	/**
	 * @param mod1 flag handed to a newly created entry
	 * @param betUnit the stake (0 is returned unless positive)
	 * @param hand identifies the hand
	 * @return the total bet for a hand
	 */
	public long getBetTotal(boolean mod1, long betUnit, String hand)
	{
		if(betUnit > 0)
			return this.getStat(mod1, betUnit, hand).collect();
		return 0;
	}
	
	
	/**
	 * Creates a string description of the hand state
	 * @return the state values, each followed by ';'
	 */
	public String serialize()
	{
		// The field order is fixed: 4 header values, then 5 groups of (previous, current, held,
		// hint), then 10 picks, credits and gambleLevel. That makes 36 fields, and a reader must
		// parse them in the same order.
		StringBuffer b = new StringBuffer();
		b.append(variantIndex + ";");
		b.append(selectedIndex + ";");
		b.append((dealt ? 1 : 0) + ";");
		b.append((gambling ? 1 : 0) + ";");
		
		for(int s = 0; s < 5; s++)
		{
			b.append(this.previousCards[s] + ";");
			b.append(cards[s] + ";");
			b.append((held[s] ? 1 : 0) + ";");
			b.append((gambleHints[s] ? 1 : 0) + ";");
		}
		
		for(int s = 0; s < 10; s++)
			b.append(handPayouts[s] + ";");
		
		b.append(credits + ";");
		b.append(gambleLevel + ";");
		
		return b.toString();
	}
	
	
	/**
	 * @param betUnit the normalized stake
	 * @return the lower value handed to a new stat entry
	 */
	protected long computeMinStake(long betUnit)
	{
		return betUnit;
	}

	
	/**
	 * @param mod1 flag handed to a newly created entry
	 * @param betUnit the stake (0 is returned unless positive)
	 * @param hand identifies the hand
	 * @return the total payout for a hand
	 */
	public long getPayoutTotal(boolean mod1, long betUnit, String hand)
	{
		if(betUnit > 0)
			return this.getStat(mod1, betUnit, hand).getProgress();
		return 0;
	}
	
	
	/**
	 * Remove a card value from the deck
	 * @param cardval card value to be removed (card number from the variant definition)
	 */
	public void removeFromDeck(int cardval)
	{
		// Only the first matching entry is removed. A value that is not in the deck leaves the
		// deck unchanged.
		for(int scan = 0; scan < deck.size(); scan++)
		{
			if(((Integer)deck.elementAt(scan)).intValue() == cardval)
			{
				deck.removeElementAt(scan);
				break;
			}
		}
	}

	
	/**
	 * Disable the holds marked in dealCards or not
	 * @param disable flag indicating whether holds are disabled
	 */
	public void setHoldDisabled(boolean disable)
	{
		holdDisabled = disable;
	}
	
	
	/**
	 * @param mod1 flag handed to a newly created entry
	 * @param betTotal the stake (an empty label is returned unless positive)
	 * @param hand identifies the hand
	 * @return the label of the stat entry
	 */
	public String getLabel(boolean mod1, long betTotal, String hand)
	{
		if(betTotal > 0)
			return this.getStat(mod1, betTotal, hand).label;
		return "";
	}
	
	
	/**
	 * Resets the pickable cards, the recorded picks and their count
	 */
	public void startHand(int sublevel)
	{
		// Rebuilt from the variant definition on every hand, so cards dropped by earlier picks
		// come back here.
		remaining.removeAllElements();
		for(int scan = 0; scan < validCards[variantIndex].length; scan++)
			//Wild cards are never offered as picks
			if(!this.isWild(validCards[variantIndex][scan]))
				remaining.addElement(new Integer(validCards[variantIndex][scan]));
		
		// -1 marks an unused slot. toXmlResults only emits the first credits slots.
		for(int scan = 0; scan < 10; scan++)
			handPayouts[scan] = -1;
		
		credits = 0;
		
		gambleLevel = sublevel;
	}

	
	/**
	 * @param mod1 flag handed to a newly created entry
	 * @param betTotal the stake (0 is returned unless positive)
	 * @param hand identifies the hand
	 * @return the capped progress of the stat entry
	 */
	public long getBonus(boolean mod1, long betTotal, String hand)
	{
		if(betTotal > 0)
			return this.getStat(mod1, betTotal, hand).getCappedProgress();
		return 0;
	}


	/**
	 * Forces a card for the next deal or draw
	 * @param cardval card number from the variant definition
	 */
	public void addPreferredCard(int cardval)
	{
		this.preferredCards.addElement(new Integer(cardval));
	}


	/**
	 * Forces a card for the next pick
	 * @param cardval card number from the variant definition
	 */
	public void addPreferredValue(int cardval)
	{
		this.preferredValues.addElement(new Integer(cardval));
	}
	
	
	/**
	 * @param mod1 flag handed to a newly created entry
	 * @param betUnit the stake (false is returned unless positive)
	 * @param hand identifies the hand
	 * @return whether the stat entry reached its target
	 */
	public boolean isSettled(boolean mod1, long betUnit, String hand)
	{
		if(betUnit > 0)
			return this.getStat(mod1, betUnit, hand).isTargetReached();
		return false;
	}


	/**
	 * @param mod1 flag handed to a newly created entry
	 * @param betAmount the stake (false is returned unless positive)
	 * @param hand identifies the hand
	 * @return whether the stat entry reached its threshold
	 */
	public boolean isLocked(boolean mod1, long betAmount, String hand)
	{
		if(betAmount > 0)
			return this.getStat(mod1, betAmount, hand).isThresholdReached();
		return false;
	}
	
	
	/**
	 * @param mod1 flag handed to a newly created entry
	 * @param betUnit the stake
	 * @param hand identifies the hand
	 * @return the stat entry for stake and hand, created on first use
	 */
	protected JackpotEntry getStat(boolean mod1, long betUnit, String hand)
	{
		// The key is the normalized stake plus "/" plus the hand, so stakes that normalize alike
		// share one entry. mod1, max and min only matter when the entry is created. Later calls
		// get the existing entry whatever mod1 they pass.
		long position = this.normalizeStake(betUnit);
		long max = this.computeMaxStake(position);
		long min = this.computeMinStake(position);
		
		JackpotEntry entry = (JackpotEntry)cache.get(position + "/" + hand);
		if(entry == null)
		{
			entry = new JackpotEntry(random, mod1, position + "/" + hand, hand, position, max, min);
			cache.put(position + "/" + hand, entry);
		}
		
		return entry;
	}
	

	/**
	 * Reset the deck to all card values (from the variant definition)
	 */
	public void refillDeck()
	{
		deck.removeAllElements();
		// One Integer is added per entry of the variant definition, so a card value listed twice
		// can be dealt twice.
		for(int scan = 0; scan < validCards[variantIndex].length; scan++)
			deck.addElement(new Integer(validCards[variantIndex][scan]));
	}

	
	/**
	 * Deals five cards from the deck and marks the holds
	 */
	public void dealCards()
	{
		int randpos;
		for(int scan = 0; scan < 5; scan++)
		{
			// A forced card that is still in the deck goes first. Otherwise the position is chosen
			// at random.
			if(deck.size() > 0)
			{
				randpos = takePreferredIndex();
				
				if(randpos < 0)
					randpos = random.nextUniform(deck.size());
				previousCards[scan] = ((Integer)deck.elementAt(randpos)).intValue();
				
				cards[scan] = previousCards[scan];
				held[scan] = false;
				gambleHints[scan] = false;
				deck.removeElementAt(randpos);
			}
			else
			{
				// With an empty deck the slot gets card 0, and the deal continues rather than
				// failing.
				System.out.println("ERROR: dealCards without available cards");
				previousCards[scan] = 0;
				cards[scan] = previousCards[scan];
				held[scan] = false;
				gambleHints[scan] = false;
			}
		}
		
		//Wild cards count for every suit
		int[] countsuit = new int[4], countnum = new int[20];
		for(int scan = 0; scan < countsuit.length; scan++)
			countsuit[scan] = 0;
		for(int scan = 0; scan < countnum.length; scan++)
			countnum[scan] = 0;
		
		for(int scan = 0; scan < 5; scan++)
		{
			if(this.isWild(previousCards[scan]))
				for(int suit = 0; suit < countsuit.length; suit++)
					countsuit[suit]++;
			else
			{
				// Card numbers carry the suit as number/20 and the value as number%20. Non-wild
				// cards therefore need numbers below 80 to fit the four suit counters.
				countsuit[previousCards[scan]/20]++;
				countnum[previousCards[scan]%20]++;
			}
		}
		
		int maxsuit = 0;
		for(int suit = 0; suit < countsuit.length; suit++)
		{
			if(countsuit[suit] > maxsuit)
				maxsuit = countsuit[suit];
		}

		//Hold four or more of a suit, else the cards of repeated values (wild cards always)
		if(maxsuit >= 4 && !this.holdDisabled)
			for(int scan = 0; scan < 5; scan++)
			{
				// Wild cards raise every suit count. A wild card plus three hearts already gives
				// maxsuit 4, and then the wild card and the three hearts are held.
				if(this.isWild(previousCards[scan]) || countsuit[previousCards[scan]/20] >= maxsuit)
					held[scan] = true;
			}
		else if(!this.holdDisabled)
			for(int scan = 0; scan < 5; scan++)
			{
				// Wild cards are never counted in countnum, so a wild card alone does not make a
				// pair. It is held anyway.
				if(this.isWild(previousCards[scan]) || countnum[previousCards[scan]%20] >= 2)
					held[scan] = true;
			}
	}


	/**
	 * Replaces the cards that are not held with cards from the deck
	 */
	public void drawCards()
	{
		int randpos;
		for(int scan = 0; scan < 5; scan++)
		{
			// Held cards are reset to the dealt card. A slot that finds the deck empty also keeps
			// its dealt card.
			if(!held[scan])
			{
				if(deck.size() > 0)
				{
					randpos = takePreferredIndex();
					
					if(randpos < 0)
						randpos = random.nextUniform(deck.size());
					cards[scan] = ((Integer)deck.elementAt(randpos)).intValue();
					deck.removeElementAt(randpos);
				}
				else
				{
					System.out.println("ERROR: drawCards without available cards");
					cards[scan] = previousCards[scan];
				}
			}
			else
				cards[scan] = previousCards[scan];
			gambleHints[scan] = false;
		}
		
		if(this.canPayOut(false))
		{
			//Unhold winning cards
			for(int scan = 0; scan < 5; scan++)
				held[scan] = false;
		}
	}
	
	
	/**
	 * Takes over the player's holds; nothing to do here
	 */
	public void syncHolds()
	{
	}

	
	/**
	 * Clears the gamble hint flags
	 */
	public void clearDiscards()
	{
		for(int scan = 0; scan < 5; scan++)
			gambleHints[scan] = false;
	}

	
	/**
	 * Remove any forced cards for deals, draws and picks
	 */
	public void clearPreferences()
	{
		preferredCards.removeAllElements();
		preferredValues.removeAllElements();
	}
	
	
	/**
	 * @return whether cards are forced for the next deal or draw
	 */
	public boolean hasPreferredCard()
	{
		return !preferredCards.isEmpty();
	}


	/**
	 * Takes forced cards until one is found in the deck
	 * @return position inside the deck, or -1 if none found
	 */
	public int takePreferredIndex()
	{
		int found = -1;
		// Each forced card is consumed whether or not it is found. Ones missing from the deck are
		// dropped until one matches or the list runs out.
		while(!preferredCards.isEmpty())
		{
			for(int scan = 0; scan < deck.size(); scan++)
				if(deck.elementAt(scan).equals(preferredCards.elementAt(0)))
				{
					found = scan;
					break;
				}
			
			preferredCards.removeElementAt(0);
			if(found >= 0)
				break;
		}
		
		return found;
	}


	/**
	 * @return whether cards are forced for the next picks
	 */
	public boolean hasPreferredValue()
	{
		return !preferredValues.isEmpty();
	}


	/**
	 * Takes forced picks until one is found among the remaining cards
	 * @return position inside the remaining cards, or -1 if none found
	 */
	public int takePreferredPick()
	{
		int found = -1;
		// Same rule as takePreferredIndex, applied to the pick pool. Matching relies on
		// Integer.equals, so values compare by number.
		while(!preferredValues.isEmpty())
		{
			for(int scan = 0; scan < remaining.size(); scan++)
				if(remaining.elementAt(scan).equals(preferredValues.elementAt(0)))
				{
					found = scan;
					break;
				}
			
			preferredValues.removeElementAt(0);
			if(found >= 0)
				break;
		}
		
		return found;
	}


	public String toXmlCards()
	{
		StringBuffer returnxml = new StringBuffer();
		
		for(int scan = 0; scan < 5; scan++)
			returnxml.append("<C id=\"" + scan + "\">" + previousCards[scan] + "</C>");
		
		return returnxml.toString();
	}


	public String toXmlCardsWithHold()
	{
		StringBuffer returnxml = new StringBuffer();
		
		for(int scan = 0; scan < 5; scan++)
			returnxml.append("<C id=\"" + scan + "\" hold=\"" + (held[scan] ? 1 : 0) + "\">" + cards[scan] + "</C>");
		
		return returnxml.toString();
	}


	public String toXmlResults()
	{
		StringBuffer returnxml = new StringBuffer();
		
		// Only the picks made since startHand are written, one R element per pick.
		for(int scan = 0; scan < credits; scan++)
		{
			returnxml.append("<R id=\"" + scan + "\">");
			returnxml.append("<C id=\"0\">" + handPayouts[scan] + "</C>");
			returnxml.append("</R>");
		}
		
		return returnxml.toString();
	}
}
