/*
 * Keeps one static observer and forwards billing outcomes to it: register replaces any observer,
 * unregister clears it only if it is the one registered, and each report method posts a matching
 * callback to that observer's handler, so it runs on the handler's thread. Reports that come while
 * no observer is set are dropped.
 */
package com.rennonex.purchase.google.v2.billing;

/**
 * Hands the billing service's answers to the registered observer, on the observer's handler.
 */
public class ResponseHandler {

    private static PurchaseObserver observer;

    public static synchronized void register(final PurchaseObserver purchaseObserver) {
        observer = purchaseObserver;
    }

    public static synchronized void unregister(final PurchaseObserver purchaseObserver) {
        // A stale observer that was already replaced by a newer register call leaves the newer one
        // in place.
        if (observer == purchaseObserver) {
            observer = null;
        }
    }

    static synchronized void purchaseComplete(final int startId, final String signedData, final String signature) {
        // The final local keeps the observer seen at report time, so the posted Runnable still
        // calls it even after an unregister.
        final PurchaseObserver target = observer;
        if (target != null) {
            target.handler.post(new Runnable() {
                @Override
                public void run() {
                    target.onPurchaseComplete(startId, signedData, signature);
                }
            });
        }
    }

    static synchronized void purchaseCancelled(final String productId) {
        final PurchaseObserver target = observer;
        if (target != null) {
            target.handler.post(new Runnable() {
                @Override
                public void run() {
                    target.onPurchaseCancelled(productId);
                }
            });
        }
    }

    static synchronized void purchaseError(final String productId, final ResponseCode code) {
        final PurchaseObserver target = observer;
        if (target != null) {
            target.handler.post(new Runnable() {
                @Override
                public void run() {
                    target.onPurchaseError(productId, code);
                }
            });
        }
    }
}
