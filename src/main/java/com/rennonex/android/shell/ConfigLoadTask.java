/*
 * Loads AppConfig on an AsyncTask worker: onPreExecute shows dialog 0 with a loading message,
 * doInBackground builds the config from a ConfigFetcher, and onPostExecute dismisses the dialog
 * and hands the result to the callback.
 */
package com.rennonex.android.shell;

import android.os.AsyncTask;
import android.os.Bundle;

import com.rennonex.mynovo.R;

public class ConfigLoadTask extends AsyncTask<Void, Void, AppConfig> {

    private ShellActivity activity;

    private ConfigCallback listener;

    public ConfigLoadTask(ShellActivity shellActivity, ConfigCallback pictureLoader) {
        this.listener = pictureLoader;
        this.activity = shellActivity;
    }

    /**
     * Runs on the background thread; the AppConfig constructor performs the network fetch.
     */
    protected AppConfig loadConfig(Void... params) {
        return new AppConfig(new ConfigFetcher());
    }

    protected void finishLoading(AppConfig result) {
        super.onPostExecute(result);
        // Uses the same dialog id 0 shown in onPreExecute; a null listener only skips the
        // callback.
        activity.dismissDialog(0);
        if (listener != null) {
            listener.onConfigLoaded(result);
        }
    }

    @Override
    protected AppConfig doInBackground(Void... params) {
        return loadConfig(params);
    }

    @Override
    protected void onPostExecute(AppConfig result) {
        finishLoading(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Bundle args = new Bundle();
        args.putInt("custom_message", R.string.shell_progress_msg_loading);
        // The message id travels in the args under "custom_message".
        activity.showDialogWithArgs(0, args);
    };
}
