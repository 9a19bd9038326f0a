package com.rennonex.purchase.google.v2.billing;

import android.app.Activity;
import android.os.Handler;

/**
 * Receives the store's answers to purchase requests. The answers arrive on the handler's thread.
 */
public abstract class PurchaseObserver {

    protected final Activity activity;

    final Handler handler;

    public PurchaseObserver(final Activity activity, final Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    /**
     * The store reports orders: signedData is its JSON ({"orders":[...]}), signature its signature.
     */
    public abstract void onPurchaseComplete(int startId, String signedData, String signature);

    /**
     * The user did not pay for the product.
     */
    public abstract void onPurchaseCancelled(String productId);

    public abstract void onPurchaseError(String productId, ResponseCode code);
}
