/*
 * Holds the Bet objects on one layout and merges repeated bets on the same type and number into
 * one stake capped by maxBet. Bets enter the list only through add, which rejects invalid ones,
 * and they leave through reduce, removeBet, removeAt, removeWinners, removeLosers and clear. After
 * a spin, calculateWinnings totals the payouts for the results, and isValid checks that no single
 * result pays more than the total staked. setMaxBet must be called with a positive value before
 * add can store any bet, because maxBet starts at 0 and every amount is capped to it.
 */
package com.rennonex.roulette.bets;

import java.util.Vector;


public class BetList  {
    /**
     * Limits passed to every setAmount call; maxBet caps each stake, and minBet is passed along
     * but does not change the result of Bet.capAmount.
     */
    double maxBet, minBet;
    /**
     * Raw Vector of Bet holding at most one entry per type and number, because add merges
     * duplicates.
     */
    Vector bets;
    
    
    //===========================================
    //   public interface
    //===========================================
    public BetList() {
        bets = new Vector();
    }
    
    
    
    /**
     * For each result 0 to 36, sums the payout of every bet covering it and fails if that sum
     * exceeds the total staked. Example: two stakes of 1, one of them straight up, pay 36 on that
     * number against 2 staked. The method also returns false for an empty list or a single bet,
     * even when the payout test passes.
     */
    public boolean isValid() {
        boolean result = false;
        
        double totalSpent = totalAmount();
        for (int i = 0; i <= 36; ++i) {  // check for each possible hit
            double totalWins = 0;        
            for (int j = 0; j < count(); ++j) {
                if  (get(j).covers(i)) totalWins += get(j).getWinnings();
            }
            if (totalWins > totalSpent) return result;
        }
        
        if (count() > 1) result = true;               // you can't have just 1 bet
        return result;
    }
    
    
    public BetList copyAll() {
        return copyRange(0,count());
    }
    
    
    
    public double totalAmount() {
        double result = 0;
        for (int i = 0; i < count(); ++i) {
            result += get(i).getAmount();
        }
        
        return result;
    }
    
    
    
    /**
     * The lookup goes through Bet.equals, so the argument's amount is ignored and the stored bet
     * is returned with its own amount; the result is null when no bet matches or when bet is null.
     */
    public Bet find(Bet bet) {
        Bet result = null;
        
        if (bet == null) return result;
        
        int index = bets.indexOf(bet);
        if (index >= 0) result = get(index);
        return result;
    }
    
    
    // returns 'true' when the amount of the matching bet was reduced
    public boolean reduce(Bet bet) {
        // Subtracts bet's amount from the matching stored bet and drops that entry once it reaches
        // 0, e.g. stored 10 minus 4 leaves 6. Returns false for an invalid or unmatched bet, for a
        // reduction larger than the stored stake, or for a zero reduction, since setAmount then
        // reports no change.
        boolean result = false;
        if (!bet.isValid()) return result;
                
        int index = bets.indexOf(bet);
        if (index < 0) return result;
        
        Bet b = get(index);
        if (bet.getAmount() > b.getAmount()) return result;
        
        if (b.setAmount(b.getAmount() - bet.getAmount(), maxBet, minBet)) {
            if (b.getAmount() == 0) {
                bets.removeElementAt(index);
            }
            result = true;
        }
        
        return result;
    }
    
    
    
    public void removeWinners(int[] hits) {
        // Removes every bet covering at least one non-negative hit; i steps back after each
        // removal because the later elements shift down one place.
        for (int i = 0; i < bets.size(); ++i) {
            if (get(i).countWinning(hits) > 0) {
                removeAt(i);
                --i;
            }
        }
    }
    

    public void clear() {
        bets.setSize(0);
    }
    
    
    /**
     * Copies the bets at from up to to-1, with their amounts, into a new list that carries the
     * same limits; out-of-range bounds are clamped to 0 and count(). Each copy passes through add,
     * so a stake above this list's maxBet is capped.
     */
    public BetList copyRange(int from, int to) {
        if (from < 0) from = 0;
        if (to >= count()) to = count();
        
        BetList result = new BetList();
        result.setMaxBet(maxBet);
        result.setMinBet(minBet);
        
        for (int i = from; i < to; ++i) {
            Bet newBet = get(i).copy();
            result.add(newBet);
        }
        return result;
    }
    
    
    
    public void setMaxBet(double maxBet) {
        this.maxBet = maxBet;
    }
    
    
    public void setMinBet(double minBet) {
        this.minBet = minBet;
    }
    
    
    /**
     * Removes every stored bet with this type and number; i-- re-checks the same index after the
     * shift.
     */
    public boolean removeBet(int betType, int number) {
        boolean result = false;
        
        for (int i = 0; i < count(); ++i) {
            Bet b = get(i);
            if (b.getNumber() == number && b.getType() == betType) {
                bets.removeElementAt(i--);
                result = true;
            }
        }
        
        return result;
    }
    
    
    public void removeAt(int index) {
        bets.removeElementAt(index);
    }
    
    
    public void removeLosers(int [] hits) {
        // Keeps only the bets that cover at least one hit, with the same step-back as
        // removeWinners.
        for (int i = 0; i < bets.size(); ++i) {
            if (get(i).countWinning(hits) <= 0) {
                removeAt(i--);
            }
        }
    }
    
 
    
    public boolean add(Bet bet) {
        // A new bet is stored as the same object, not a copy. Its amount is zeroed first so that
        // setAmount sees a change and returns true even when the bet already carries that amount,
        // which also means a zero stake is never stored. A bet matching an existing entry instead
        // adds its amount to that entry, capped at maxBet, and is not stored itself.
        boolean result = false;
        
        if (!bet.isValid()) return result;       
                
        int index = bets.indexOf(bet);
        if (index < 0) {
        	double betAmount = bet.getAmount();
            bet.setAmount(0,  maxBet, minBet);
            if (bet.setAmount(betAmount, maxBet, minBet)) {
                result = true;
                bets.addElement(bet);
            }
        }
        else {
            Bet old = get(index);
            result = old.setAmount(bet.getAmount() + old.getAmount(), maxBet, minBet);
        }
       
        return result;
    }
    
    
    
    /**
     * Sums each bet's payout times the number of entries in winning that it covers, so a result
     * listed twice pays twice. With lastHalfBet, each 0 in winning also returns half the stake of
     * every parity, colour and high bet, e.g. winning {0} with a red stake of 10 adds 5.
     */
    public double calculateWinnings(int[] winning, boolean lastHalfBet) {
        double result = 0;
        
        for (int i = 0; i < bets.size(); ++i) {
            Bet b = get(i);
            result += b.getWinnings() * b.countWinning(winning);
        }
        
        if (lastHalfBet) {
            for (int i = 0; i < winning.length; ++i) {
                if (winning[i] == 0) {
                    for (int j = 0; j < bets.size(); ++j) {
                        Bet b = get(j);
                        if (b.getType() == Bet.BET_PARITY || b.getType() == Bet.BET_COLOUR ||
                            b.getType() == Bet.BET_HIGH) result += b.getAmount()/2;
                    }
                }
            }
        }
        
        return result;
    }
    
    
    public int count() {
        return bets.size();
    }
    
 
    
    /**
     * Returns null for an index outside 0 to count()-1.
     */
    public Bet get(int index) {
        if (index >= 0 && index < bets.size()) {
            return (Bet)bets.elementAt(index);
        }
        else {            
            return null;
        }
    }


    
    /**
     * Sets the amount on the given object through this list's limits and returns that object;
     * whether setAmount succeeded is not reported, and an invalid amount leaves the old value in
     * place.
     */
    public Bet applyLimits(Bet bet, double amount) {
        bet.setAmount(amount, maxBet, minBet);
        return bet;
    }
    
    
 

    
}
