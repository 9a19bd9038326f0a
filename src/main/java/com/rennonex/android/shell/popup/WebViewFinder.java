package com.rennonex.android.shell.popup;

import android.view.View;
import android.webkit.WebView;

import com.rennonex.android.base.view.ViewPredicate;

/**
 * Visitor that stops as soon as it finds a web view in the structure.
 * 
 */
class WebViewFinder implements ViewPredicate {

    final WebScreen owner;

    public WebView webView;

    /**
     * webView starts null, so a search that finds nothing leaves null for the caller to check.
     */
    WebViewFinder(WebScreen stubScreen) {
        this.owner = stubScreen;
        this.webView = null;
    }

    /**
     * Continue until we find a web view and then stop the search.
     */
    @Override
    public boolean test(View v) {
        boolean result = true;
        // Returning false stops the traversal, so the first WebView found is kept.
        if (v instanceof WebView) {
            this.webView = (WebView) v;
            result = false;
        }
        return result;
    }

}
