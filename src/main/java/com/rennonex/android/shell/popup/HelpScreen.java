/*
 * Shows the localized help page in a web view, with the HTML text size taken from an integer
 * resource. It reports the state as done when the close button is pressed.
 */
package com.rennonex.android.shell.popup;

import android.view.View;
import android.webkit.WebView;

import com.rennonex.android.base.FileFactory;
import com.rennonex.android.shell.ShellActivity;
import com.rennonex.android.statelayout.StateInfo;
import com.rennonex.mynovo.R;

/**
 * Manages the help screen state of {@link ShellActivity}.
 * 
 */
public class HelpScreen extends ActivityScreen {

	public HelpScreen(ShellActivity activity, int screenId, StateInfo aConfig) {
		super(activity, screenId, aConfig);
	}
	
	@Override
	public void onRefresh(int aState, Object params) {
			// load page
		WebView helpView = (WebView) activity.findViewById(R.id.webViewMenuHelp);
		// Loads the localized copy of the help file. Its [textsize] placeholder is then replaced
		// with the resource value.
		String text = FileFactory.readTextFile(FileFactory.localize("shell_app/text/shell_menu_help.html"));
		// set dynamic text size
		text = text.replace("[textsize]", String.valueOf(activity.getResources().getInteger(R.integer.html_text_size)));
		// No base URL is given, so the page is loaded as standalone UTF-8 HTML data.
		helpView.loadDataWithBaseURL(null, text, "text/html", "utf-8", null);
	}
	
	@Override
	public void onEvent(int anEvent) {
		// Do nothing
	}

	@Override
	public boolean onClick(View sender) {
		int id = sender.getId();
		if(id == R.id.buttonClosePopup) {
			getActivity().onStateDone(null);
		}
		return false;
	}

}
