package com.rennonex.slot.client.gui.state;

/*
 * Forwarding runnable for tick events, forwards only if not cancelled.
 */
class TickTask implements Runnable {

    /**
     * Runnable posted to the renderer that advances the owner's animation by one step on each run.
     */
    private final GuiStateWinAnimationsExpandingSymbols owner;

    private boolean cancelled;

    /**
     * @param owner the observing animation state
     */
    TickTask(GuiStateWinAnimationsExpandingSymbols owner) {
        this.owner = owner;
        cancelled = false;
    }

    public void cancel() {
        cancelled = true;
    }

    @Override
    public void run() {
        // Once cancelled, every later run does nothing.
        if (!cancelled) {
            owner.runStep();
        }
    }
}
