/*
 * Forwards each loaded AppConfig to the activity's UI thread by posting a ShellCallbackRunnable,
 * so the activity's state is changed there.
 */
package com.rennonex.android.shell;

class ShellCallback implements ConfigCallback {
    final ShellActivity activity;

    ShellCallback(ShellActivity activity) {
        this.activity = activity;
    }

    /** {@inheritDoc} */
    @Override
    public void onConfigLoaded(AppConfig config) {
        activity.runOnUiThread(new ShellCallbackRunnable(this, config));
    }
}
