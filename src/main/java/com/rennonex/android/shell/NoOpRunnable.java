package com.rennonex.android.shell;

/**
 * Runnable that does nothing.
 */
class NoOpRunnable implements Runnable {
    final ShellActivity activity;

    NoOpRunnable(ShellActivity activity) {
        this.activity = activity;
    }

    /** {@inheritDoc} */
    @Override
    public void run() {
        // do nothing here
    }
}
