/*
 * Runs a Google store purchase and unlocks the bought item on the device. launchPurchase keeps the
 * product and type, asks the inherited startPurchase for a sku, buys it synchronously through
 * BillingHelper and packs the outcome into a Bundle for handleResponse, which shows an error
 * dialog or passes the purchase to onPurchased. onCreate must run first because launchPurchase
 * uses billingHelper without a null check.
 */
package com.rennonex.purchase.google.v3;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.rennonex.android.base.GameLog;
import com.rennonex.android.base.Settings;
import com.rennonex.android.base.model.Environment2;
import com.rennonex.android.base.model.ServiceClient;
import com.rennonex.android.base.view.MessageHelper;
import com.rennonex.android.base.view.Severity;
import com.rennonex.android.shell.ShellConfigProvider;
import com.rennonex.mynovo.R;
import com.rennonex.purchase.PurchaseCompleteCallback;
import com.rennonex.purchase.PurchaseType;
import com.rennonex.purchase.google.GooglePurchaseHandler;
import com.rennonex.purchase.google.consume.BillingHelper;
import com.rennonex.purchase.google.consume.ConsumeException;
import com.rennonex.purchase.google.consume.Inventory;
import com.rennonex.purchase.google.consume.Purchase;

import java.util.ArrayList;

/**
 * Google store purchases without the mobile service: what the store reports as paid is unlocked
 * at once.
 */
public class GoogleOfflinePurchaseHandler extends GooglePurchaseHandler {

	protected BillingHelper billingHelper;
	protected Activity activity;
	private String productId;
	/**
	 * Both hold the latest launchPurchase's values; onPurchased decides consumption from
	 * purchaseType.
	 */
	private PurchaseType purchaseType;

	public GoogleOfflinePurchaseHandler(final PurchaseCompleteCallback callback, final ShellConfigProvider configProvider) {
		super(callback);
	}

	/**
	 * The product being bought.
	 */
	protected String getProductId() {
		return productId;
	}

	@Override
	public void onCreate(final Activity activity) {
		this.activity = activity;
		billingHelper = new BillingHelper(activity);
	}

	@Override
	public boolean onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Purchases finish inside launchPurchase, so no activity result is handled here.
		return false;
	}

	@Override
	public boolean launchPurchase(final Activity activity, final String id, final PurchaseType type) {
		this.activity = activity;
		productId = id;
		purchaseType = type;
		// A non-live environment is passed as true; a null sku ends the launch with false, no
		// dialog and no callback.
		final String sku = startPurchase(activity, getProductId(), ServiceClient.getEnvironment() != Environment2.LIVE);
		if (sku == null) {
			return false;
		}
		final Bundle response = new Bundle();
		try {
			final Purchase purchase = billingHelper.purchase(sku);
			response.putInt("RESPONSE_CODE", 0);
			response.putString("INAPP_PURCHASE_DATA", purchase.getOriginalJson());
		}
		catch (final ConsumeException e) {
			// A failure leaves only the store's response code in the bundle, which handleResponse
			// treats as an error.
			response.putInt("RESPONSE_CODE", e.getResult().getResponseCode());
		}
		handleResponse(response);
		return true;
	}

	@Override
	public void handleResponse(final Bundle response) {
		setInProgress(false);
		final String sku = getProductId();
		final int code = response.getInt("RESPONSE_CODE");
		if (code != 0) {
			GameLog.logVerbose("** BILLING ** => " + BillingHelper.getResponseDesc(code));
			// Code 1 shows the cancelled message as a warning; any other nonzero code, such as 3,
			// shows the generic error.
			MessageHelper.showDialog(activity, code == 1 ? R.string.shell_payment_cancelled : R.string.shell_unknown_purchase_error,
			        code == 1 ? Severity.WARNING : Severity.ERROR, R.string.ok, -1, null, null);
			if (callback != null) {
				callback.reportError(sku);
			}
			return;
		}
		try {
			onPurchased(sku, new Purchase(response.getString("INAPP_PURCHASE_DATA"), response.getString("INAPP_DATA_SIGNATURE")));
		}
		catch (final org.json.JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The store took the payment: a one-time item is unlocked, a consumable one is used up at the
	 * store so that it can be bought again.
	 */
	protected void onPurchased(final String sku, final Purchase purchase) {
		// A consumable is not stored as owned; a failed consume is only logged and the success
		// report below still goes out.
		if (purchaseType == PurchaseType.Consumable) {
			final ArrayList purchases = new ArrayList();
			purchases.add(purchase);
			try {
				// The callback handler uses the activity's main looper, and no listener is given
				// for the result.
				billingHelper.consumeAsync(purchases, null, new Handler(activity.getMainLooper()));
			}
			catch (final ConsumeException e) {
				GameLog.logVerbose("** BILLING ** => " + e.getMessage());
			}
		}
		else {
			Settings.addPurchasedItem(sku);
		}
		if (callback != null) {
			callback.reportResult(sku, 0, purchase.getOrderId());
		}
	}

	@Override
	public void onResume(final Activity activity) {
		this.activity = activity;
	}

	/**
	 * Unlocks every one-time item the store holds as bought.
	 */
	@Override
	public void restore() {
		if (billingHelper == null) {
			return;
		}
		try {
			final Inventory inventory = billingHelper.queryInventory();
			// Each owned sku is stored and reported with result 0 and its order id; a failed query
			// is only logged.
			for (final Object sku : inventory.getOwnedSkus()) {
				Settings.addPurchasedItem((String) sku);
				if (callback != null) {
					callback.reportResult((String) sku, 0, inventory.getPurchase((String) sku).getOrderId());
				}
			}
		}
		catch (final ConsumeException e) {
			GameLog.logVerbose("** BILLING ** => restore failed: " + e.getMessage());
		}
	}

	@Override
	public void onPause(final Activity activity) {
	}

	@Override
	public void dispose() {
		if (billingHelper != null) {
			billingHelper.dispose();
			// Clearing the field makes restore return early and a second dispose do nothing.
			billingHelper = null;
		}
	}
}
