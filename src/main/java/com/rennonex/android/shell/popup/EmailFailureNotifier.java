/*
 * Runnable that SettingsState passes to EmailUtils.sendEmail as its failure callback; running it
 * shows a toast with the could-not-find-activity message on the owner's activity.
 */
package com.rennonex.android.shell.popup;

import com.rennonex.android.base.view.MessageHelper;
import com.rennonex.mynovo.R;

/**
 * Simple handler to show an error message.
 */
class EmailFailureNotifier implements Runnable
{
	final SettingsState owner;
	
    EmailFailureNotifier(SettingsState owner)
    {
		this.owner = owner;
    }
    
    @Override
    public void run()
    {
		MessageHelper.showToast(owner.activity, R.string.shell_error_couldnotfindactivity);
    }
}
