package com.rennonex.slot.client.winpresent;

/**
 * Cancellable tick for a GamblePresenter. Cancelling leaves a queued task in place and only makes
 * run() do nothing.
 */
class GambleTick implements Runnable {
    /**
     * GamblePresenter that is told to tick when this task is run.
     */
    private final GamblePresenter owner;

    /**
     * Flag that indicates whether this task was cancelled.
     */
    private boolean cancelled;

    /**
     * Flag to indicate whether we want the quick version or not.
     */
    private boolean fast;

    /**
     * Creates a new GambleTick that will tick <tt>owner</tt> when it is run. It will only tick if <tt>cancel()</tt>
     * has not been called.
     */
    public GambleTick(GamblePresenter owner, boolean fast) {
        this.owner = owner;
        this.cancelled = false;
        this.fast = fast;
    }

    /**
     * Cancels this task.
     */
    public void cancel() {
        cancelled = true;
    }

    /**
     * Informs the owner to tick the next count.
     */
    public void run() {
        if (!cancelled) {
            // The fast flag picks fastRate or slowRate in tickCount.
            owner.tickCount(fast);
        }
    }
}
