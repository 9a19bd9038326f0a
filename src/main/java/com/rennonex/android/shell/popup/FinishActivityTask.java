/*
 * Runnable that finishes the cover flow popup's activity; the out-of-memory dialog uses it as its
 * OK action.
 */
package com.rennonex.android.shell.popup;

class FinishActivityTask implements Runnable {
	final ShopCoverFlowPopup This;

	FinishActivityTask(ShopCoverFlowPopup shopCoverFlowPopup) {
		This = shopCoverFlowPopup;
	}

	public void run() {
			This.activity.finish();
	}
}
