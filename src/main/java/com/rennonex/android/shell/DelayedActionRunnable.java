/*
 * Posted with a 10ms delay by showStateDelayed; shows the requested state, then clears the
 * screenshot flag that showStateDelayed set.
 */
package com.rennonex.android.shell;

class DelayedActionRunnable implements Runnable {
    final BaseShellActivity activity;
    final int configId;
    final Object data;

    DelayedActionRunnable(BaseShellActivity activity, int configId, Object data) {
        this.activity = activity;
        this.configId = configId;
        this.data = data;
    }

    @Override
    public void run() {
        activity.showState(configId, data);
        // Cleared only after showState returns, so screenshot mode covers the whole state change.
        activity.screenshotEnabled = false;
    }
}
