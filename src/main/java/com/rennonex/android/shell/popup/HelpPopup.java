/*
 * Help screen that shows the localized help HTML page through WebScreen, naming the file in its
 * constructor.
 */
package com.rennonex.android.shell.popup;

import com.rennonex.android.shell.ShellActivity;
import com.rennonex.android.statelayout.StateInfo;
import com.rennonex.mynovo.R;

public class HelpPopup extends WebScreen
{

    public HelpPopup(ShellActivity activity, int stateId, StateInfo stateInfo)
    {
        super(activity, stateId, stateInfo, "shell_app/text/help.html");
    }

    @Override
    protected void onRefresh(int refreshAppId, Object stateResumeInfo)
    {
    	this.animateOutOnChange(R.integer.html_text_size);
        this.addFrame(R.id.buttonClosePopup);
        // The WebScreen refresh runs last, after the two calls above.
        super.onRefresh(refreshAppId, stateResumeInfo);
    }
    
    @Override
	public void onEvent(int eventId) {
	}
}
