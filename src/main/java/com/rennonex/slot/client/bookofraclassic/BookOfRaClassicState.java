/*
 * Slot controller for this game. It adds FreeGamesStartClientState to the base command states and
 * provides toSymbolChar, which turns numeric symbol codes into the letters used in
 * BookOfRaClassicSlot.symbolOrder.
 */
package com.rennonex.slot.client.bookofraclassic;

import com.rennonex.slot.client.GameListener;
import com.rennonex.slot.client.SlotController;
import com.rennonex.slot.client.SlotReelModel;
import com.rennonex.slot.client.bookofraclassic.state.FreeGamesStartClientState;
import com.rennonex.slot.client.event.CommandSink;
import com.rennonex.slot.client.gui.state.GuiStateManager;

public class BookOfRaClassicState extends SlotController {

	public BookOfRaClassicState(
			GameListener gameListener,
			SlotReelModel model,
			GuiStateManager stateManager,
			CommandSink stateCommands) {
		super(gameListener, model, stateManager, stateCommands);
	}

	/**
	 * Codes 2 to 10 map in order to 'Z' through 'D', so 5 gives 'I'. Any other code, including
	 * negative ones or those above 10, returns 'u'.
	 */
	public static char toSymbolChar(int sym) {
		switch (sym) {
			case 2:
				return 'Z';
			case 3:
				return 'Y';
			case 4:
				return 'X';
			case 5:
				return 'I';
			case 6:
				return 'H';
			case 7:
				return 'G';
			case 8:
				return 'F';
			case 9:
				return 'E';
			case 10:
				return 'D';
			default:
				return 'u';
		}
	}

	@Override
	protected void registerCommands() {
		// The base commands are registered before the free-games start state is added.
		super.registerCommands();
		getCommands().addState(new FreeGamesStartClientState(this));
	}

}
