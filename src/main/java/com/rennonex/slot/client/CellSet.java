/*
 * Holds a list of grid cells as two parallel arrays, where index i of columns and rows forms one
 * cell, and answers lookups by linear scans. The static buildCells derives each reel's visible
 * symbol window from its stop position.
 */
package com.rennonex.slot.client;

import com.rennonex.logging.Log2;

public class CellSet {

	private int[] columns, rows;

	public CellSet() {
		this(new int[0], new int[0]);
	}

	/**
	 * The two arrays must be of equal length, and they are stored as given, without a copy.
	 */
	public CellSet(final int[] columns, final int[] rows) {
		Log2.checkCondition(columns.length == rows.length,
				"length of column and row not equal");
		this.columns = columns;
		this.rows = rows;
	}


	/**
	 * Returns the visible symbols of each reel for the given stop positions.
	 */
	public final static char[][] buildCells(final int[] stops, final SymbolGrid symbolGrid, final int aHeight) {
		// Each reel shows aHeight consecutive symbols starting at its stop and wraps at the reel's
		// end: a stop of 9 on a reel of length 10 with height 3 reads rows 9, 0 and 1. stops needs
		// at least one entry per reel of the grid.
		final char[][] result = new char[symbolGrid.getReelCount()][aHeight];
		for (int i = 0; i < result.length; i++)
			for (int j = 0; j < aHeight; j++)
				result[i][j] = symbolGrid.symbolAt(i,
						(stops[i] + j) % symbolGrid.getReelLength(i));
		return result;
	}

	public final int size() {
		return rows.length;
	}

	public final int getColumn(final int i) {
		return columns[i];
	}

	public final boolean containsCell(final int column, final int row) {
		boolean result = false;
		for (int i = 0; i < columns.length; i++)
			if (columns[i] == column && rows[i] == row) {
				result = true;
				break;
			}
		return result;
	}

	public final int getRow(final int i) {
		return rows[i];
	}

	public final boolean hasColumn(final int column) {
		boolean result = false;
		for (int i = 0; i < columns.length; i++)
			if (columns[i] == column)
				result = true;
		return result;
	}

	@Override
	public String toString() {
		String result = "[";
		for (int i = 0; i < columns.length; i++)
			result += "(" + columns[i] + ":" + rows[i] + ")";
		return result + "]";
	}
}
