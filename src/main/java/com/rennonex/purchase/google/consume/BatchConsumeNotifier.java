/*
 * Runnable posted to a handler that gives a finished consume task's purchases and collected
 * results to that task's batch listener.
 */
package com.rennonex.purchase.google.consume;

import java.util.List;

class BatchConsumeNotifier implements Runnable {
	final ConsumeTask task;
	final List results;

	BatchConsumeNotifier(ConsumeTask task, List results) {
		this.task = task;
		this.results = results;
	}

	@Override
	public void run() {
		task.batchListener.onBatchConsumed(task.purchases, results);
	}

}
