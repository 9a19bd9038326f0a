package com.rennonex.slot.server;

/**
 * A joker of a game variation: a symbol that stands for others (all of them when replaces is
 * null), multiplies the win it takes part in and may count for more than one symbol.
 */
public class JackpotLine {
    char symbol;
    int multiplier;
    int extension;
    String replaces;

    public JackpotLine(char symbol, int multiplier, int extension, String replaces) {
        this.symbol = symbol;
        this.multiplier = multiplier;
        this.extension = extension;
        this.replaces = replaces;
    }
}
