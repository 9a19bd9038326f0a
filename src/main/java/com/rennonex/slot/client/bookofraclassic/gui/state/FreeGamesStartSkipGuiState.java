/*
 * Start-screen variant with its own id, drawn from GuiStateManager.nextId() when the class loads;
 * it shows the book at once, without the opening video.
 */
package com.rennonex.slot.client.bookofraclassic.gui.state;

import com.rennonex.slot.client.paytable.SpinController;
import com.rennonex.slot.client.gui.state.GuiStateManager;

public class FreeGamesStartSkipGuiState extends FreeGamesStartGuiState {
    public static final int stateId = GuiStateManager.nextId();

    public FreeGamesStartSkipGuiState(final SpinController slot) {
        super(slot);
    }

    @Override
    public int getStateId() {
        return stateId;
    }

    @Override
    protected void openBookWithVideo() {
        // immediately show the book without video
        createBookView(false, false);
    }
}
