package com.rennonex.slot.client.winpresent;

/**
 * Scheduled stop for a presenter. Cancelling does not remove a queued task; it only makes run() a
 * no-op.
 */
class StopTask implements Runnable {
    /**
     * BasePresenter that needs to be notified when this StopTask is run.
     */
    private final BasePresenter presenter;

    /**
     * Flag that indicates whether this StopTask was cancelled.
     */
    private boolean cancelled;

    /** passed to finishStop; true skips the sound fade-out */
    private boolean skipFade;

    /**
     * Creates a new StopTask that will notify <tt>presenter</tt> when this stop task is run. It will only be run if
     * <tt>cancel()</tt> has not been called.
     */
    StopTask(BasePresenter presenter, boolean skipFade) {
        this.presenter = presenter;
        this.cancelled = false;
        this.skipFade = skipFade;
    }

    /**
     * Cancels this stop task. E.g. when the recipient presentation has been stopped before.
     */
    public void cancel() {
        cancelled = true;
    }

    /**
     * Informs the presenter that this task has run so it can perform any clean up that is necessary.
     */
    public void run() {
        if (!cancelled) {
            // skipFade is passed as fromTask, and true makes finishStop skip the 150 ms fade-out.
            presenter.finishStop(skipFade);
        }
    }

}
