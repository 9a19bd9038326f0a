package com.rennonex.android.shell.task;

import com.rennonex.purchase.google.v2.billing.BillingItem;

/**
 * Plain holder handed to the service client's purchase call; no field is checked here.
 */
public class PurchaseData {
	
	public String productCode;
	
	public String payload;
	
	public String productName;
	
	public int amount;
	
	public String resultCode;
	
	public BillingItem billingItem;
	
	public int errorCode;
	
	public int orderId;
	
	public String transactionId;

}
