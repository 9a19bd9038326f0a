/*
 * Shows long toasts and non-cancelable alert dialogs. Toasts are static and need no instance,
 * while both showDialog overloads delegate to the most recently constructed MessageHelper, so a
 * dialog appears only once one exists. showAlert resolves button labels from string resources and
 * gives each button a listener that runs its Runnable, then cancels the dialog.
 */
package com.rennonex.android.base.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.widget.Toast;

/**
 * 
 * shows alerts
 * 
 *
 */
public class MessageHelper { 
	
	/**
	 * Overwritten by each constructor call, so the latest instance, possibly a subclass overriding
	 * showAlert, handles every dialog.
	 */
	static MessageHelper instance;
	
	public MessageHelper () {
		instance = this;
	}

	public static void showToast (Context context, int text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Nothing is shown while instance is null.
	 */
	public static void showDialog (Context context, int text, Severity severity, int posButton, int negButton, Runnable posAction, Runnable negAction) {
		if (instance != null)
			instance.showAlert(context, context.getResources().getString(text), severity, posButton, negButton, posAction, negAction);
	}
	
	public static void showToast (Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}
	
	public static void showDialog (Context context, String text, Severity severity, int posButton, int negButton, Runnable posAction, Runnable negAction) {
		if (instance != null)
			instance.showAlert(context, text, severity, posButton, negButton, posAction, negAction);
	}
	
	protected void showAlert (Context context, String text, Severity severity, int posButton, int negButton, Runnable posAction, Runnable negAction) {
	    Resources resources = context.getResources();
	    AlertDialog.Builder builder = new AlertDialog.Builder(context);
	    builder.setMessage(text)
	           .setCancelable(false)
	           .setPositiveButton(resources.getString(posButton), new PositiveClickListener(this, posAction));
	    // A negButton of -1 yields a positive-only dialog; any other value is looked up as a
	    // string resource.
	    if (negButton != -1)
	    	   builder.setNegativeButton(resources.getString(negButton), new NegativeClickListener(this, negAction));
	    AlertDialog alert = builder.create();
	    alert.show();		
	}
}
