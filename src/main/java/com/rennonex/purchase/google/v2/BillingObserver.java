/*
 * Turns billing purchase events into actions on the owning BillingPurchase. A completed purchase
 * is repacked into a Bundle and handed to the owner's handleResponse. A cancellation or error
 * clears the in-progress flag, may show a dialog, and reports to the owner's callback when one is
 * set. Outside the LIVE environment the reported product id is replaced by the owner's pending
 * product id.
 */
package com.rennonex.purchase.google.v2;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.rennonex.android.base.GameLog;
import com.rennonex.android.base.model.Environment2;
import com.rennonex.android.base.model.ServiceClient;
import com.rennonex.android.base.view.MessageHelper;
import com.rennonex.android.base.view.Severity;
import com.rennonex.mynovo.R;
import com.rennonex.purchase.google.v2.billing.PurchaseObserver;
import com.rennonex.purchase.google.v2.billing.ResponseCode;

class BillingObserver extends PurchaseObserver {
	final BillingPurchase owner;

	public BillingObserver(final BillingPurchase owner,
			final Activity activity, final Handler mHandler) {
		super(activity, mHandler);
		this.owner = owner;

	}

	@Override
	public void onPurchaseComplete(final int startId, final String receipt, String signature) {
		GameLog.logVerbose("** BILLING ** => PURCHASE: onPurchaseComplete"
				+ startId + " " + receipt + " " + signature);
		// The keys startId, receipt and signature are the ones the subclasses' handleResponse
		// reads back.
		Bundle response = new Bundle();
		response.putInt("startId", startId);
		response.putString("receipt", receipt);
		response.putString("signature", signature);
		owner.handleResponse(response);
	}

	@Override
	public void onPurchaseCancelled(String itemArgs) {
		owner.setInProgress(false);
		GameLog.logVerbose("** BILLING ** => PURCHASE: onPurchaseCancelled");
		MessageHelper.showDialog(activity,
				R.string.shell_payment_cancelled, Severity.WARNING,
				R.string.ok, -1, null, null);
		if (ServiceClient.getEnvironment() != Environment2.LIVE) {
			itemArgs = BillingPurchase.pendingProductId;
		}
		if (owner.callback != null) {
			// A cancellation goes through reportError with only the item id, whereas an error goes
			// through reportResult with a code.
			owner.callback.reportError(itemArgs);
		}

	}

	@Override
	public void onPurchaseError(final String itemArgs, final ResponseCode code) {
		owner.setInProgress(false);
		GameLog.logVerbose("** BILLING ** => PURCHASE: onPurchaseError. code: "
				+ code.toString());
		String productId = itemArgs;
		if (ServiceClient.getEnvironment() != Environment2.LIVE) {
			productId = BillingPurchase.pendingProductId;
		}
		// An unavailable item shows no dialog, and every other code shows the generic error
		// dialog; both cases still reach the callback below.
		switch (code) {
		case RESULT_ITEM_UNAVAILABLE:
			break;
		default:
			MessageHelper.showDialog(activity,
					R.string.shell_unknown_purchase_error, Severity.ERROR,
					R.string.ok, -1, null, null);
			break;
		}
		if (owner.callback != null) {
			// The reported code is the enum's ordinal, and its name serves as the message.
			owner.callback.reportResult(productId, code.ordinal(),
					code.toString());
		}
	}

}
