/*
 * Wraps a char grid indexed [reel][row] and keeps the given array itself. Reels may differ in
 * length. copyReel returns a new array, so changes to it leave the grid untouched.
 */
package com.rennonex.slot.client;

public class SymbolGrid {

    private char[][] symbols;

    public SymbolGrid(char[][] symbols) {
        this.symbols = symbols;
    }

    public char symbolAt(int reel, int row) {
        return symbols[reel][row];
    }

    public int getReelCount() {
        return symbols.length;
    }

    public int getReelLength(int index) {
        return symbols[index].length;
    }

    public char[] copyReel(int index) {
        char[] result = new char[symbols[index].length];
        for (int i = 0; i < result.length; i++) {
            result[i] = symbols[index][i];
        }
        return result;
    }

}
