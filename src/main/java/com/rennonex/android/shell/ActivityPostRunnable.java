/*
 * Passed to the splash screen by ShellStateFactory; when run, it hands an ActivityUpdateRunnable
 * to the activity's runOnUi.
 */
package com.rennonex.android.shell;

class ActivityPostRunnable implements Runnable {

    final ShellStateFactory stateFactory;

    ActivityPostRunnable(ShellStateFactory stateFactory) {
        this.stateFactory = stateFactory;
    }

    @Override
    public void run() {
        stateFactory.activity.runOnUi(new ActivityUpdateRunnable(this));
    }
}
