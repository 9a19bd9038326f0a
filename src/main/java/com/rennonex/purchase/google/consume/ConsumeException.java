/*
 * Turns a failed store request into a checked exception whose message comes from its
 * BillingResult.
 */
package com.rennonex.purchase.google.consume;

/**
 * A store request that failed, with the store's result.
 */
public class ConsumeException extends Exception {
	private static final long serialVersionUID = 1L;

	final BillingResult result;

	/**
	 * Builds the BillingResult from a raw response code and text.
	 */
	public ConsumeException(int responseCode, String message) {
		this(new BillingResult(responseCode, message));
	}

	public ConsumeException(BillingResult result) {
		super(result.getMessage());
		this.result = result;
	}

	public BillingResult getResult() {
		return result;
	}
}
