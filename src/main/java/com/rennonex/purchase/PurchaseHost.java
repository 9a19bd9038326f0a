/*
 * Lets a handler be bound to a service client and expose its item-state listener.
 */
package com.rennonex.purchase;

import com.rennonex.android.base.model.ServiceClient;
import com.rennonex.android.shell.ItemStateListener;

public interface PurchaseHost {

	void attach(final ServiceClient host);
	ItemStateListener getListener();
}
