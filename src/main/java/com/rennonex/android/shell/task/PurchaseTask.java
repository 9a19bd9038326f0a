/*
 * Sends one purchase record to the service client on a background thread and returns no result.
 */
package com.rennonex.android.shell.task;

import android.os.AsyncTask;

import com.rennonex.android.base.model.ServiceClientProvider;

public class PurchaseTask extends AsyncTask {

	private final ServiceClientProvider service;

	public PurchaseTask(ServiceClientProvider service) {
		this.service = service;
	}

	protected Void sendPurchaseRequest(PurchaseData... params) {

		// check if we have exactly 1 parameter
		assert params.length == 1;

		// Only the first element is sent. The assert requiring exactly one is checked only when
		// Java assertions are enabled at runtime.
		service.getServiceClient().sendPurchase(params[0]);

		return null;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return sendPurchaseRequest((PurchaseData[]) params);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

}
