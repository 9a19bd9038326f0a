package com.rennonex.slot.client.gui.state;

/**
 * Finishes the owning gui state.
 *
 */
public class StateExitTask implements Runnable {

    /**
     * Runnable that ends its owner state when run.
     */
    private final GuiState owner;

    /**
     * Sets the owner.
     *
     * @param owner
     *            the parent state
     */
    public StateExitTask(GuiState owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // finish itself only posts the end, so the state ends later still.
        owner.finish();
    }
}
