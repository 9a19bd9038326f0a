package com.rennonex.slot.client;

import java.util.Vector;

/** Represents a scatter win. */
public class ScatterWin2 extends SingleWin {
	/** Whether only the reels from the start reel on, up to the first reel without the symbol, count for the win. */
	public final boolean visibleOnly;

	public ScatterWin2(char symbol, int startReel, int amount, boolean visibleOnly, int freespins, double multiplier, double cash, int games) {
		this(symbol, startReel, amount, visibleOnly, freespins, multiplier, cash, games, null);
	}
	
	public ScatterWin2(char symbol, int startReel, int amount, boolean visibleOnly, int freespins, double multiplier, double cash, int games, String details) {
		super(symbol, startReel, amount, freespins, multiplier, cash, games, details);
		this.visibleOnly = visibleOnly;
	}
	
	@Override
	public SingleWin withSymbol(char sym) {
		return new ScatterWin2(sym, startReel, count, visibleOnly, freeSpins, multiplier, cash, games, getDetails());
	}
	
	/**
	 * Without visibleOnly every cell holding the symbol counts, on any reel. The allWins argument
	 * is not used here.
	 */
	@Override
	public CellSet findWinPositions(char[][] layout, CellSet[] allWins) {
		int index = 0;
		Vector rs = new Vector();
		Vector cs = new Vector();
		boolean gap = false;
		// Example with visibleOnly, start reel 0, count 5, symbol on reels 0, 1 and 3: reel 2 sets
		// the gap, so only reels 0 and 1 are returned.
		for (int r = 0; r < layout.length; r++) {
			boolean foundScatter = false;

			// check only reels within the range and before the first gap; ignore the rest
			if (!visibleOnly || (r >= startReel && r < startReel + count && !gap)) {
				for (int c = 0; c < layout[r].length; c++) {
					if (layout[r][c] == symbol) {
						rs.addElement(new Integer(r));
						cs.addElement(new Integer(c));
						foundScatter = true;
					}
				}
			}
			// Once set, the gap stays set for all later reels. It only has an effect when
			// visibleOnly is true.
			if (!foundScatter && r >= startReel) gap = true;
		}
		// Both arrays have the same length, and entries at the same index form one cell.
		int[] row = new int[rs.size()];
		int[] col = new int[rs.size()];
		while (index < row.length) {
			row[index] = ((Integer) rs.elementAt(index)).intValue();
			col[index] = ((Integer) cs.elementAt(index)).intValue();
			index++;
		}
		return new CellSet(row, col);
	}
}
