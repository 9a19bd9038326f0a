/*
 * Forwards item-state events to the GooglePurchaseManager: a refresh marks a purchase as in
 * progress, and a state change goes straight to confirmPurchase.
 */
package com.rennonex.purchase.google.v2;

import com.rennonex.android.base.model.ItemResponse;
import com.rennonex.android.shell.ItemStateListener;

public class ShellCallbackAdapter implements ItemStateListener {

	final GooglePurchaseManager manager;

	public ShellCallbackAdapter(final GooglePurchaseManager manager) {
		this.manager = manager;
	}

	@Override
	public void onRefresh() {
		manager.setInProgress(true);
	}

	@Override
	public void onItemStateChanged(final String itemId,
			final ItemResponse purchaseResponse, int transactionCount,
			int transactionNumber) {

		// confirmPurchase clears the in-progress flag that onRefresh set.
		manager.confirmPurchase(itemId, purchaseResponse, transactionCount, transactionNumber);
	}
}
