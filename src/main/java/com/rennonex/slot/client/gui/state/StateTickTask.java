package com.rennonex.slot.client.gui.state;

/**
 * Forwards a tick to the paytable opening state.
 *
 */
class StateTickTask implements Runnable {

    /**
     * Runnable that calls the owner's updatePaytable on every run.
     */
    private PaytableOpeningState owner;

    /**
     * Sets the owner.
     *
     * @param owner
     *            the parent state
     */
    public StateTickTask(PaytableOpeningState owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.updatePaytable();
    }
}
