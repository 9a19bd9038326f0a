/*
 * Sends each purchase the store reports as paid to the mobile service through a PurchaseTask
 * instead of unlocking it on the device, and acts on the service's answer in onItemStateChanged.
 * The handler is its own ServiceClientProvider and ItemStateListener; getServiceClient returns
 * null until attach is called. onRefresh and onItemStateChanged set and clear the in-progress flag
 * around the exchange.
 */
package com.rennonex.purchase.google.v3;

import com.rennonex.android.base.model.ItemResponse;
import com.rennonex.android.base.model.ServiceClient;
import com.rennonex.android.base.model.ServiceClientProvider;
import com.rennonex.android.shell.ItemStateListener;
import com.rennonex.android.shell.task.PurchaseData;
import com.rennonex.android.shell.task.PurchaseTask;
import com.rennonex.android.base.Settings;
import com.rennonex.purchase.PurchaseCompleteCallback;
import com.rennonex.purchase.PurchaseHost;
import com.rennonex.purchase.google.consume.Purchase;
import com.rennonex.purchase.google.v2.billing.PurchaseState;

/**
 * Google store purchases confirmed by the mobile service: what the store reports as paid is sent
 * to the service, and the item is unlocked when the service accepts it.
 */
public class GoogleConfirmingPurchaseHandler extends GoogleOfflinePurchaseHandler implements PurchaseHost, ServiceClientProvider,
        ItemStateListener {

	private ServiceClient serviceClient;

	public GoogleConfirmingPurchaseHandler(final PurchaseCompleteCallback callback) {
		// The offline constructor ignores its config provider, so none is passed.
		super(callback, null);
	}

	/**
	 * Replaces the offline step without calling it: nothing is stored or consumed here.
	 */
	@Override
	protected void onPurchased(final String sku, final Purchase purchase) {
		final PurchaseData data = new PurchaseData();
		data.orderId = sku;
		data.productName = purchase.getOriginalJson();
		data.productCode = purchase.getSignature();
		data.transactionId = purchase.getOrderId();
		data.billingItem = PurchaseState.valueOf(purchase.getPurchaseState());
		data.resultCode = 72;
		new PurchaseTask(this).execute(new PurchaseData[] { data });
	}

	@Override
	public void attach(final ServiceClient host) {
		this.serviceClient = host;
	}

	@Override
	public ItemStateListener getListener() {
		return this;
	}

	@Override
	public ServiceClient getServiceClient() {
		return serviceClient;
	}

	@Override
	public void onRefresh() {
		setInProgress(true);
	}

	/**
	 * The service's answer to a purchase sent to it.
	 */
	@Override
	public void onItemStateChanged(final String itemId, final ItemResponse response, final int transactionCount, final int transactionNumber) {
		setInProgress(false);
		// Return code 0 is acceptance: the item is stored as bought and the full response passed
		// on. Any other code goes to reportResult as both result and message suffix, and nothing
		// is unlocked.
		if (response.returnCode == 0) {
			Settings.addPurchasedItem(itemId);
			if (callback != null) {
				callback.reportResultWithData(itemId, response, transactionCount, transactionNumber);
			}
		}
		else if (callback != null) {
			callback.reportResult(itemId, response.returnCode, "NRGS ERROR: " + response.returnCode);
		}
	}
}
