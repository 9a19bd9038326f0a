/*
 * Parses one order's JSON once on construction, keeping the raw text and signature beside the
 * order id, product id and state.
 */
package com.rennonex.purchase.google.consume;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One order as the store reports it.
 */
public class Purchase {
	String json;
	String orderId;
	String sku;
	int purchaseState;
	String signature;

	public Purchase(String json, String signature) throws JSONException {
		this.json = json;
		this.signature = signature;
		// Missing keys do not throw: optString gives "" and optInt gives 0; only text that is not
		// a JSON object does.
		JSONObject o = new JSONObject(this.json);
		orderId = o.optString("orderId");
		sku = o.optString("productId");
		purchaseState = o.optInt("purchaseState");
	}

	public String getOrderId() {
		return orderId;
	}

	public String getOriginalJson() {
		return json;
	}

	public String getSku() {
		return sku;
	}

	public String getSignature() {
		return signature;
	}

	public int getPurchaseState() {
		return purchaseState;
	}

	@Override
	public String toString() {
		return "PurchaseInfo:" + json;
	}
}
