package com.rennonex.slot.client;

/**
 * Cash win with a number of games and optional details, but without win positions on the reels.
 */
public class MultiplierWin extends SingleWin {

	public MultiplierWin(double cash, int numGames, String details) {
		super(' ', 0, 0, 0, 0, cash, numGames, details);
	}
	
	/**
	 * The given symbol is ignored; the copy keeps the blank symbol, cash, games and details.
	 */
	@Override
	public SingleWin withSymbol(char sym) {
		return new MultiplierWin(cash, games, getDetails());
	}
	
	@Override
	public CellSet findWinPositions(char[][] layout, CellSet[] allWins) {
		// Always empty, because this win has no cells on the reels.
		return new CellSet(new int[0], new int[0]);
	}
	
	@Override
	public String toString() {
		return "SingleMultiplierWin[cash: " + cash + " games: " + games + " | " + getDetails() + "]";
	}
}
