/*
 * Holds a billing response code and a message built from it, where only code 0 counts as success.
 */
package com.rennonex.purchase.google.consume;

public class BillingResult {
	int responseCode;
	String message;

	public BillingResult(int responseCode, String message) {
		this.responseCode = responseCode;
		// A null or blank message falls back to the code's description alone; otherwise the
		// description is appended in parentheses, for example "x (response: <description>)".
		if (message == null || message.trim().length() == 0) {
			this.message = BillingHelper.getResponseDesc(responseCode);
		} else {
			this.message = message + " (response: "
					+ BillingHelper.getResponseDesc(responseCode) + ")";
		}
	}

	public int getResponseCode() {
		return responseCode;
	}

	public String getMessage() {
		return message;
	}

	public boolean isSuccess() {
		return responseCode == 0;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		return "IabResult: " + getMessage();
	}
}
