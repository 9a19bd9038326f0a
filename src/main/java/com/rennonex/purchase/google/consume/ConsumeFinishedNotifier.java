/*
 * Runnable that reports only the first purchase and the first result of a consume task to its
 * single-item listener.
 */
package com.rennonex.purchase.google.consume;

import java.util.List;

class ConsumeFinishedNotifier implements Runnable {
	final ConsumeTask task;
	final List results;

	ConsumeFinishedNotifier(ConsumeTask task, List results) {
		this.task = task;
		this.results = results;
	}

	@Override
	public void run() {
		// Expects the task to hold at least one purchase, because get(0) on an empty list throws.
		task.listener
				.onConsumed((Purchase) task.purchases.get(0), (BillingResult) results.get(0));
	}
}
