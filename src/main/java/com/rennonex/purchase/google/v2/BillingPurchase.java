/*
 * Base handler for the older Google billing service. onResume builds the observer and service,
 * registers the observer and checks support; onPause undoes this and nulls both fields, so
 * purchase, restore and confirm calls depend on running between the two. Launching a purchase
 * stores the item's type before asking the service to buy. confirmPurchase later acknowledges the
 * notification, updates the stored one-time items from the purchase state, and reports to the
 * callback. Subclasses override handleResponse, which the observer calls with completed purchases.
 */
package com.rennonex.purchase.google.v2;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.rennonex.android.base.AppConfig;
import com.rennonex.android.base.GameLog;
import com.rennonex.android.base.Settings;
import com.rennonex.android.base.model.Environment2;
import com.rennonex.android.base.model.ItemResponse;
import com.rennonex.android.base.model.ServiceClient;
import com.rennonex.purchase.PurchaseCompleteCallback;
import com.rennonex.purchase.PurchaseType;
import com.rennonex.purchase.google.GooglePurchaseHandler;
import com.rennonex.purchase.google.v2.billing.BillingService;
import com.rennonex.purchase.google.v2.billing.PurchaseState;
import com.rennonex.purchase.google.v2.billing.ResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BillingPurchase extends GooglePurchaseHandler {
	protected BillingService billingService;
	protected boolean billingSupported;
	protected BillingObserver observer;

	public BillingPurchase(PurchaseCompleteCallback callback) {
		super(callback);
	}

	@Override
	public void dispose() {
	}

	@Override
	public void onCreate(Activity activity) {
	}

	@Override
	public void onResume(Activity activity) {
		observer = new BillingObserver(this, activity, new Handler(
				activity.getMainLooper()));
		billingService = new BillingService();
		if (billingService == null || observer == null) {
			GameLog.logVerbose("** BILLING ** => ERROR> Could not initialite Billing Service or PurchaseObserver");
			return;
		}
		billingService.setContext(activity);
		// Registration lets the response handler deliver purchase events to this observer until
		// onPause unregisters it.
		ResponseHandler.register(observer);
		billingSupported = billingService.checkBillingSupported();
		if (!billingSupported) {
			GameLog.logVerbose("** BILLING ** => billing not supported");
		}

	}

	/**
	 * The type is stored per item under a key built from the MD5 hex of the item id: 1 means
	 * one-time and is also the default for items never saved, and 0 stands for any other type.
	 */
	protected final int getItemType(final String itemId) {
		return AppConfig.getIntPref("item_type_" + Settings.md5Hex(itemId), 1);
	}

	protected final void saveItemType(final String itemId,
			final PurchaseType itemType) {
		AppConfig.setIntPref("item_type_" + Settings.md5Hex(itemId),
				(itemType == PurchaseType.OneTime) ? 1 : 0);
	}

	/**
	 * Acknowledging and applying are separate try blocks, so a JSON failure while acknowledging is
	 * only logged and the state is still applied and reported.
	 */
	protected void confirmPurchase(final String itemId,
			final ItemResponse purchaseResponse, final int transactionCount,
			final int transactionNumber) {
		try {
			JSONObject purchase = purchaseResponse.relayData;
			// relayData must carry StartId and NotificationId, the keys PurchaseRestorer builds.
			int startId = purchase.getInt("StartId");
			String notificationId = purchase.getString("NotificationId");
			billingService.confirmNotifications(startId, new String[] { notificationId });
		} catch (JSONException e) {
			GameLog.logVerbose("WARNING> billing confirmation aborted");
			e.printStackTrace();
		}

		try {
			JSONObject purchase = purchaseResponse.relayData;
			setInProgress(false);
			// A missing PurchaseState counts as canceled, which removes a one-time item below.
			PurchaseState purchaseState = PurchaseState.CANCELED;
			if (purchase.has("PurchaseState")) {
				purchaseState = PurchaseState.valueOf(purchase.getInt("PurchaseState"));
			}
			final int itemType = getItemType(itemId);
			// Only one-time items change the stored list: PURCHASED adds the id, CANCELED or
			// REFUNDED removes it, and any other state leaves it as it is.
			if (itemType == 1) {
				// onetime item, save it in settings
				if (purchaseState == PurchaseState.CANCELED
						|| purchaseState == PurchaseState.REFUNDED) {
					Settings.removePurchasedItem(itemId);
				}
				if (purchaseState == PurchaseState.PURCHASED) {
					Settings.addPurchasedItem(itemId);
				}
			}

			if (callback != null) {
				// Return code 0 passes the full response on; any other code is reported with an
				// "NRGS ERROR" message.
				if (purchaseResponse.returnCode == 0) {
					callback.reportResultWithData(itemId, purchaseResponse,
							transactionCount, transactionNumber);

				} else {
					// problems, dont let user access one time items
					if (getItemType(itemId) == 1) {
						Settings.removePurchasedItem(itemId);
					}
					callback.reportResult(itemId, purchaseResponse.returnCode,
							"NRGS ERROR: " + purchaseResponse.returnCode);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	@Override
	public boolean launchPurchase(Activity activity, String orderId,
			PurchaseType itemType) {
		// The type is saved before launching so that confirmPurchase can look it up when the
		// result arrives.
		saveItemType(orderId, itemType);
		boolean success = false;
		// The flag passed is true outside LIVE; a null request id leaves success false and the
		// service is not asked to purchase.
		String requestId = startPurchase(activity, orderId, ServiceClient
				.getEnvironment() != Environment2.LIVE);
		if (requestId != null) {
			billingService.requestPurchase(requestId, null);
			success = true;
		}
		return success;

	}

	@Override
	public void onPause(Activity activity) {
		// billingService being non-null marks a completed onResume, so a second pause does
		// nothing.
		if (billingService != null) {
			ResponseHandler.unregister(observer);
			observer = null;
			billingService.unbind();
			billingService = null;
		}
	}

	@Override
	public void restore() {
		// Restoring does nothing while paused or before the first resume.
		if (billingService != null) {
			billingService.restoreTransactions();
		}
	}

}
