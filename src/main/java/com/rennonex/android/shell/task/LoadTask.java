/*
 * Fetches the app settings from the service client on a background thread, then picks the
 * callbacks to run on the main thread. A null response, or a return code the activity reports as
 * already handled, runs onNoResult and then onFallback. Code 0 runs onLoaded, reports bonuses and
 * saves the message-of-the-day URL. Any other code runs only onFallback. When showProgress is set,
 * dialog 0 is shown before the fetch and dismissed when the result arrives.
 */
package com.rennonex.android.shell.task;

import android.os.AsyncTask;

import com.rennonex.android.base.model.BonusReporter;
import com.rennonex.android.base.model.GameSettings;
import com.rennonex.android.base.model.SettingsResponse;
import com.rennonex.android.shell.ShellActivity;
import com.rennonex.android.shell.ShellSettings;

/**
 * Loads the game settings from the service in the background.
 * 
 */
public class LoadTask extends AsyncTask {

	private ShellActivity activity;
	private boolean showProgress;
	private Runnable onLoaded;
	private Runnable onNoResult;
	private Runnable onFallback;
	private GameSettings result;

	public LoadTask(ShellActivity activity,boolean showProgress) {
		this.activity = activity;
		this.onLoaded = null;
		this.showProgress = showProgress;
	}

	/**
	 * Returns the settings loaded by this task.
	 */
	public GameSettings getResult() {
		return this.result;
	}

	protected SettingsResponse fetchResult(Void... params) {
		return activity.getServiceClient().appSettingsGet();
	}

	protected void handleResult(SettingsResponse response) {
		super.onPostExecute(response);
		if (showProgress) {
			activity.dismissDialog(0);
		}

		if(response == null) {
			if(onNoResult != null) {
				onNoResult.run();
			}
			if(onFallback != null) {
				onFallback.run();
			}
		} else {
			// The settings are stored before the return code checks, so getResult returns them
			// even when the code is not 0.
			result = response.settings;
			// the activity has already dealt with this return code
			if (activity.handleReturnCode(response.returnCode)) {
				if(onNoResult != null) {
					onNoResult.run();
				}
				if (onFallback != null) {
					onFallback.run();
				}
				return;
			}
			switch (response.returnCode) {
			case 0:
				if (onLoaded != null) {
					onLoaded.run();
				}
				BonusReporter.reportBonuses(response);
				ShellSettings.saveUrl(activity, response.settings.motd, 0L);
				break;
			default:
				if (onFallback != null) {
					onFallback.run();
				}
			}
		}
	}

	public void setOnLoaded(Runnable onLoaded) {
		this.onLoaded = onLoaded;
	}

	public void setOnNoResult(Runnable onNoResult) {
		this.onNoResult = onNoResult;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		// The arguments passed to execute are not forwarded, so fetchResult is always called with
		// none.
		return fetchResult();
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResult((SettingsResponse)result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (showProgress) {
			activity.showDialog(0);
		}
	}

}
