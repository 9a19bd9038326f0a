package com.rennonex.slot.client.gui.state;

/**
 * Runnable that calls finish2 on its owner. The owner must be a GuiStateWinAnimations, or the cast
 * fails when it runs.
 */
class WinAnimationsStepTask implements Runnable {

    private final GuiState owner;

    /**
     * @param owner
     *        the win animations state to forward to
     */
    public WinAnimationsStepTask(GuiState owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ((GuiStateWinAnimations)owner).finish2();
    }
}
