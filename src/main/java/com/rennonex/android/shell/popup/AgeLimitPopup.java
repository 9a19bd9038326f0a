/*
 * Age protection notice screen: each refresh loads the localized age protection HTML into a
 * WebView, and the close button ends the state.
 */
package com.rennonex.android.shell.popup;

import android.view.View;
import android.webkit.WebView;

import com.rennonex.android.base.FileFactory;
import com.rennonex.android.shell.ShellActivity;
import com.rennonex.android.statelayout.StateInfo;
import com.rennonex.mynovo.R;

public class AgeLimitPopup extends ActivityScreen
{

    public AgeLimitPopup(ShellActivity activity, int stateId, StateInfo stateInfo)
    {
        super(activity, stateId, stateInfo);
    }

    @Override
    public void onEvent(int id)
    {
        // not used
    }
    
    @Override
    public void onRefresh(int containsAppId, Object stateResumeInfo)
    {
        String text = FileFactory.readTextFile(FileFactory.localize("shell_app/text/age_protection.html"));
        // The page holds a [textsize] placeholder, which is replaced with the html_text_size
        // integer resource before display.
        text = text.replace("[textsize]", String.valueOf(activity.getResources().getInteger(R.integer.html_text_size)));
        WebView webView = (WebView)activity.findViewById(R.id.webViewAgeLimit);
        // Passes the prepared string as UTF-8 HTML, with no base URL and no history URL.
        webView.loadDataWithBaseURL(null, text, "text/html", "utf-8", null);
    }
    
    @Override
    public boolean onClick(final View view) {
        if (view.getId() == R.id.buttonClosePopup)
        {
			// Ends this state with no result object.
			getActivity().onStateDone((Object)null);
        }
		return false;
    }

}
