/*
 * Parses a product description from JSON text and keeps the raw text for toString.
 */
package com.rennonex.purchase.google.consume;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
	String json;
	String productId;
	String type;
	String price;
	String title;
	String description;

	public SkuDetails(String json) throws JSONException {
		this.json = json;
		JSONObject o = new JSONObject(this.json);
		// optString gives an empty string for a missing key instead of failing; only malformed
		// JSON makes the constructor throw.
		productId = o.optString("productId");
		type = o.optString("type");
		price = o.optString("price");
		title = o.optString("title");
		description = o.optString("description");
	}

	public String getProductId() {
		return productId;
	}

	@Override
	public String toString() {
		return "SkuDetails:" + json;
	}

}
