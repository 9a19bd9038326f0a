/*
 * On the UI thread, stores the loaded AppConfig as the activity's shellState, then recomputes item
 * states before switching the activity to state 1.
 */
package com.rennonex.android.shell;

class ShellCallbackRunnable implements Runnable {
    final ShellCallback owner;
    final AppConfig payload;

    ShellCallbackRunnable(ShellCallback owner, AppConfig payload) {
        this.owner = owner;
        this.payload = payload;
    }

    /** {@inheritDoc} */
    @Override
    public void run() {
        owner.activity.shellState = payload;
        owner.activity.updateItemStates();
        owner.activity.updateState(1, null);
    }
}
