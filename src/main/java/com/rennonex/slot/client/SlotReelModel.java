/*
 * Holds the reel game state that option handlers set through package-private setters, and derives
 * views of that state for the rest of the client. When a per-variant translation table is present,
 * it swaps symbol characters in both the reel grid and the win symbols. These results are cached
 * in cachedGrid, cachedSymbols and winCells. setVariant clears all three caches when the variant
 * changes, setSymbols clears the two symbol-based ones, and nothing else clears them. Limits and
 * visible columns combine the host-built GameConfig with the grid size and the host's visibility
 * bounds.
 */
package com.rennonex.slot.client;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Central game state for the reels.
 */
public class SlotReelModel {

	private final SlotHost host;

	/**
	 * Symbol translation tables, one per reel set
	 */
	private Vector variantTables;

	private String[] labels;
	
	/**
	 * Position for each reel
	 */
	private int[] reelStops;

	private double ratio;

	/**
	 * Current reel set
	 */
	private int variant;

	private boolean autoStop;

	private boolean resultSettled;

	private SingleWin[] symbols;

	private SingleWin[] cachedSymbols;

	private String[] symbolNames;

	private final GameConfig reelStrip;

	/**
	 * Without the limit the payout is unbounded. Otherwise a non-negative configured maximum win
	 * applies, and failing that the maximum bet times the cell count, so a maximum bet of 5 on a 5
	 * by 3 grid gives 75.
	 */
	public final double getMaxPayout() {
		if (!reelStrip.isWithinLimit())
			return Double.MAX_VALUE;
		if (reelStrip.getMaxWin() >= 0)
			return reelStrip.getMaxWin();
		return (double) reelStrip.getMaxBet() * reelWidth * reelHeight;
	}

	public double getRatio() {
		return ratio;
	}
	void setRatio(final double aRatio) {
		ratio = aRatio;
	}
	
	void setReelCount(final int aReelCount) {
		reelCount = aReelCount;
	}

	void setEnabled(final boolean anEnabled) {
		enabled = anEnabled;
	}

	void setReelStops(final int [] reelStops) {
		this.reelStops = reelStops;
	}
	void setSymbols(final SingleWin[] aSymbols) {
		symbols = aSymbols;
		// The bonus count is the sum of every symbol's freeSpins and is recomputed whenever the
		// symbols change.
		paySettings.setBonusCount(sumSymbolWeights(symbols));
		// Both caches derive from the old symbols, so they are dropped and rebuilt on next use.
		winCells = null;
		cachedSymbols = null;
	}
	/**
	 * Returns null when the current variant has no translation table. Otherwise it builds a copy
	 * once per symbols and variant: each symbol whose key the table maps is replaced through
	 * withSymbol with the first character of the mapped string, and the other symbols are shared
	 * as they are.
	 */
	private SingleWin[] buildTranslatedSymbols() {
		SingleWin[] result = null;
		if (variantTables != null && variantTables.elementAt(variant) != null) {
			if (cachedSymbols == null) {
				final Hashtable translationTable = (Hashtable) variantTables
						.elementAt(variant);
				cachedSymbols = new SingleWin[symbols.length];
				for (int i = 0; i < symbols.length; i++) {
					final String newSymbol = (String) translationTable.get(com.rennonex.util.MathUtil.keyOf(symbols[i].symbol));
					if (newSymbol != null)
						cachedSymbols[i] = symbols[i].withSymbol(newSymbol.charAt(0));
					else
						cachedSymbols[i] = symbols[i];
				}
			}
			result = cachedSymbols;
		}
		return result;
	}

	void setSymbolNames(final String[] aSymbolNames) {
		symbolNames = aSymbolNames;
	}

	private int reelCount;

	private int reelWidth;

	private int reelHeight;

	private boolean enabled;

	private boolean ready;

	private boolean stopRequested;

	private int selected;

	private int[] winningPositions;

	private CellSet winCells;

	/**
	 * Computes the total weight of the main symbols. If special symbols are
	 * included, their respective weights are added, too.
	 * 
	 * @param includeSpecial Whether to include the specials.
	 */
	public final double computeTotalWeight(final boolean includeSpecial) {
		double result = 0.0;
		// The main part adds each symbol's cash field; the specials add their weights from the
		// special reels.
		for (int i = 0; i < symbols.length; i++)
			result += symbols[i].cash;
		if (includeSpecial)
			for (int i = 0; i < specialReels.weightCount(); i++)
				result += specialReels.weightAt(i);
		return result;
	}

	/**
	 * Computes the total value of the symbols. If special symbols are included
	 * their respective values are added, too.
	 * 
	 * @param includeSpecials Whether to include the specials.
	 */
	public final int computeTotalValue(final boolean includeSpecials) {
		int result = 0;
		for (final SingleWin symbol : symbols) {
			result += symbol.games;
		}
		if (includeSpecials) {
			for (int i = 0; i < specialReels.weightCount(); i++) {
				// Special values come from getPositions, which must have at least weightCount
				// entries.
				result += specialReels.getPositions()[i];
			}
		}
		return result;
	}

	private final ReelCounters paySettings;

	public final ReelCounters getPaySettings() {
		return paySettings;
	}

	void setLabels(final String[] aLabels) {
		labels = aLabels;
	}

	void setWinningPositions(final int[] winningPositions) {
		this.winningPositions = winningPositions;
	}

	/**
	 * @return Whether the balance is lower than the cell count.
	 */
	public final boolean isBalanceTooLow() {
		// The cell count serves as the amount, so on a 5 by 3 grid a balance below 15 counts as
		// too low.
		return host.getBalance() < getCellCount();
	}

	/**
	 * @return Whether any symbol has a multiplier.
	 */
	public final boolean hasBonusSymbols() {
		boolean result = false;
		for (int i = 0; i < symbols.length; i++)
			if (symbols[i].multiplier != 0) {
				result = true;
				break;
			}
		return result;
	}

	public final int getCellCount() {
		return reelWidth * reelHeight;
	}

	public final double getSpent() {
		// The result is negative when the balance has fallen since the start: a start of 100 and a
		// balance of 80 give -20.
		return host.getBalance() - startBalance;
	}

	public final GameConfig getReelStrip() {
		return reelStrip;
	}

	/**
	 * Cache for the symbolGrid.
	 * <br>
	 * Note: We need to invalidate the cache if the variant is changed.
	 */
	private SymbolGrid cachedGrid;

	public final void setStopRequested(final boolean stopRequested) {
		this.stopRequested = stopRequested;
	}

	private double startBalance;

	private int spinsLeft;

	void setStartBalance(final double startBalance) {
		this.startBalance = startBalance;
	}

	void setReelHeight(final int reelHeight) {
		this.reelHeight = reelHeight;
	}

	void setReelWidth(final int reelWidth) {
		this.reelWidth = reelWidth;
	}

	void setVariant(final int reelSet1) {
		// Setting the same variant again keeps the caches; only a real change drops them.
		if (variant != reelSet1) {
			cachedGrid = null;
			cachedSymbols = null;
			winCells = null;
		}
		variant = reelSet1;
	}

	void setReady(final boolean aReady) {
		ready = aReady;
	}

	void setSelected(final int selected) {
		this.selected = selected;
	}

	void setSpinsLeft(final int spinsLeft) {
		this.spinsLeft = spinsLeft;
	}

	void setAutoStop(final boolean autoStop) {
		this.autoStop = autoStop;
	}

	void setResultSettled(final boolean resultSettled) {
		this.resultSettled = resultSettled;
	}

	public final boolean isReady() {
		return ready;
	}

	public int getSelected() {
		return selected;
	}

	public boolean isAutoStop() {
		return autoStop;
	}

	public boolean isResultSettled() {
		return resultSettled;
	}

	public int getSpinsLeft() {
		return spinsLeft;
	}

	public final boolean isEnabled() {
		return enabled;
	}

	public final boolean isStopRequested() {
		return stopRequested;
	}

	public final int getVariant() {
		return variant;
	}

	/**
	 * When the variant has a translation table, builds and caches a copy of its configured reels
	 * in which each symbol the table maps by key becomes the first character of the mapped string.
	 * For example, an entry for 'A' whose string starts with 'W' turns every 'A' into 'W'. Without
	 * a table, the configured reels are returned uncached.
	 */
	public SymbolGrid getSymbolGrid() {
		SymbolGrid result = null;
		if (variantTables != null) {
			if (cachedGrid == null && variantTables.elementAt(variant) != null) {
				final Hashtable translationTable = (Hashtable) variantTables
						.elementAt(variant);
				final SymbolGrid original = reelStrip.getReels()[variant];
				final char[][] newReels = new char[original.getReelCount()][];
				for (int reel = 0; reel < original.getReelCount(); reel++)
					newReels[reel] = new char[original.getReelLength(reel)];
				for (int reel = 0; reel < original.getReelCount(); reel++) {
					for (int row = 0; row < original.getReelLength(reel); row++) {
						final char oldSymbol = original.symbolAt(reel, row);
						final String newSymbol = (String) translationTable.get(com.rennonex.util.MathUtil.keyOf(oldSymbol));
						if (newSymbol != null)
							newReels[reel][row] = newSymbol
									.charAt(0);
						else
							newReels[reel][row] = oldSymbol;
					}
				}
				cachedGrid = new SymbolGrid(newReels);
			}
			if (cachedGrid != null)
				result = cachedGrid;
		}
		return result != null ? result : reelStrip.getReels()[variant];
	}

	public final int[] getReelStops() {
		// Returns a copy, so callers cannot change the stops held by the model. reelStops must be
		// set before the first call.
		final int[] result = new int[reelStops.length];
		for (int i = 0; i < reelStops.length; i++)
			result[i] = reelStops[i];
		return result;
	}

	public final String[] getSymbolNames() {
		return symbolNames;
	}

	/**
	 * @return a copy of the symbols currently operative
	 */
	public final SingleWin[] getSymbolsForReels() {
		// The array is new, but its SingleWin entries are shared with the model.
		final SingleWin[] result = new SingleWin[symbols.length];
		final SingleWin[] translatedSymbols = buildTranslatedSymbols();
		if (translatedSymbols != null) {
			for (int i = 0; i < translatedSymbols.length; i++) {
				result[i] = translatedSymbols[i];
			}
		} else {
			for (int i = 0; i < symbols.length; i++)
				result[i] = symbols[i];
		}
		return result;
	}

	public final int getSymbolCount() {
		return symbols.length;
	}

	private static int sumSymbolWeights(final SingleWin[] symbols) {
		int result = 0;
		for (int i = 0; i < symbols.length; i++)
			result += symbols[i].freeSpins;
		return result;
	}

	/**
	 * The result is computed once and cached until setSymbols or setVariant clears it. A cached
	 * result keeps the stops it was built from, since setReelStops does not clear it.
	 */
	public final CellSet getWinningCells() {
		if (winCells == null) {
			if (symbols == null || symbols.length == 0)
				winCells = new CellSet(new int[0], new int[0]);
			else {
				final SingleWin[] translatedWins = buildTranslatedSymbols();
				final SingleWin[] realSymbols = translatedWins != null ? translatedWins
						: symbols;
				int count = 0;
				// The flag map merges cells hit by several winning symbols: if two symbols both
				// mark column 1, row 2, that cell is counted once. The dimensions come from
				// GameConfig, so every win position must fall inside reel width by row height.
				final boolean[][] flagMap = new boolean[reelStrip.getReelWidth()][reelStrip
						.getRowHeight()];
				if (realSymbols != null && realSymbols.length > 0) {
					final char[][] cells = com.rennonex.slot.client.CellSet.buildCells(
							reelStops, getSymbolGrid(), reelStrip.getRowHeight());
					// Without lines no symbol is checked, and the empty result is cached like any
					// other.
					if (reelStrip.getLines() != null) {
						for (int i = 0; i < realSymbols.length; i++) {
							final CellSet positions = realSymbols[i]
									.findWinPositions(cells, reelStrip.getLines());
							for (int j = 0; j < positions.size(); j++) {
								final int column = positions.getColumn(j);
								final int row = positions.getRow(j);
								if (!flagMap[column][row]) {
									flagMap[column][row] = true;
									count++;
								}
							}
						}
					}
				}
				final int[] columns = new int[count];
				final int[] rows = new int[count];
				int index = 0;
				// Cells come out column by column and, within a column, by ascending row, whatever
				// order the symbols reported them in.
				for (int i = 0; i < flagMap.length; i++) {
					for (int j = 0; j < flagMap[i].length; j++) {
						if (flagMap[i][j]) {
							columns[index] = i;
							rows[index] = j;
							index++;
						}
					}
				}
				winCells = new CellSet(columns, rows);
			}
		}
		return winCells;
	}



	public final int[] getVisibleColumns() {
		final int[] result;
		// With no multipliers, or before a width is known, the only choice is the current reel
		// width.
		if (reelStrip.getMultipliers() == null || reelWidth == 0) {
			result = new int[] { getReelWidth() };
		} else {
			final int height = getReelHeight();
			final int maxVisible = host.getMaxVisible();
			final int minVisible = host.getMinVisible();
			final int[] multipliers = reelStrip.getMultipliers();
			int bottom = -1;
			int end = 0;
			// Leading multipliers whose product with the height is below minVisible push the
			// window start past them, and counting stops at the first product above maxVisible.
			// For example, with multipliers 1 to 5, height 3, minimum 4 and maximum 12: 3 is too
			// low, 6, 9 and 12 fit, and 15 ends the loop, giving [2, 3, 4]. The window is exact
			// only for ascending multipliers.
			for (int i = 0; i < multipliers.length; i++) {
				if (multipliers[i] * height >= minVisible)
					if (multipliers[i] * height <= maxVisible)
						end++;
					else
						break;
				else
					bottom = i;
			}
			final int begin = bottom + 1;
			final int count = end;
			result = new int[count];
			for (int i = 0; i < result.length; i++) {
				result[i] = multipliers[begin + i];
			}
		}
		return result;
	}

	public final int getReelWidth() {
		return reelWidth;
	}

	public final int getReelHeight() {
		return reelHeight;
	}

	public final int getReelCount() {
		return reelCount;
	}

	public final PayoutMeter getPayoutMeter() {
		return payoutMeter;
	}

	public final SlotHost getHost() {
		return host;
	}

	private final PayoutMeter payoutMeter;

	private final SymbolTable specialReels;

	public final SymbolTable getSpecialReels() {
		return specialReels;
	}

	public SlotReelModel(final SlotHost aHost) {
		host = aHost;
		paySettings = new ReelCounters();
		specialReels = new SymbolTable();
		reelStrip = new GameConfig(aHost);
		payoutMeter = new PayoutMeter();
		// The model starts with no stop requested, the result settled, a start balance of 0 and
		// selected at -1, below any array index.
		stopRequested = false;
		resultSettled = true;
		startBalance = 0.0;
		selected = -1;
	}



	/**
	 * Set from the applet: spins run in the quick mode.
	 */
	private boolean fastSpin;

	/**
	 * Set from the applet: autoplay stops at feature screens (free games, super games).
	 */
	private boolean stopAutoplayAtFeatures = true;

	/**
	 * Set from the applet: the shortest time a round is shown, in milliseconds.
	 */
	private int minimumRoundDuration;

	/**
	 * Set from the applet: the payout rate as the player is shown it, or null without one.
	 */
	private String payoutRate;

	public void setPayoutRate(final String rate) {
		this.payoutRate = rate;
	}

	public String getPayoutRate() {
		return payoutRate;
	}

	/**
	 * The console text shown when no state has set its own: none, so the console hides its title.
	 */
	public String getDefaultText() {
		return "";
	}

	public void setFastSpin(final boolean fastSpin) {
		this.fastSpin = fastSpin;
	}

	public boolean isFastSpin() {
		return fastSpin;
	}

	public void setStopAutoplayAtFeatures(final boolean stop) {
		this.stopAutoplayAtFeatures = stop;
	}

	public void setMinimumRoundDuration(final int millis) {
		this.minimumRoundDuration = millis;
	}

	public int getMinimumRoundDuration() {
		return minimumRoundDuration;
	}

	/**
	 * The round brings a feature: free games won or super games to play.
	 */
	public boolean isFeatureRound() {
		return paySettings.hasMatches() || payoutMeter.getMaximum() > 0;
	}

	/**
	 * Free games are won and not all of them are played.
	 */
	public boolean isFreeGame() {
		return paySettings.hasMatches() && !paySettings.isAllMatched();
	}

	/**
	 * Autoplay goes on through a feature unless it is to stop at feature screens.
	 */
	public boolean isAutoContinue() {
		return ready && !stopAutoplayAtFeatures;
	}

	/**
	 * The visualizations the server sent for the round.
	 */
	public String[] getBonusSymbols() {
		// Returning an empty array instead of null lets callers iterate without a check.
		return labels == null ? new String[0] : labels;
	}
}
