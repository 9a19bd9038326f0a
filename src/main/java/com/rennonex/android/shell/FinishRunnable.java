/*
 * Wraps activity.finish() in a Runnable so that closing the activity can be passed wherever a
 * Runnable is expected.
 */
package com.rennonex.android.shell;

class FinishRunnable implements Runnable {
    final ShellActivity activity;

    FinishRunnable(ShellActivity activity) {
        this.activity = activity;
    }

    /** {@inheritDoc} */
    @Override
    public void run() {
        activity.finish();
    }
}
