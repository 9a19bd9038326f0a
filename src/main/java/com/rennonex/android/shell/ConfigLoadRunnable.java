/*
 * Runs once a LoadTask has finished. It stores the task's result as the activity's settings,
 * creates the activity's ShellDownloader when settings carry an assets root URL, and then runs the
 * optional callback.
 */
package com.rennonex.android.shell;

import com.rennonex.android.shell.task.LoadTask;

class ConfigLoadRunnable implements Runnable {
    final LoadTask result;
    final ShellActivity activity;
    final Runnable callback;

    ConfigLoadRunnable(ShellActivity activity, LoadTask result, Runnable callback) {
        this.activity = activity;
        this.result = result;
        this.callback = callback;
    }

    /** {@inheritDoc} */
    @Override
    public void run() {
        activity.settings = result.getResult();

        // create downloader
        if (activity.ownerAgent == null && activity.settings != null && activity.settings.assetsRootUrl != null) {
            activity.ownerAgent = new ShellDownloader(activity, activity.config, activity, activity.settings.assetsRootUrl);
        }
        
        if (callback != null) {
            callback.run();
        }
    }
}
