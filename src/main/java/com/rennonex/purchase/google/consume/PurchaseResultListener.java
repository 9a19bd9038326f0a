/*
 * Callback receiving the result of a purchase attempt together with the purchase involved.
 */
package com.rennonex.purchase.google.consume;

public interface PurchaseResultListener {

	void onPurchaseResult(BillingResult result, Purchase purchase);
}
