/*
 * Runnable that ShopCoverFlowPopup.initCoverFlow posts to a container so the popup's newly built
 * cover flow is attached later, when the container's message queue runs it.
 */
package com.rennonex.android.shell.popup;

import android.view.ViewGroup;

import com.rennonex.android.base.GameLog;

/**
 * Runnable adding the cover flow to its container
 */
class AddCoverFlowTask implements Runnable {
	final ShopCoverFlowPopup This;

	AddCoverFlowTask(ShopCoverFlowPopup shopCoverFlowPopup, ViewGroup cref) {
		This = shopCoverFlowPopup;
		c = cref;
	}

    final ViewGroup c;

    public void run() {
    	GameLog.logVerbose( "adding coverflow");
    	// Reads the popup's coverFlow field when the task runs, not when it is built, so it adds
    	// whatever view the field holds at that moment.
    	c.addView(This.coverFlow);
    }
}
