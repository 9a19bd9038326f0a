/*
 * Holds one poker round's state (five card codes, hold and hint flags, credits, gamble level) and
 * ranks the hand against per-variant tables. A card code below 80 packs rank and suit as suit * 20
 * + rank, and codes in the variant's wildCards row count as wild. evaluateHand tallies ranks,
 * suits and wilds, then picks a hand index 0 to 9 or -1, which getPayout looks up in payoutTable;
 * getHandIndex, getPayout and canPayOut recompute it on every call. isWild and getPayout index the
 * tables by variantIndex, which starts at -1, so it must be set to 0, the only row each table has,
 * first.
 */
package com.rennonex.americanpoker.logic;

public class HoldState
{
	// constants
	public final static int[][]	validCards=
	{
		{0,1,2,4,5,6,7,8,9,10,11,12,13,20,21,22,24,25,26,27,
		28,29,30,31,32,33,40,41,42,44,45,46,47,48,49,50,51,52,
		53,60,61,62,64,65,66,67,68,69,70,71,72,73,80}
	};
	
	public final static int[][]	wildCards=
	{
		{80}
	};
	
	public final static int[][]  payoutTable=
	{
		{0,3,5,7,9,12,40,80,300,600}
	};
	
	public final static int[]	maxBet=
	{
		1000
	};
	
	// initialization
	public HoldState()
	{
		
		
		// Field initializers run before this body, so the arrays declared below already exist
		// here; -1 fills each card slot and hand payout.
		for (int i=0; i<5; i++)
		{
			previousCards[i]=-1;
			cards[i]=-1;
			held[i]=false;
			gambleHints[i]=false;
		}
		
		for (int i=0; i<10; i++)
		{
			handPayouts[i]=-1;
		}
		
		
		credits=0;
		gambleLevel=0;
	}
	
	// fields
	
	public int			variantIndex=-1;
	
	public int			selectedIndex=-1;
	
	// card states
	
	public boolean		dealt = false;
	public boolean		gambling = false;
	public int[]		previousCards=new int[5];
	public int[]		cards=new int[5];
	public boolean[]	held=new boolean[5];
	public boolean[]	gambleHints=new boolean[5];
	
	// payout
	
	public int[]		handPayouts=new int[10];
	public int			credits;
	public int			gambleLevel;

	/**
	 * Snaps v to the 1, 2, 3, 4, 5 steps of its decade: for v = 250 the m = 100 pass finds v <
	 * 300, giving 300 up or 100 down. Rounding down below 2 gives 1 / 2 in int math, which is 0.
	 */
	public double roundChip(double v, boolean up)
	{
		double moneyValue = 0;
		for(int m=1; m<Integer.MAX_VALUE; m*=10){
			if(v<2*m){
				moneyValue=up ? 2*m : m/2;
				break;
			}
			if(v<3*m){
				moneyValue=up ? 3*m : m;
				break;
			}
			if(v<4*m){
				moneyValue=up ? 4*m : 2*m;
				break;
			}
			if(v<5*m){
				moneyValue=up ? 5*m : 3*m;
				break;
			}
			if(v<10*m){
				moneyValue=up ? 10*m : 4*m;
				break;
			}
		}
		return moneyValue;
	}

	public int evaluateHand(boolean updateStates, boolean onlyHeld)
	{
		// maps a card's rank to its counter slot; the second row counts an ace again after the two for low straights
		final int[][]	wheels=
		{
			{0,1,2,-1,3,4,5,6,7,8,9,10,11,12,-1,-1,-1,-1,-1,-1},
			{13,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1}
		};
		
		int[]		counters=new int[20];
		int[]		realCounters=new int[20];
		int[]		suitCounters=new int[4];
		int[]		nOfKindCounters=new int[6];
		int			nChecked=0;
		int			nWilds=0;
		int			result;
		
		for (int i=0; i<counters.length; i++)
		{
			counters[i]=0;
			realCounters[i]=0;
		}
		
		for (int i=0; i<suitCounters.length; i++)
		{
			suitCounters[i]=0;
		}
		
		for (int i=0; i<=5; i++)
		{
			nOfKindCounters[i]=0;
		}
		
		for (int i=0; i<5; i++)
		{
			if (onlyHeld&&!held[i])
			{
				continue;
			}			
			if (isWild(cards[i]))
			{
				nWilds++;
			}
			else
			if (cards[i]>=0&&cards[i]<80)
			{
				int rank=cards[i]%20;
				int suit=cards[i]/20;
				
				for (int w=0; w<wheels.length; w++)
				{
					if (wheels[w][rank]>=0)
					{
						if (w==0)
						{
							counters[wheels[w][rank]]++;
						}
						realCounters[wheels[w][rank]]++;
					}
				}
				
				suitCounters[suit]++;
			}
		}
		
		// make counts of counters
		
		for (int i=0; i<counters.length; i++)
		{
			nOfKindCounters[counters[i]]++;
		}
		
		// check for n-of-a-kind
		
		nChecked=0;
		
		for (int i=0; i<=5; i++)
		{
			if (nOfKindCounters[i]>0)
			{
				// Largest natural group plus every wild: a pair with one wild gives 3, and five
				// wilds give 0 + 5.
				nChecked=i+nWilds;
			}
		}
		
		// check for n-of-a-wheel
		
		int	checkWheel=0;
		int	wheelRun=0;
						
		for (int i=0; i<realCounters.length; i++)
		{
			if (realCounters[i]>0)
			{
				wheelRun++;
			}
			
			if (i>=5&&realCounters[i-5]>0)
			{
				wheelRun--;
			}
											
			// The window covers slots i - 4 to i; slots 8 to 12 with one card each reach 5 at i =
			// 12, and one wild lets four of the five suffice.
			if (wheelRun+nWilds>=5)
			{
				// check straight
				checkWheel=1;
				break;
			}
		}
		
		// check for n-of-a-suit
		
		int checkSuit=0;
		
		for (int i=0; i<suitCounters.length; i++)
		{
			if (suitCounters[i]+nWilds>=5)
			{
				checkSuit=1;
				break;
			}
		}
		
		// evaluate a hand
		result=-1;
		
		// Checked in this order: five of a kind 9; flush and run together 8, lowered to 7 if any
		// natural card is in counter slot 5 or higher; four 6; flush 4; run 3; three 5 or 2; two
		// pairs 1; qualifying pair 0; otherwise -1.
		if (nChecked==5)
		{
			result=9;
		}
		else
		if (checkSuit==1&&checkWheel==1)			
		{
			result=8;
			
			for (int i=5; i<counters.length; i++)
			{
				if (counters[i]>0)
				{
					result=7;
				}
			}					
		}
		else 
		if (nChecked==4)
		{
			result=6;
		}
		else
		if (checkSuit==1)
		{
			result=4;
		}
		else
		if (checkWheel==1)
		{
			result=3;
		}
		else
		if (nChecked==3)
		{
			// A natural full house, or two pairs plus one wild, which also reaches 3, counts as 5.
			if (nOfKindCounters[3]==1&&nOfKindCounters[2]==1||
				nOfKindCounters[2]==2)
			{
				result=5;
			}
			else
			{
				result=2;
			}
		}
		else
		if (nChecked==2)
		{
			if (nOfKindCounters[2]==2)
			{
				result=1;
			}
			else
			if (counters[0]+nWilds==2||counters[1]+nWilds==2||
				counters[2]+nWilds==2||counters[3]+nWilds==2)
			{
				result=0;
			}
		}
		
		if (updateStates)
		{
			// update hint states of the cards that form the hand
			
			for (int i=0; i<5; i++)
			{
				// Cleared before the held check, so unheld cards also lose any earlier hint.
				gambleHints[i]=false;
				if (onlyHeld&&!held[i])
				{
					continue;
				}
				
				if (result==0)
				{
					continue;
				}
				
				// For pair-based hands only wilds and cards whose rank appears at least twice are
				// marked; any other ranked hand marks every considered card.
				if (result==1||result==2||result==6)
				{
					if (isWild(cards[i]))
					{
						gambleHints[i]=true;
					}
					else
					if (cards[i]>=0&&cards[i]<80)
					{
						int rank=cards[i]%20;
						
						int wheelIndex=wheels[0][rank];
						if (wheelIndex>=0&&counters[wheelIndex]>=2)
						{
							gambleHints[i]=true;
						}
					}
				}
				else
				if (result!=-1)
				{
					gambleHints[i]=true;
				}
			}
		}
		return result;
	}

	// card management
	
	public void toggleHold(int index)
	{
		held[index]=!held[index];
	}
	
	// whether two card codes share a color; a wild card matches any card
	public boolean isSameColor(int cardA, int cardB)
	{
		if (cardA<0||cardB<0)
		{
			return false;
		}	
		
		if (isWild(cardA)||isWild(cardB))
		{
			return true;
		}
		
		// Codes 0 to 39 form one color and 40 to 79 the other: 5 and 25 match, 25 and 45 do not.
		// Wilds are tested first because 80 / 40 would form a third group.
		return cardA/40==cardB/40;		
	}
	
	public boolean canPayOut(boolean includingNoPat)
	{		
		if (getHandIndex()<0)
		{
			return false;
		}
		
		if (!includingNoPat&&getHandIndex()==0)
		{
			return false;
		}
		
		return true;
	}
	
	public int rankHand(boolean updateStates)
	{
		return evaluateHand(updateStates,false);
	}		
		
	public void loadHolds(String holdString)
	{
		// Shorter strings leave the holds unchanged; any character other than '0' means held, so
		// "10100" holds cards 0 and 2.
		if (holdString.length()>=5)
		{
			for (int i=0; i<5; i++)
			{
				held[i]=holdString.charAt(i)!='0';
			}
		}
	}
	
	public boolean isWild(int card)
	{
		boolean isWild=false;
		
		for (int i=0; i<wildCards[variantIndex].length; i++) {
			if (card==wildCards[variantIndex][i])
			{
				isWild=true;
				break;
			}
		}
		
		return isWild;
	}
	
	public void holdAll()
	{
		for (int i=0; i<5; i++)
		{
			held[i]=true;
		}
	}
	
	public void releaseAll()
	{
		for (int i=0; i<5; i++)
		{
			held[i]=false;
		}
	}
	
	public boolean allHeld()
	{
		for (int i=0; i<5; i++)
		{
			if (!held[i])
			{
				return false;
			}						
		}
		
		return true;
	}
	
	public boolean noneHeld()
	{
		for (int i=0; i<5; i++)
		{
			if (held[i])
			{
				return false;
			}						
		}
		
		return true;
	}
	
	public int getHandIndex()
	{
		return rankHand(false);
	}
	
	public int getPayout()
	{
		// Hand index 5 pays 12 from the table; -1 pays 0.
		return getHandIndex()>=0 ? payoutTable[variantIndex][getHandIndex()] : 0;
	}
	
	public String toHoldString()
	{
		String holdString="";
		
		for (int i=0; i<5; i++)
		{
			holdString+=held[i] ? "1" : "0";
		}
		
		return holdString;
	}	
}
