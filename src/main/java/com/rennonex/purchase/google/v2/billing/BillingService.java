package com.rennonex.purchase.google.v2.billing;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.android.vending.billing.MarketBillingService;

/**
 * The app's side of the store's billing service: it sends the requests to the store and hands the
 * store's answers to {@link ResponseHandler}.
 */
public class BillingService extends Service {

    private Context context;

    private MarketBillingService store;

    private int startId = 0;

    public void setContext(final Context context) {
        this.context = context;
    }

    @Override
    public IBinder onBind(final Intent intent) {
        return null;
    }

    private MarketBillingService bind() {
        if (store == null && context != null) {
            store = MarketBillingService.bind(context);
        }
        return store;
    }

    private Bundle makeRequest(final String method) {
        final Bundle request = new Bundle();
        request.putString("BILLING_REQUEST", method);
        request.putString("PACKAGE_NAME", context.getPackageName());
        return request;
    }

    public boolean checkBillingSupported() {
        if (bind() == null) {
            return false;
        }
        final Bundle response = store.sendBillingRequest(makeRequest("CHECK_BILLING_SUPPORTED"));
        return response.getInt("RESPONSE_CODE") == ResponseCode.RESULT_OK.ordinal();
    }

    /**
     * Asks the store to sell the product; the answer goes to the observer.
     */
    public boolean requestPurchase(final String productId, final String developerPayload) {
        if (bind() == null) {
            return false;
        }
        final Bundle request = makeRequest("REQUEST_PURCHASE");
        request.putString("ITEM_ID", productId);
        if (developerPayload != null) {
            request.putString("DEVELOPER_PAYLOAD", developerPayload);
        }
        final Bundle response = store.sendBillingRequest(request);
        final ResponseCode code = ResponseCode.valueOf(response.getInt("RESPONSE_CODE"));
        switch (code) {
        case RESULT_OK:
            ResponseHandler.purchaseComplete(++startId, response.getString("SIGNED_DATA"), response.getString("SIGNATURE"));
            break;
        case RESULT_USER_CANCELED:
            ResponseHandler.purchaseCancelled(productId);
            break;
        default:
            ResponseHandler.purchaseError(productId, code);
            break;
        }
        return true;
    }

    /**
     * Tells the store that the given notifications were handled.
     */
    public boolean confirmNotifications(final int startId, final String[] notificationIds) {
        if (bind() == null) {
            return false;
        }
        final Bundle request = makeRequest("CONFIRM_NOTIFICATIONS");
        request.putStringArray("NOTIFY_IDS", notificationIds);
        return store.sendBillingRequest(request).getInt("RESPONSE_CODE") == ResponseCode.RESULT_OK.ordinal();
    }

    /**
     * Asks the store for the products bought before; they go to the observer as one completed
     * purchase. Nothing is reported when the store has none.
     */
    public boolean restoreTransactions() {
        if (bind() == null) {
            return false;
        }
        final Bundle response = store.sendBillingRequest(makeRequest("RESTORE_TRANSACTIONS"));
        if (response.getInt("RESPONSE_CODE") != ResponseCode.RESULT_OK.ordinal()) {
            return false;
        }
        if (response.getInt("ORDER_COUNT") > 0) {
            ResponseHandler.purchaseComplete(++startId, response.getString("SIGNED_DATA"), response.getString("SIGNATURE"));
        }
        return true;
    }

    public void unbind() {
        store = null;
        context = null;
    }
}
