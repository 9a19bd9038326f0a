/*
 * Supplies a caller-chosen product id to the Google offline purchase flow by returning, from
 * getProductId, the id stored at construction.
 */
package com.rennonex.purchase;

import com.rennonex.android.shell.ShellConfigProvider;
import com.rennonex.purchase.google.v3.GoogleOfflinePurchaseHandler;

final class ExtraKeyPurchaseHandler extends GoogleOfflinePurchaseHandler {

	/**
	 * Set once in the constructor from the id the factory passes in.
	 */
	final String productId;

	ExtraKeyPurchaseHandler(final PurchaseCompleteCallback completeCallback, final ShellConfigProvider configProvider, final String productId) {
		super(completeCallback, configProvider);
		this.productId = productId;
	}

	@Override
	protected String getProductId() {
		return productId;
	}
}
