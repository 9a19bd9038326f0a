package com.rennonex.slot.client;

public class ScatterWin extends LineWin {

    public ScatterWin(char symbol, int reelIndex, int startReel, int count, int freeSpins, double multi, double cash,
            int jackpotLevel) {
        super(symbol, reelIndex, startReel, count, freeSpins, multi, cash, jackpotLevel);
    }

    /**
     * @return {@link CellSet} showing the symbol positions that match this win descriptor.
     * The iteration over the two arrays will return covered cells through the combination of the elements in the i'th position.
     */
    @Override
    public CellSet findWinPositions(char[][] grid, CellSet[] linesPositions) {
        // Collects, in line order from startReel, the first count cells showing this symbol. If
        // fewer match, the remaining entries stay 0.
        int[] cols = new int[count];
        int[] rows = new int[count];
        int index = 0;
        for (int i = 0; i < linesPositions[reelIndex].size(); i++) {
            int column = linesPositions[reelIndex].getColumn(i);
            int row = linesPositions[reelIndex].getRow(i);
            if (i >= startReel && grid[column][row] == this.symbol) {
                cols[index] = column;
                rows[index] = row;
                index++;
            }
            // With a count of 0 this ends after the first cell, leaving empty arrays.
            if (index >= count) {
                break;
            }
        }
        return new CellSet(cols, rows);
    }

}
