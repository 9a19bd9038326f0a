/*
 * Callback receiving every purchase of a consume batch together with the results list whose
 * entries line up with them by index.
 */
package com.rennonex.purchase.google.consume;

import java.util.List;

public interface BatchConsumeListener {
	void onBatchConsumed(List purchases, List results);
}
