/*
 * Mutable holder for one purchase: product, payload, amount, result and error codes, billing state
 * and order identifiers.
 */
package com.rennonex.android.shell.task;

import com.rennonex.purchase.google.v2.billing.PurchaseState;

public class PurchaseData {
	
	public String productCode;
	
	public String payload;
	
	public String productName;
	
	public int amount;
	
	public int resultCode;
	
	public PurchaseState billingItem;
	
	public int errorCode;
	
	public String orderId;
	
	public String transactionId;

}
