package com.rennonex.slot.server;

/**
 * A joker of a game variation: a symbol that stands for others (all of them when replaces is
 * null), multiplies the win it takes part in and may count for more than one symbol. A jackpot
 * line of the definition log uses the same type with its id, limit, value and description.
 */
public class JackpotLine {
    char symbol;
    int multiplier;
    int extension;
    String replaces;

    int id;
    long limit;
    long value;
    String description;

    public JackpotLine(char symbol, int multiplier, int extension, String replaces) {
        this.symbol = symbol;
        this.multiplier = multiplier;
        this.extension = extension;
        this.replaces = replaces;
    }
}
