/*
 * Base for Google handlers: startPurchase uses the shared in-progress flag to block a second
 * purchase and picks the SKU to request, while subclasses handle the response.
 */
package com.rennonex.purchase.google;

import android.content.Context;
import android.os.Bundle;

import com.rennonex.android.base.view.MessageHelper;
import com.rennonex.android.base.view.Severity;
import com.rennonex.mynovo.R;
import com.rennonex.purchase.PurchaseCompleteCallback;
import com.rennonex.purchase.PurchaseHandler;

/**
 * Abstract base class for Google based purchases
 */
public abstract class GooglePurchaseHandler extends PurchaseHandler {

	public static String pendingProductId;

	public GooglePurchaseHandler(final PurchaseCompleteCallback callback) {
		super(callback);

	}

	protected String startPurchase(final Context context, final String sku, final boolean now) {

		String skuType = null;

		if (isInProgress()) {
			MessageHelper.showDialog(context, R.string.shell_another_purchase_in_progess, Severity.WARNING, R.string.ok, -1, null, null);
		}
		else {
			setInProgress(true);
			// When now is true, the real sku is kept in pendingProductId and the fixed test SKU is
			// requested; otherwise pendingProductId is cleared and sku is used. Null is returned
			// after the warning dialog.
			pendingProductId = now ? sku : null;
			skuType = now ? "android.test.purchased" : sku;
		}
		return skuType;
	}

	public abstract void handleResponse(Bundle response);
}
