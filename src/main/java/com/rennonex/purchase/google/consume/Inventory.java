/*
 * Keeps purchases keyed by sku and sku details keyed by product id; adding a second purchase for
 * the same sku replaces the first.
 */
package com.rennonex.purchase.google.consume;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Inventory {
	Map skuDetails = new HashMap();
	Map purchases = new HashMap();

	Inventory() {
	}

	public Purchase getPurchase(String sku) {
		return (Purchase) purchases.get(sku);
	}

	/**
	 * Returns a new list, so callers can change it without touching the map; its order follows the
	 * hash map's iteration.
	 */
	public List getOwnedSkus() {
		return new ArrayList(purchases.keySet());
	}

	void addPurchase(Purchase p) {
		purchases.put(p.getSku(), p);
	}

	void addSkuDetails(SkuDetails d) {
		skuDetails.put(d.getProductId(), d);
	}

	public boolean hasPurchase(String sku) {
		return purchases.containsKey(sku);
	}

}
