/*
 * Restores purchases by walking every order in a billing receipt. For each order it builds a relay
 * object holding the start id, notification id and purchase state, wraps it in an ItemResponse and
 * passes it straight to confirmPurchase. No PurchaseTask is run on this path.
 */
package com.rennonex.purchase.google.v2;

import android.os.Bundle;

import com.rennonex.android.base.model.Environment2;
import com.rennonex.android.base.model.ItemResponse;
import com.rennonex.android.base.model.ServiceClient;
import com.rennonex.purchase.PurchaseCompleteCallback;
import com.rennonex.purchase.google.v2.billing.PurchaseState;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseRestorer extends BillingPurchase {

	public PurchaseRestorer(PurchaseCompleteCallback callback) {
		super(callback);
	}

	@Override
	public void handleResponse(Bundle data) {
		// The bundle is read without a null check, so callers must supply one.
		int startId = data.getInt("startId");
		String receipt = data.getString("receipt");
		String signature = data.getString("signature");
		try {
			JSONObject purchase = new JSONObject(receipt);
			JSONArray items = purchase.getJSONArray("orders");
			int totalItems = items.length();
			for (int currentItemIndex = 0; currentItemIndex < totalItems; ++currentItemIndex) {
				JSONObject info = items.getJSONObject(currentItemIndex);
				String productId = info.getString("productId");
				PurchaseState billingItem = PurchaseState
						.valueOf(info.getInt("purchaseState"));
				if (ServiceClient.getEnvironment() != Environment2.LIVE) {
					productId = BillingPurchase.pendingProductId;
				}
				// An order without notificationId goes on with null; putting null leaves the key
				// out, so confirmPurchase's getString fails there and only logs, skipping the
				// acknowledgment while still applying the state.
				String notificationId = null;
				try {
					notificationId = info
							.getString("notificationId");
				} catch (JSONException e1) {
					notificationId = null;
				}

				JSONObject relayData = new JSONObject();
				try {
					relayData.put("StartId", startId);
					relayData.put("NotificationId", notificationId);
					// The state is stored as its ordinal, for confirmPurchase to read back with
					// getInt.
					relayData.put("PurchaseState", billingItem.ordinal());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				ItemResponse response = new ItemResponse(
						0,
						3,
						0,
						productId,
						4L,
						relayData);
						
				// For a receipt with three orders, the calls pass 0, 1 and 2 as the third argument
				// and 3 as the fourth.
				confirmPurchase(productId, response, currentItemIndex, totalItems);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
