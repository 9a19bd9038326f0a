package com.rennonex.slot.client.gui.state;

/**
 * Reapplies the console state of the paytable opening state's slot.
 *
 */
class StateRefreshTask implements Runnable {

    /**
     * Runnable that makes the owner's win display reapply its state.
     */
    private PaytableOpeningState owner;

    /**
     * Sets the owner.
     *
     * @param owner
     *            the opening state
     */
    public StateRefreshTask(PaytableOpeningState owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // A null owner makes a run do nothing.
        if (owner != null) {
            owner.getSlot().getWinDisplay().reapplyState();
        }
    }
}
