/*
 * Models one roulette bet as a type code, a number whose meaning depends on the type, and a staked
 * amount, and answers which results 0 to 36 it covers and what it pays when one is hit. isValid
 * bounds number per type and keeps amount non-negative; the constructor and fromString check that
 * rule, and setAmount rolls back any change that breaks it. Stakes are capped by capAmount inside
 * setAmount. equals and hashCode use type and number only, so bets on the same spot compare equal
 * whatever their stakes, and serialize writes the semicolon form that fromString reads back.
 */
package com.rennonex.roulette.bets;

import com.rennonex.util.MathUtil;
import com.rennonex.util.Utils;
import com.rennonex.logging.Log2;


public class Bet {
    /**
     * Type code, one of the BET_ constants 0 to 16; isValid rejects anything outside that range.
     */
    int type;
    /**
     * Position selector whose meaning depends on type, turned into covered results by covers; its
     * upper bound per type is enforced by isValid.
     */
    int number;
    /**
     * Stake; setAmount never leaves it negative, since a negative value fails isValid and the old
     * amount is restored.
     */
    double amount;
    
    
    //========================================================
    //   Public Interface
    //========================================================
    public static final int BET_STRAIGHT_UP = 0;    // z = value
    public static final int BET_SPLIT       = 1;    // z = index of bottom left
    public static final int BET_STREET      = 2;    // z = index of leftmost
    public static final int BET_CORNER      = 3;    // z = index of bottom left
    public static final int BET_SIX_LINE    = 4;    // z = index of leftmost
    public static final int BET_COLUMN      = 5;    // z = row
    public static final int BET_DOZEN       = 6;    // z = row
    public static final int BET_ROW         = 7;    // z = row index
    public static final int BET_HIGH        = 8;    // z = 0 lower half, 1 upper half
    public static final int BET_COLOUR      = 9;    // z = 0 red, 1 black
    public static final int BET_PARITY      = 10;      // z = 0 even, 1 odd
    /**
     * Types 11 to 16 take no position, so isValid accepts only number 0 for them.
     */
    public static final int BET_ZERO        = 11;   // covers numbers 0, 1, 2
    public static final int BET_ZERO_STREET = 12;   // covers number 0, 2, 3
    public static final int BET_PENTA       = 13;   // covers 0, 1, 2, 3
    public static final int BET_TIER        = 14;   // covers 0,1    
    public static final int BET_ORPHELINE   = 15;   // covers 0,2        
    public static final int BET_NEIGHBOURS  = 16;      // covers 0,3        
    
    
    
    /**
     * Starts with a zero stake; the amount is set afterwards through setAmount or, in fromString
     * and copy, by direct assignment.
     */
    public Bet(int type, int number) {
        this.type = type;
        this.number = number;
        this.amount = 0;

        Log2.checkCondition(isValid(), "bet not valid");
    }
    
    
    
    /**
     * Returns maxBet for every bet type; neither bet nor minBet affects the result, so setAmount
     * applies only an upper limit.
     */
    public static double capAmount(int bet, double maxBet, double minBet) {
    	return maxBet; // the same cap for every bet type
    }
    
    
    
    /**
     * Parses the type;number;amount form written by serialize, e.g. "3;0;5.0" gives a corner bet
     * on 1, 2, 4 and 5 with stake 5. Returns null when fewer than three fields are present, and
     * fields after the third are ignored. The amount is assigned directly, so it bypasses the cap
     * in setAmount.
     */
    public static Bet fromString(String s) {
        // split into the 3 parts
        String [] components = Utils.split(s,";",false);
        if (components.length < 3) {
            return null;
        }
        int bet_type = MathUtil.parseInt(components[0]);
        int bet_number = MathUtil.parseInt(components[1]);
        double bet_amount = MathUtil.parseDouble(components[2]);       
        
        Bet bet = new Bet(bet_type,bet_number);
        bet.amount = bet_amount;
        
        Log2.checkCondition(bet.isValid(), "bet not valid");

        return bet;
    }
    
    
    // couple of utility methods
    public static boolean isRed(int val) {
        // The 18 red numbers; 0 is in neither this set nor the black one, so a colour bet never
        // covers 0.
        return val==1 || val == 3 || val == 5 || val == 7 || val == 9 || 
               val==12 || val == 14 || val == 16 || val == 18 || val == 19 ||
               val==21 || val == 23 || val == 25 || val == 27 || val == 30||
               val==32 || val == 34 || val == 36; 
    }
    
    
    public static boolean isBlack(int i) {
        // The other 18 numbers from 1 to 36, those not listed by isRed.
        return i == 2 || i == 4 || i == 6 || i == 8 || i == 10 || 
               i == 11 || i == 13 || i == 15 || i == 17 || i == 20||
               i == 22 || i == 24 || i == 26 || i == 28 || i == 29||
               i == 31 || i == 33 || i == 35;
    }
    
    
    // tells how many of hits are covered by this bet
    public int countWinning(int[] hits) {
        int count = 0;
        // Each entry is tested separately, so a number repeated in hits counts once per
        // occurrence; negative entries are skipped.
        for (int i = 0; i < hits.length; ++i) {
            if (hits[i] < 0) continue;
            if (covers(hits[i])) ++count;
        }
        return count;
    }
    
    
    /**
     * Builds a new Bet with the same type, number and amount; the amount is assigned directly, so
     * it is not capped again.
     */
    public Bet copy() {
        Bet result = new Bet(type,number);
        result.amount = amount;
        return result;
    }

    
    
    /**
     * Caps amount at capAmount, stores it, and returns true only when the stored value changed and
     * the bet is still valid. An invalid result, such as a negative amount, restores the old
     * amount and returns false. Example: with maxBet 100, setAmount(150) stores 100 and returns
     * true; repeating the call returns false because nothing changed.
     */
    public boolean setAmount(double amount, double maxBet, double minBet) {
        boolean result = false;
        
        double oldAmount = this.amount;
        
        if (amount > capAmount(type, maxBet, minBet)) {
            amount = capAmount(type, maxBet, minBet);
        }
        
        this.amount = amount;
        result = (this.amount != oldAmount);
        if (!isValid()) {
            result = false;
            this.amount = oldAmount;
        }
        
        return result;
    }
    
    
    /**
     * Maps number to the results it covers according to type; any hit outside 0 to 36 is never
     * covered.
     */
    public boolean covers(int hit) {

        if (hit < 0 || hit > 36) return false;
        switch(type) {
        case BET_STRAIGHT_UP:
            if (number == hit) return true;
            break;
        case BET_SPLIT:
            // The integer division shifts the pair by one on every second index: number 0 covers 1
            // and 2, 1 covers 2 and 3, 2 covers 4 and 5, and 3 covers 5 and 6.
            if (hit == number + 1 + number/2 || 
                hit == number + 2 + number/2) return true;
            break;
            
        case BET_STREET:
            // Covers number+1 and number+4, e.g. number 2 covers 3 and 6.
            if (hit == number + 1 || hit == number + 4) return true;
            break;
            
        case BET_CORNER:
            // Uses the same shifted pair as split plus the pair three above it: number 0 covers 1,
            // 2, 4 and 5, and number 1 covers 2, 3, 5 and 6.
            if (hit == number + 1 + number/2 || 
                hit == number + 2 + number/2 || 
                hit == number + 4 + number/2 || 
                hit == number + 5 + number/2) return true;
            break;
        
        case BET_SIX_LINE:
            // Six consecutive results starting at number*3+1, e.g. number 1 covers 4 to 9.
            if (hit == number*3 + 1 || 
                hit == number*3 + 2 || 
                hit == number*3 + 3 || 
                hit == number*3 + 4 || 
                hit == number*3 + 5 || 
                hit == number*3 + 6) return true;
            break;
            
        case BET_COLUMN:
            // Blocks of twelve: number 0 covers 1 to 12, 1 covers 13 to 24, and 2 covers 25 to 36.
            if (hit >= number*12 + 1 && hit <= number*12+12) return true; 
            break;
            
        case BET_DOZEN:
            // Blocks of three: number 2 covers 7 to 9.
            if (hit >= number*3 + 1 && hit <= number*3+3) return true;
            break;
            
        case BET_ROW:
            // Groups results by (hit-1) mod 3, e.g. number 0 covers 1, 4, 7 and so on; for hit 0
            // the Java remainder is -1, so no row covers 0.
            if (number == (hit-1) % 3) return true;
            break;
            
        case BET_HIGH:
            // Number 0 covers 1 to 18 and number 1 covers 19 to 36.
            if (hit >= number*18 + 1 && hit <= number*18+18) return true;
            break;
             
        case BET_COLOUR:
            if ((number == 0 && isRed(hit)) ||
                 (number == 1 && isBlack(hit))) return true;
            break;
            
        case BET_PARITY:
            // Number 0 covers even and 1 covers odd results; 0 is excluded even though 0%2 is 0.
            if (hit%2 == number && hit != 0) return true;
            break;
            
        case BET_ZERO:
            if (hit == 0 || hit == 1 || hit == 2) return true;
            break;
            
        case BET_ZERO_STREET:
            if (hit == 0 || hit == 2 || hit == 3) return true;
            break;
            
        case BET_PENTA:
            if (hit == 0 || hit == 1 || hit == 2 || hit == 3) return true;
            break;
            
        case BET_TIER:
            if (hit == 0 || hit == 1) return true;
            break;
        
        case BET_ORPHELINE:
            if (hit == 0 || hit == 2) return true;
            break;
            
        case BET_NEIGHBOURS:
            if (hit == 0 || hit == 3) return true;
            break;
        }
        
        return false;
    }

    

    public int getNumber() {
        return number;
    }
    

    public double getAmount() {
        return amount;
    }

    
    public int getType() {
        return type;
    }    

  
    
    /**
     * Returns false for a negative amount, a type outside 0 to 16, a negative number, or a number
     * at or above the limit for its type; otherwise returns true. Each limit keeps the results
     * derived by covers within 1 to 36, e.g. split 23 covers 35 and 36.
     */
    public boolean isValid() {
        boolean result = false;
    	
        if (amount < 0) return false;
        
        if (type < 0 || type > 16 || number < 0) return false;
        
        switch(type) {
        case BET_STRAIGHT_UP:
            if (number >= 37) return false;
            break;
        case BET_SPLIT:
            if (number >= 24) return false;
            break;
        case BET_STREET:
            if (number >= 33) return false;
            break;
        case BET_CORNER:
            if (number >= 22) return false;
            break;
        case BET_SIX_LINE:
            if (number >= 11) return false;
            break;
        case BET_COLUMN:
            if (number >= 3) return false;
            break;
        case BET_DOZEN:
            if (number >= 12) return false;
            break;
        case BET_ROW:
            if (number >= 3) return false;
            break;
        case BET_HIGH:
            if (number >= 2) return false;
            break;            
        case BET_COLOUR:
            if (number >= 2) return false;
            break;
        case BET_PARITY:
            if (number >= 2) return false;
            break;
        case BET_ZERO:
            if (number >= 1) return false;
            break;
        case BET_ZERO_STREET:
            if (number >= 1) return false;
            break;
        case BET_PENTA:
            if (number >= 1) return false;
            break;        
        case BET_TIER:
            if (number >= 1) return false;
            break;        
        case BET_ORPHELINE:
            if (number >= 1) return false;
            break;        
        case BET_NEIGHBOURS:
            if (number >= 1) return false;
            break;        
        }
        
        result = true;
        return result;
    }


    
    /**
     * Equality ignores amount: two bets match when type and number match, which is how BetList
     * finds an existing bet to merge a new stake into.
     */
    public boolean equals(Object obj) {
        boolean result = false;
        
        if (obj instanceof Bet) {
            Bet vb = (Bet)obj;
            if (type == vb.type && number == vb.number) result = true;
        }
        
        return result;
    }
    
  
    /**
     * Payout for one covered result, the stake times a factor that depends on type, e.g. a
     * straight-up stake of 2 returns 72; a type outside the listed codes gives 0.
     */
    public double getWinnings() {
        double result;
        
        switch (type) {
            case BET_STRAIGHT_UP:
                result = getAmount()*36; break;
            case BET_SPLIT: 
                result = getAmount()*18; break;
            case BET_STREET: 
                result = getAmount()*18; break;
            case BET_CORNER:
                result = getAmount()*9; break;
            case BET_SIX_LINE:
                result = getAmount()*6; break;
            case BET_COLUMN: 
                result = getAmount()*3; break;
            case BET_DOZEN: 
                result = getAmount()*12; break;
            case BET_ROW: 
                result = getAmount()*3; break;
            case BET_HIGH:
                result = getAmount()*2; break;                
            case BET_COLOUR:
                result = getAmount()*2; break;
            case BET_PARITY: 
                result = getAmount()*2; break;
            case BET_ZERO:
                result = getAmount()*12; break;
            case BET_ZERO_STREET:
                result = getAmount()*12; break;
            case BET_PENTA:
                result = getAmount()*9; break;
            case BET_TIER:
                result = getAmount()*18; break;
            case BET_ORPHELINE:
                result = getAmount()*18; break;            
            case BET_NEIGHBOURS:
                result = getAmount()*18; break;            
            default: result = 0; break;
        }
        
        return result;
    }
    
    
    
    /**
     * Produces the form read back by fromString, e.g. type 1, number 4, amount 2.5 gives 1;4;2.5.
     */
    public String serialize() {
        return type+";"+number+";"+amount;
    }
    
    
    /**
     * Same result as copy: a new Bet carrying this type, number and amount.
     */
    public Bet duplicate() {
        Bet result = new Bet(type, number);
        result.amount = amount;
        return result;
    }
 
    
 
    /**
     * Consistent with equals, since it also ignores amount: type 3, number 5 gives 3<<8|5 = 773.
     * Valid numbers stay below 256, so distinct valid bets get distinct codes.
     */
    public int hashCode() {
        return type<<8 | number;
    }
    
    
    
    /**
     * Short label type_number without the amount, e.g. 0_17.
     */
    public String toString() {
        return type + "_" + number;
    }
    
    
}
