/*
 * Base for screens that show a localized HTML file. On refresh, a configured text view gets the
 * text through the help text helper. Otherwise the first web view in the screen's view tree gets
 * it, after the [textsize] placeholder is filled and the text goes through InfoParser. The
 * optional close button reports the state as done.
 */
package com.rennonex.android.shell.popup;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.rennonex.android.base.FileFactory;
import com.rennonex.android.base.text.HelpText;
import com.rennonex.android.base.text.InfoParser;
import com.rennonex.android.base.view.ViewTraverser;
import com.rennonex.android.shell.BaseShellActivity;
import com.rennonex.android.statelayout.StateInfo;

public abstract class WebScreen extends ScreenController {

	/**
	 * Zero means no specific view is set, so refresh goes straight to the web view search.
	 */
	private int textViewId = 0;
	private int clickButtonId = 0;
	private int textSizeRes = 0;
	private String htmlPath;

	public WebScreen(BaseShellActivity activity,
			int screenId, StateInfo config, String htmlPath) {
		super(activity, screenId, config);
		this.htmlPath = htmlPath;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.rennonex.android.shell.popup.ScreenController#onRefresh(int, java.lang.Object)
	 */
	@Override
	protected void onRefresh(int aState, Object params) {
		super.onRefresh(aState, params);
		WebView webView = null;
		if (textViewId != 0) {
			// Relies on view being bound by the frame setup in show, which runs before onRefresh.
			View view = this.view.findViewById(textViewId);
			if (view instanceof TextView) {
				HelpText.setHelpText(activity, (TextView) view, htmlPath);
				// The text view gets its content from the help text helper, so the HTML loading
				// below is skipped.
				return;
			} else if (view instanceof WebView) {
				webView = (WebView) view;
			}
		}
		// Fallback to detect first web view in the hierarchy
		if (webView == null) {
			// The finder stops the traversal at the first web view and keeps its reference. With
			// no web view, nothing is loaded.
			WebViewFinder finder = new WebViewFinder(this);
			ViewTraverser.traverse(this.view, finder);
			webView = finder.webView;
		}

		if (webView != null) {

			String textPath = FileFactory.localize(htmlPath);
			String text = FileFactory.readTextFile(textPath);

			// Without a text size resource, the [textsize] placeholder stays in the text as it is.
			if (textSizeRes != 0) {
				text = text.replace(
						"[textsize]",
						String.valueOf(activity.getResources().getInteger(
								textSizeRes)));
			}

			text = InfoParser.parse(activity, text);
			webView.loadDataWithBaseURL(null, text, "text/html", "utf-8", null);
		}
	}

	@Override
	public boolean onClick(View sender) {
		// A zero clickButtonId means no close button is set, so no click finishes the state.
		if (clickButtonId != 0 && sender.getId() == clickButtonId) {
			if(activity instanceof BaseShellActivity) {
				((BaseShellActivity) activity).onStateDone(null);
			}
		}
		return false;
	}

	/**
	 * Sets the id of the button that closes this screen.
	 * 
	 * @param anId
	 *            view id.
	 */

	public void addFrame(int anId) {
		this.clickButtonId = anId;
	}

	/**
	 * Sets the integer resource holding the text size used for the page.
	 * 
	 * @param anId
	 *            integer resource id.
	 */

	public void animateOutOnChange(int anId) {
		this.textSizeRes = anId;
	}

}
