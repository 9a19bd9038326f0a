package com.rennonex.slot.client;

/**
 * A joker of the game as the server describes it: the symbol, its multiplier, how many symbols
 * more than itself it counts for, and the symbols it stands for (empty for all).
 */
public class FeatureTrigger {

    private final char symbol;
    private final int multiplier;
    private final int amount;
    private final String replaces;

    public FeatureTrigger(char symbol, int multiplier, int amount, String replaces) {
        this.symbol = symbol;
        this.multiplier = multiplier;
        this.amount = amount;
        this.replaces = replaces == null ? "" : replaces;
    }

    public char getSymbol() {
        return symbol;
    }

    /**
     * The symbols more than itself the joker counts for on a line.
     */
    public int getAmount() {
        return amount;
    }

    /**
     * Whether the joker stands for the given symbol. An empty list stands for every symbol unless
     * only listed symbols count.
     */
    public boolean appliesTo(char sym, boolean listedOnly) {
        if (replaces.length() == 0) {
            return !listedOnly;
        }
        return replaces.indexOf(sym) >= 0;
    }
}
