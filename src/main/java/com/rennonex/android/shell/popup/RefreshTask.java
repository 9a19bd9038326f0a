package com.rennonex.android.shell.popup;

/**
 * Runnable refreshing the item info
 */  
class RefreshTask implements Runnable {
	final ItemInfoPopup What;
	RefreshTask(ItemInfoPopup outer) {
		What = outer;
	}
	public void run() {
		// Does nothing while no item index is selected.
		What.refreshItemInfo();
	}
}
