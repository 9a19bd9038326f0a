package com.rennonex.slot.client.gui.state;

import com.rennonex.slot.client.gamepanel.GameConsole;
import com.rennonex.slot.client.winpresent.WinSwitcher;

/**
 * Task for updating the bet and payout values of the console with the data
 * of the current win.
 *
 */
public final class ConsoleUpdater implements Runnable {

	private final WinSwitcher spinData;
	private final GameConsole console;
	private final String key;

	/**
	 * Creates an updater for the win amount and index parameters.
	 * @param spinData the source of the current win data
	 * @param console the console to update
	 * @param key the key for the game label value in the console
	 */
	public ConsoleUpdater(WinSwitcher spinData, GameConsole console, String key) {
		this.spinData = spinData;
		this.console = console;
		this.key = key;
	}

	/**
	 * Adds the current win data to the console while no cycle has been counted.
	 */
	@Override
	public void run() {
		// Only while the cycle count is zero is anything added; once a cycle has been counted,
		// running this task changes nothing.
		if (spinData.getCycleCount() == 0) {
			// Each run adds onto the values shown now, so every run made while the count is zero
			// adds the bet and win values again.
			console.setBetAmount(console.getBet()
				+ spinData.getCurrentWin().cash,
				true);
			console.showPayout(console.getPendingWin()
				+ spinData.getCurrentWin().games,
				key,
				true);
		}
	}
}
