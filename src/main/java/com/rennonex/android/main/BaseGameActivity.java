/*
 * Base activity that, on creation, relaxes the StrictMode thread policy on API 9 and later so
 * main-thread disk and network work is not flagged, and creates a Handler bound to the creating
 * thread. showLoadingDialog posts a ShowDialogRunnable to the UI thread, which shows or dismisses
 * dialog id 0.
 */
package com.rennonex.android.main;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v4.app.FragmentActivity;
import android.view.View;

public abstract class BaseGameActivity extends FragmentActivity
{
    public boolean screenshotEnabled;

    @Override
    @SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD){
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
		}
		// Created only after super.onCreate, so getHandler returns null before onCreate has run.
		handler = new Handler();
	}

	private Handler handler;


	public Handler getHandler()
	{
		return handler;
	}

	public void runOnUi (Runnable r) {
		this.runOnUiThread(r);
	}

    public void showLoadingDialog(boolean visible) {
    	this.runOnUiThread(new ShowDialogRunnable(this, visible));
    }

	private View screenshotView = null;

    public boolean isScreenshotEnabled()
    {
        return screenshotEnabled;
    }

    public void setScreenshotView(View v)
    {
        screenshotView = v;
    }




}
