/*
 * Holds the configuration of a slot game: symbols, paylines, reel strips, payout rules, jackpots,
 * bets, multipliers and limits. Package-private setters fill it in. The public array getters,
 * except getMultipliers when nothing is set, return fresh arrays, so callers cannot replace
 * entries in the stored ones. Setting the paylines also derives the grid height and width from the
 * largest row and column the lines use. The SlotHost given at construction supplies the minimum
 * visible value that computeMaxPayout compares against.
 */
package com.rennonex.slot.client;

public final class GameConfig {
    private char[] symbols;
    private PayoutRule[] features;
    private CellSet[] lines;
    private FeatureTrigger[] jackpots;
    private SymbolGrid[] reels;
    private String name;
    private int rowHeight;
    private int reelWidth;
    private int freeSpins;
    private int freeSpinsBonus;
    private int minBet;
    private int maxBet;
    private int maxWin;
    private int spinLimit;
    private int[] bets;
    private String description;
	private int[] multipliers;
	private int initialCredit;
	/**
	 * Fixed for the object's lifetime; computeMaxPayout reads getMinVisible from it on each call.
	 */
	private final SlotHost config;
    
    /** Constructs a GameConfig with the given SlotHost config (will be used for e.g. min visibility computations). */
    public GameConfig(SlotHost config) {
    	// Only reels and jackpots start as empty arrays. Symbols, lines, bets, features and
    	// multipliers stay null until their setters run, so getLines, getBets, getFeatures and
    	// computeMaxPayout need those setters called first.
    	this.config = config;
    	this.reels = new SymbolGrid[0];
    	this.initialCredit = 0;
    	this.jackpots = new FeatureTrigger[0];
    	this.spinLimit = 0;
	}
    
    public String getName() {
        return this.name;
    }
    
    void setMinBet(int betPerLine) {
        this.minBet = betPerLine;
    }
    
    void setName(String name) {
        this.name = name;
    }
    
    void setSymbols(char[] symbols) {
        this.symbols = symbols;
    }
    
    void setBets(int[] bets) {
        this.bets = bets;
    }
    
    void setFeatures(PayoutRule[] features) {
        this.features = features;
    }
    
    void setLines(CellSet[] lines) {
        this.lines = lines;
        // Height and width are recomputed from scratch as the largest row and column index over
        // every cell of every line, plus one. Example: cells with rows 0 to 2 and columns 0 to 4
        // give rowHeight 3 and reelWidth 5; an empty array gives 1 and 1.
        this.reelWidth = 0;
        this.rowHeight = 0;
        
        for (int outer = 0; outer < lines.length; outer++) {
        	for (int inner = 0; inner < lines[outer].size(); inner++) {
	            if (lines[outer].getRow(inner) > this.rowHeight) this.rowHeight = lines[outer].getRow(inner);
	            if (lines[outer].getColumn(inner) > this.reelWidth) this.reelWidth = lines[outer].getColumn(inner);
        	}
        }
        this.rowHeight++;
        this.reelWidth++;
    }
    
    void setJackpots(FeatureTrigger[] jackpots) {
    	this.jackpots = jackpots;
    }
    
    void setReels(char[][][] gameData) {
        // Each outer entry becomes one SymbolGrid, so getReelCount equals gameData.length.
        this.reels = new SymbolGrid[gameData.length];
        for (int outer = 0; outer < gameData.length; outer++) {
            this.reels[outer] = new SymbolGrid(gameData[outer]);
        }
    }
    
    void setMaxBet(int maxBet) {
        this.maxBet = maxBet;
    }
    
    void setDescription(String description) {
        this.description = description;
    }
    
    void setMultipliers(int[] multipliers) {
        this.multipliers = multipliers;
    }
    
    public CellSet[] getLines() {
        // The array is new, but its CellSet elements are the same objects as the stored ones.
        CellSet[] lineData = new CellSet[this.lines.length];
        for (int outer = 0; outer < this.lines.length; outer++) {
            lineData[outer] = this.lines[outer];
        }
        return lineData;
    }
    
    public int getReelWidth() {
        return this.reelWidth;
    }
    
    void setMaxWin(int maxWin) {
        this.maxWin = maxWin;
    }
    
    public int getRowHeight() {
        return this.rowHeight;
    }
    
    void setInitialCredit(int credit) {
    	this.initialCredit = credit;
    }
    
    void setSpinLimit(int spinLimit) {
    	this.spinLimit = spinLimit;
    }
    
    /**
     * Unlike the public array getters, this returns the stored array itself, so changes to it
     * affect this config.
     */
    SymbolGrid[] getReels() {
        return this.reels;
    }
    
    public int getReelCount() {
        return this.reels.length;
    }
    
    void setFreeSpins(int freeSpins) {
        this.freeSpins = freeSpins;
    }
    
    void setFreeSpinsBonus(int freeSpinsBonus) {
        this.freeSpinsBonus = freeSpinsBonus;
    }
    
    public int[] getBets() {
        int[] copy = new int[this.bets.length];
        for (int outer = 0; outer < this.bets.length; outer++) {
            copy[outer] = this.bets[outer];
        }
        return copy;
    }
    
    public int[] getMultipliers() {
    	// Multipliers are optional; null means none were set, and resolveBet in SlotController
    	// checks for it.
    	if (this.multipliers == null) {
    		return null;
    	}
        int[] copy = new int[this.multipliers.length];
        for (int outer = 0; outer < this.multipliers.length; outer++) {
            copy[outer] = this.multipliers[outer];
        }
        return copy;
    }
    
    public int getMinBet() {
        return this.minBet;
    }
    
    public int getMaxBet() {
        return this.maxBet;
    }
    
    public int getMaxWin() {
    	return this.maxWin;
    }
    
    public final boolean isWithinLimit() {
        // With a non-negative maxWin only maxWin is checked; a negative maxWin lets maxBet decide.
        // Whichever value is checked yields false only when it equals Integer.MAX_VALUE.
        return (maxWin >= 0) ? maxWin < Integer.MAX_VALUE : maxBet < Integer.MAX_VALUE;
    }
    
    public PayoutRule[] getFeatures() {
        PayoutRule[] copy = new PayoutRule[this.features.length];
        for (int outer = 0; outer < features.length; outer++) {
            copy[outer] = this.features[outer];
        }
        return copy;
    }
    
    public FeatureTrigger[] getJackpots() {
    	FeatureTrigger[] copy = new FeatureTrigger[this.jackpots.length];
    	for (int outer = 0; outer < jackpots.length; outer++) {
    		copy[outer] = this.jackpots[outer];
    	}
    	return copy;
    }
    
    public boolean hasJackpots() {
        return this.jackpots.length > 0;
    }
    
    public String getDescription() {
        return this.description;
    }
    
    /** Computes the smallest product of bet and multiplier that is not below the host's minimum visible value. */
    public int computeMaxPayout() {
    	// Starts at Integer.MAX_VALUE, which is also the result when no product reaches the
    	// minimum visible value. Example: bets {1, 2}, multipliers {5, 10} and minimum 6 give
    	// products 5, 10, 10 and 20; 5 is skipped and 10 is returned.
    	int max = Integer.MAX_VALUE;
    	for (int b = 0; b < bets.length; b++) {
    		int multis = multipliers.length;
    		for (int m = 0; m < multis; m++) {
    			int win = bets[b] * multipliers[m];
    			if (win >= config.getMinVisible() && win < max) {
    				max = win;
    			}
    		}
    	}
        return max;
    }
    
    public int getSpinLimit() {
    	return spinLimit;
    }
    
    public int getFreeSpins() {
    	return freeSpins;
    }
    
    public int getEffectiveFreeSpins() {
    	// A positive bonus count replaces the base count: freeSpins 10 with bonus 0 gives 10, and
    	// with bonus 15 gives 15.
    	return (freeSpinsBonus <= 0 ? freeSpins : freeSpinsBonus);
	}
}
