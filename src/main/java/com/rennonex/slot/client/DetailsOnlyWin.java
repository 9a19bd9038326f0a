/*
 * A win that carries only a details text: a blank symbol, zero counts and payouts, no covered
 * cells, and withSymbol ignores the new symbol.
 */
package com.rennonex.slot.client;

public class DetailsOnlyWin extends SingleWin {

    public DetailsOnlyWin(String details) {
        super(' ', 0, 0, 0, 0, 0, 0, details);
    }

    @Override
    public SingleWin withSymbol(char symbol) {
        return new DetailsOnlyWin(getDetails());
    }

    @Override
    public CellSet findWinPositions(char[][] grid, CellSet[] linesPositions) {
        return new CellSet(new int[0], new int[0]);
    }

    @Override
    public String toString() {
        return "DetailsOnlyWin[" + getDetails() + "]";
    }
}
