/*
 * Builds the purchase handler for a store and, when a service client is given, wires that client
 * to the handler. createHandler treats a non-null host as full-service mode and asks
 * createHandlerForStore for the concrete class. It then passes any non-null result to bindHost.
 * bindHost acts only on handlers that implement PurchaseHost.
 */
package com.rennonex.purchase;

import android.content.Context;

import com.rennonex.android.base.model.ServiceClient;
import com.rennonex.android.shell.ShellConfigProvider;
import com.rennonex.purchase.google.v2.GooglePurchaseManager;
import com.rennonex.purchase.google.v2.PurchaseRestorer;
import com.rennonex.purchase.google.v3.GoogleConfirmingPurchaseHandler;
import com.rennonex.f.reflect.ObjectFactory;

public class PurchaseHandlerFactory {

	public static PurchaseHandler createHandler(final Context context, final PurchaseStore store, final PurchaseCompleteCallback completeCallback,
	        final ServiceClient host, final String productId, final ShellConfigProvider configProvider) {

		PurchaseHandler handler = createHandlerForStore(context, store, host != null, completeCallback, productId, configProvider);
		if (handler != null) {
			bindHost(host, handler);
		}
		return handler;
	}

	public static PurchaseHandler createHandlerForStore(final Context context, final PurchaseStore store, final boolean forFullService,
	        final PurchaseCompleteCallback completeCallback, final String productId, final ShellConfigProvider configProvider) {

		PurchaseHandler handler = null;
		switch (store) {
			case GOOGLE_PLAY_V2:

				// Full service gets the v2 manager; otherwise a restorer that receives only the
				// callback.
				handler = forFullService ? new GooglePurchaseManager(completeCallback) : new PurchaseRestorer(completeCallback);

				break;

			case GOOGLE_PLAY_V3:
				// Only the offline handler receives configProvider and productId; the confirming
				// handler gets just the callback.
				handler = forFullService ? new GoogleConfirmingPurchaseHandler(completeCallback) : new ExtraKeyPurchaseHandler(completeCallback, configProvider, productId);
				break;

			case AMAZON:
				String className = "com.rennonex.purchase.amazon.AmazonNrgsConfirmingIapHandler";

				// Amazon handlers are created by class name through ObjectFactory, so this file
				// has no compile-time reference to them. The cast fails at runtime if the created
				// object is not a PurchaseHandler.
				handler = forFullService ? (PurchaseHandler) ObjectFactory.createInstance(context, className, completeCallback)
				        : (PurchaseHandler) ObjectFactory.createInstance(context, "com.rennonex.purchase.amazon.AmazonOfflineIapHandler", completeCallback);
				break;
		}

		return handler;
	}

	public static void bindHost(final ServiceClient serviceClient, final PurchaseHandler handler) {
		// The handler's listener is given to the client before attach is called.
		if (handler instanceof PurchaseHost) {
			PurchaseHost purchaseHandler = (PurchaseHost) handler;
			serviceClient.setActivity(purchaseHandler.getListener());
			purchaseHandler.attach(serviceClient);
		}
	}
}
