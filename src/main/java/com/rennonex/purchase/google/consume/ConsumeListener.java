/*
 * Callback receiving one consumed purchase together with the result of consuming it.
 */
package com.rennonex.purchase.google.consume;

public interface ConsumeListener {
	void onConsumed(Purchase purchase, BillingResult result);
}
