package com.rennonex.slot.client;

/**
 * This class represents a single win, which typically
 * can be a line win on a payline or a scatter win on the gamegrid.<br>
 * It stores the winning symbol, the count of symbols, the start reel,
 * free spins, multiplier, cash and games values and optional details.
 */
public abstract class SingleWin {

	/** The winning symbol. */
	public final char symbol;

	/** Amount of symbols to win on with this win. */
    public final int count;

    /** Multiplier value. */
    public final double multiplier;

    /** The free spins value (0 if no freespins spawned). */
    public final int freeSpins;

	/** The cash win value. */
    public final double cash;

    /** The bonus games value. */
    public final int games;

    /** The start reel of the win. */
    public final int startReel;

    /** Optional details string. */
    private final String details;

    /**
     * Stores the values of the win: symbol, start reel, count,
     * free spins, multiplier, cash, games and details.
     */
    public SingleWin(char symbol, int startReel, int count, int freeSpins, double multiplier, double cash, int games, String details) {
        // No value is checked. Subclasses pass a blank symbol, zeros or null details for the
        // values they don't use.
        this.symbol = symbol;
        this.count = count;
        this.freeSpins = freeSpins;
        this.multiplier = multiplier;
        this.cash = cash;
        this.games = games;
        this.startReel = startReel;
        this.details = details;
    }

    /** Returns a copy of this win with a different symbol. */
    public abstract SingleWin withSymbol(char sym);
    
    /** Finds the win line/scatter cells within the given game layout data. */
    public abstract CellSet findWinPositions(char[][] layout, CellSet[] allWins);
    
	/** Returns the stored details for this win. */
	public String getDetails() {
		// May be null, as with wins built without details.
		return details;
	}
	
    /**
     * This method constructs a string representation for this single win object.<br>
     * This is a simple symbol count with a symbol value returned.
     */
    public String toString() {
		StringBuilder s = new StringBuilder();
		// Example: count 3, symbol 'A' and 10 free spins give SingleWin[3x 'A' -> freespins: 10].
		s.append("SingleWin[").append(count).append("x '").append(symbol).append("'");
		// Free spins are listed only when positive. Multiplier, cash, games and details are left
		// out.
		if (freeSpins > 0) {
			s.append(" -> freespins: " + freeSpins);
		}
		s.append("]");
		return s.toString();
    }
}
