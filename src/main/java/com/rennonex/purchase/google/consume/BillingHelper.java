/*
 * Wraps the store's billing binding in blocking calls: each public request builds a Bundle through
 * request, checks its RESPONSE_CODE and, for purchases and inventory, turns the signed JSON into
 * Purchase objects with parseOrders. Any non-zero code or unparsable answer surfaces as a
 * ConsumeException, with 3 used for failures found locally. The asyncInProgress flag, guarded by
 * this object's monitor, lets consumeAsync refuse a second background job until endAsyncOperation
 * clears it. After dispose every request throws.
 */
package com.rennonex.purchase.google.consume;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.android.vending.billing.MarketBillingService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Talks to the store's billing service: buys, lists and consumes products. One asynchronous
 * operation runs at a time.
 */
public class BillingHelper {
	static final String[] RESPONSE_DESCS = { "0:OK", "1:User Canceled", "2:Item Unavailable", "3:Error" };

	final Context context;
	MarketBillingService store;
	boolean asyncInProgress = false;

	public BillingHelper(Context context) {
		this.context = context;
		this.store = MarketBillingService.bind(context);
	}

	public static String getResponseDesc(int code) {
		// Codes outside the table get a generated text: 5 gives "5:Unknown" and -1 gives
		// "-1:Unknown".
		if (code < 0 || code >= RESPONSE_DESCS.length) {
			return String.valueOf(code) + ":Unknown";
		}
		return RESPONSE_DESCS[code];
	}

	private Bundle request(String method, String sku) throws ConsumeException {
		// Null after dispose, so a request made then fails with code 3 instead of reaching the
		// store.
		if (store == null) {
			throw new ConsumeException(3, "Billing service not bound");
		}
		Bundle request = new Bundle();
		request.putString("BILLING_REQUEST", method);
		request.putString("PACKAGE_NAME", context.getPackageName());
		// Left out when null, as for the inventory request.
		if (sku != null) {
			request.putString("ITEM_ID", sku);
		}
		return store.sendBillingRequest(request);
	}

	/**
	 * Asks the store to sell the product; a cancelled or failed purchase throws with the store's
	 * result.
	 */
	public Purchase purchase(String sku) throws ConsumeException {
		Bundle response = request("REQUEST_PURCHASE", sku);
		int code = response.getInt("RESPONSE_CODE");
		if (code != 0) {
			throw new ConsumeException(code, "Unable to buy item " + sku);
		}
		// Only the first order is returned, even when the store reports several.
		List purchases = parseOrders(response.getString("SIGNED_DATA"), response.getString("SIGNATURE"));
		if (purchases.isEmpty()) {
			throw new ConsumeException(3, "No order for item " + sku);
		}
		return (Purchase) purchases.get(0);
	}

	/**
	 * The products the store holds as bought.
	 */
	public Inventory queryInventory() throws ConsumeException {
		Bundle response = request("RESTORE_TRANSACTIONS", null);
		int code = response.getInt("RESPONSE_CODE");
		if (code != 0) {
			throw new ConsumeException(code, "Error refreshing inventory");
		}
		Inventory inventory = new Inventory();
		List purchases = parseOrders(response.getString("SIGNED_DATA"), response.getString("SIGNATURE"));
		for (int i = 0; i < purchases.size(); i++) {
			inventory.addPurchase((Purchase) purchases.get(i));
		}
		return inventory;
	}

	public void consume(Purchase purchase) throws ConsumeException {
		int code = request("CONSUME_PURCHASE", purchase.getSku()).getInt("RESPONSE_CODE");
		if (code != 0) {
			throw new ConsumeException(code, "Error consuming sku " + purchase.getSku());
		}
	}

	/**
	 * Consumes the purchases on a worker thread; the listener hears on the handler's thread.
	 */
	public void consumeAsync(List purchases, ConsumeListener listener, Handler handler) throws ConsumeException {
		// Throws here, before any thread starts, when another job holds the flag; the flag stays
		// set until endAsyncOperation runs.
		startAsyncOperation();
		new Thread(new ConsumeTask(this, purchases, listener, handler, null)).start();
	}

	synchronized void startAsyncOperation() throws ConsumeException {
		if (asyncInProgress) {
			throw new ConsumeException(3, "Another async operation is in progress");
		}
		asyncInProgress = true;
	}

	public synchronized void endAsyncOperation() {
		asyncInProgress = false;
	}

	public void dispose() {
		store = null;
	}

	/**
	 * Every Purchase gets the same signature, the one covering the whole signed data; a JSON error
	 * in the list or in any single order yields code 3 and no partial list.
	 */
	private static List parseOrders(String signedData, String signature) throws ConsumeException {
		List purchases = new ArrayList();
		try {
			JSONArray orders = new JSONObject(signedData).getJSONArray("orders");
			for (int i = 0; i < orders.length(); i++) {
				purchases.add(new Purchase(orders.getJSONObject(i).toString(), signature));
			}
		} catch (JSONException e) {
			throw new ConsumeException(3, "Failed to parse purchase data");
		}
		return purchases;
	}
}
