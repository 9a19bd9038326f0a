/*
 * Runnable that hides the bet label when both the bet and the pending win are zero and refreshes
 * the buttons, but only if that label exists; with autoStop set it then tells the console it has
 * finished.
 */
package com.rennonex.slot.client.gamepanel;

import com.rennonex.ui.widget.GuiObject;

class DeferredUpdate implements Runnable {
    private final GameConsole console;
    private boolean autoStop;

    DeferredUpdate(final GameConsole console, final boolean autoStop) {
        this.console = console;
        this.autoStop = autoStop;
    }

    @Override
    public void run() {
        final GuiObject ld = console.findById(GameConsole.betLabel);
        if (ld != null) {
            ld.setHidden(console.getBet() == 0 && console.getPendingWin() == 0);
            // refresh the button state
            console.updateButtons();
        }
        if (autoStop) {
            console.notifyFinished();
        }
    }
}
