/*
 * A payline win that can report which grid cells it covers. The constructor stores the line index
 * in reelIndex and keeps symbol conditions only when the array is non-empty. findWinPositions
 * walks that line's positions from startReel, shortens the run by the amounts that countMatches
 * gives, and returns parallel column and row arrays.
 */
package com.rennonex.slot.client;

import com.rennonex.logging.Log2;

public class LineWin extends SingleWin {

    /**
     * Holds the lineIndex constructor argument; -1 means the win has no line and covers no cells.
     */
    public final int reelIndex;
    private final FeatureTrigger[] symbolConditions;

    public LineWin(char symbol, int lineIndex, int startReel, int count, int freeSpins, double multi, double cash,
            int jackpotLevel) {
        this(symbol, lineIndex, startReel, count, freeSpins, multi, cash, jackpotLevel, null, null);
    }

    public LineWin(char symbol, int lineIndex, int startReel, int count, int freeSpins, double multi, double cash,
            int jackpotLevel, FeatureTrigger[] symbolConditions, String details) {

        super(symbol, startReel, count, freeSpins, multi, cash, jackpotLevel, details);
        reelIndex = lineIndex;
        // Empty arrays are stored as null, so later code only needs the null check.
        if (symbolConditions == null || symbolConditions.length == 0) {
            this.symbolConditions = null;
        } else {
            this.symbolConditions = symbolConditions;
        }
    }

    /**
     * Returns the amount of the first condition whose symbol is sym and that appliesTo this win's
     * symbol. It returns 0 when no condition matches or when there are no conditions.
     */
    private int countMatches(char sym) {
        int result = 0;
        if (symbolConditions != null) {
            for (int i = 0; i < symbolConditions.length; i++) {
                if (symbolConditions[i].getSymbol() == sym) {
                    if (symbolConditions[i].appliesTo(this.symbol, false)) {
                        result = symbolConditions[i].getAmount();
                        break;
                    }
                }
            }
        }
        return result;
    }

    @Override
    public SingleWin withSymbol(char symbol) {
        // Copies every field and changes only the symbol; the conditions are already null or
        // non-empty, so the constructor keeps them as they are.
        return new LineWin(symbol, reelIndex, startReel, count, freeSpins, multiplier, cash, games, symbolConditions,
                getDetails());
    }

    /**
     * @return {@link CellSet} showing the symbol positions that match this win descriptor.
     * The iteration over the two arrays will return covered cells through the combination of the elements in the i'th position.
     */
    @Override
    public CellSet findWinPositions(char[][] grid, CellSet[] linesPositions) {
        CellSet result;
        if (reelIndex == -1) {
            result = new CellSet(new int[0], new int[0]);
        } else {
            // Each scanned cell whose symbol meets a condition shortens the run. For example, with
            // count 3 and a first cell whose condition amount is 1, submatch becomes 2. The loop
            // then stops at k=2, because its bound shrinks along with submatch.
            int submatch = count;
            if (symbolConditions != null) {
                int k = 0;
                while (k < submatch && startReel + k < linesPositions[reelIndex].size()) {
                    char sym = grid[linesPositions[reelIndex].getColumn(startReel + k)][linesPositions[reelIndex].getRow(
                            startReel + k)];
                    submatch -= countMatches(sym);
                    k++;
                }
            }
            // Cuts a run that would pass the line's end: with 5 positions, startReel 2 and
            // submatch 4, only 3 cells are kept, and the overrun is reported through Log2.
            if (startReel + submatch > linesPositions[reelIndex].size()) {
                submatch = linesPositions[reelIndex].size() - startReel;
                Log2.checkCondition(false, "Win length higher than number of reels: " + (startReel + submatch));
            }
            int[] cols = new int[submatch];
            int[] rows = new int[submatch];
            // Entry k of cols and rows together names one covered cell, taken in line order from
            // startReel.
            for (int k = 0; k < submatch; k++) {
                cols[k] = linesPositions[reelIndex].getColumn(startReel + k);
                rows[k] = linesPositions[reelIndex].getRow(startReel + k);
            }
            result = new CellSet(cols, rows);
        }
        return result;
    }
}
