/*
 * Callback receiving a single billing result with no purchase attached.
 */
package com.rennonex.purchase.google.consume;

public interface ResultListener {
	
	void onResult(BillingResult result);
}
