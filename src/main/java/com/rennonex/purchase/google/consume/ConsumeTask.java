/*
 * Consumes each purchase in turn on whichever thread runs the task and collects one result per
 * purchase, in the same order. It then ends the helper's async operation and posts the shared
 * result list through the handler to whichever listeners are set.
 */
package com.rennonex.purchase.google.consume;

import android.os.Handler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class ConsumeTask implements Runnable {
	final BillingHelper billingHelper;
	final List purchases;
	final ConsumeListener listener;
	final Handler handler;
	final BatchConsumeListener batchListener;

	ConsumeTask(BillingHelper billingHelper, List purchases,
			ConsumeListener listener, Handler handler,
			BatchConsumeListener batchListener) {
		this.billingHelper = billingHelper;
		this.purchases = purchases;
		this.listener = listener;
		this.handler = handler;
		this.batchListener = batchListener;
	}

	@Override
	public void run() {
		List resultList = new ArrayList();
		for (Iterator i = purchases.iterator(); i.hasNext();) {
			Purchase purchase = (Purchase) i.next();
			try {
				// A ConsumeException does not stop the loop; its result takes that purchase's
				// slot, so result indexes stay aligned with purchase indexes.
				billingHelper.consume(purchase);
				resultList.add(new BillingResult(
						0,
						"Successful consume of sku " + purchase.getSku()));
			} catch (ConsumeException e) {
				resultList.add(e.getResult());
			}
		}
		// Ending the operation comes before posting, so it has already happened when the posted
		// notifiers run.
		billingHelper.endAsyncOperation();
		// Either listener, both or neither may be set, and both get the same result list.
		if (listener != null) {
			handler.post(new ConsumeFinishedNotifier(this, resultList));
		}
		if (batchListener != null) {
			handler.post(new BatchConsumeNotifier(this, resultList));
		}
	}

}
