/*
 * Fills the inherited HoldState fields from one semicolon-separated state string and exposes the
 * gambling flag.
 */
package com.rennonex.americanpoker.client;

import com.rennonex.americanpoker.logic.HoldState;
import com.rennonex.americanpoker.logic.Tokens;
import com.rennonex.util.MathUtil;

public class GameStateParser extends HoldState {
	
	/**
	 * Reads 36 tokens in a fixed order: variant, selection, dealt and gambling; then, for each of
	 * five cards, previous card, card, held and gamble hint; then ten hand payouts, credits and
	 * gamble level. Any nonzero number becomes true for the boolean fields.
	 */
	public void parse(String s) {
        Tokens.init(s, ";");
        variantIndex=MathUtil.parseNumber(Tokens.next());
        selectedIndex=MathUtil.parseNumber(Tokens.next());
        dealt=MathUtil.parseNumber(Tokens.next())!=0;
        gambling=MathUtil.parseNumber(Tokens.next())!=0;

        for (int i=0; i<5; i++) {
            previousCards[i]=MathUtil.parseNumber(Tokens.next());
            cards[i]=MathUtil.parseNumber(Tokens.next());

            held[i]=MathUtil.parseNumber(Tokens.next())!=0;
            gambleHints[i]=MathUtil.parseNumber(Tokens.next())!=0;
        }

        for (int i=0; i<10; i++) {
            handPayouts[i] = MathUtil.parseNumber(Tokens.next());
        }
        credits=MathUtil.parseNumber(Tokens.next());
        gambleLevel=MathUtil.parseNumber(Tokens.next());
	}
	
	/**
	 * The gambling flag from the last parse. clearGambling resets it.
	 */
	public boolean isGambling() {
		return gambling;
	}
	
	public void clearGambling() {
		gambling=false;
	}
}
