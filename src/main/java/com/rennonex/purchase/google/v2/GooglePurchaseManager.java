/*
 * Completes purchases by reading the first order of a billing receipt and handing its details to a
 * PurchaseTask. It exposes ShellCallbackAdapter as its item-state listener, which sends state
 * changes into confirmPurchase. It also keeps the attached ServiceClient, stopping that client's
 * purchase sync before billing is torn down and resuming it after billing is set up again.
 */
package com.rennonex.purchase.google.v2;

import android.app.Activity;
import android.os.Bundle;

import com.rennonex.android.base.model.Environment2;
import com.rennonex.android.base.model.ServiceClient;
import com.rennonex.android.base.model.ServiceClientProvider;
import com.rennonex.android.shell.ItemStateListener;
import com.rennonex.android.shell.task.PurchaseData;
import com.rennonex.android.shell.task.PurchaseTask;
import com.rennonex.purchase.PurchaseCompleteCallback;
import com.rennonex.purchase.PurchaseHost;
import com.rennonex.purchase.google.v2.billing.PurchaseState;

import org.json.JSONException;
import org.json.JSONObject;

public class GooglePurchaseManager extends BillingPurchase implements
		ServiceClientProvider, PurchaseHost {

	private ItemStateListener shellListener = new ShellCallbackAdapter(this);
	private ServiceClient listener;

	public GooglePurchaseManager(PurchaseCompleteCallback callback) {
		super(callback);
	}

	public void launchPurchaseTask(int startId, String notificationId,
			String orderId, String receipt, String signature, PurchaseState purchaseState) {
		PurchaseTask purchaseTask = new PurchaseTask(this);
		PurchaseData data = new PurchaseData();
		data.orderId = orderId;
		// PurchaseData fields carry other values here: the receipt goes in productName, the
		// signature in productCode, the start id in amount and the notification id in
		// transactionId.
		data.productName = receipt;
		data.productCode = signature;
		data.amount = startId;
		data.transactionId = notificationId;
		data.billingItem = purchaseState;
		data.resultCode = 72;
		purchaseTask.execute(new PurchaseData[] { data });
	}

	@Override
	public void handleResponse(Bundle data) {
		// A null bundle is ignored, and a malformed receipt is only printed, so no task starts for
		// it.
		if (data != null) {
			int startId = data.getInt("startId");
			String receipt = data.getString("receipt");
			String signature = data.getString("signature");
			try {
				JSONObject purchase = new JSONObject(receipt);
				// Only the first order is used, while PurchaseRestorer walks all of them.
				JSONObject info = purchase.getJSONArray("orders")
						.getJSONObject(0);
				String productId = info.getString("productId");

				PurchaseState billingItem = PurchaseState
						.valueOf(info.getInt("purchaseState"));
				if (ServiceClient.getEnvironment() != Environment2.LIVE) {
					productId = BillingPurchase.pendingProductId;
				}
				String notificationId = info
						.getString("notificationId");

				launchPurchaseTask(startId, notificationId, productId,
						receipt, signature, billingItem);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void attach(ServiceClient listener) {
		this.listener = listener;
	}

	@Override
	public ItemStateListener getListener() {
		return this.shellListener;
	}

	@Override
	public void onPause(Activity activity) {
		if (listener != null) {
			listener.stopPurchaseSync();
		}
		// Sync stops before the superclass unregisters the observer and unbinds the service.
		super.onPause(activity);
	}

	@Override
	public void onResume(Activity activity) {
		super.onResume(activity);
		// Sync resumes only when both billing objects exist and a client has been attached through
		// attach.
		if (billingService != null && this.observer != null
				&& this.listener != null) {
			listener.resumePurchaseSync();
		}
	}

	@Override
	public ServiceClient getServiceClient() {
		return this.listener;
	}

}
