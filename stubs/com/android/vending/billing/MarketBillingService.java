package com.android.vending.billing;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Stand-in for the app store's in-app billing service (a host app that can't be had here). It
 * answers the app's billing requests in process. Nobody pays in it: a purchase request ends as
 * cancelled by the user, and restoring finds only the orders it recorded, so none. Only code among
 * the tests (in this package) may set {@link #paid}; then a purchase request records a paid order
 * and answers with it.
 */
public class MarketBillingService {

    private static final int RESULT_OK = 0;
    private static final int RESULT_USER_CANCELED = 1;
    private static final int RESULT_ITEM_UNAVAILABLE = 2;
    private static final int RESULT_ERROR = 3;

    /**
     * Whether the user pays. Package-private: only test code in this package sets it.
     */
    static boolean paid = false;

    /**
     * The paid orders, kept for restoring.
     */
    static final ArrayList<JSONObject> orders = new ArrayList<JSONObject>();

    private static int nextOrder = 1;

    private final String packageName;

    private MarketBillingService(final String packageName) {
        this.packageName = packageName;
    }

    public static MarketBillingService bind(final Context context) {
        return new MarketBillingService(context.getPackageName());
    }

    public Bundle sendBillingRequest(final Bundle request) {
        final Bundle response = new Bundle();
        final String method = request.getString("BILLING_REQUEST");
        try {
            if ("CHECK_BILLING_SUPPORTED".equals(method) || "CONFIRM_NOTIFICATIONS".equals(method)) {
                response.putInt("RESPONSE_CODE", RESULT_OK);
            }
            else if ("REQUEST_PURCHASE".equals(method)) {
                requestPurchase(request.getString("ITEM_ID"), response);
            }
            else if ("RESTORE_TRANSACTIONS".equals(method)) {
                restoreTransactions(response);
            }
            else if ("CONSUME_PURCHASE".equals(method)) {
                consume(request.getString("ITEM_ID"), response);
            }
            else {
                response.putInt("RESPONSE_CODE", RESULT_ERROR);
            }
        }
        catch (final JSONException e) {
            response.putInt("RESPONSE_CODE", RESULT_ERROR);
        }
        return response;
    }

    private synchronized void requestPurchase(final String productId, final Bundle response) throws JSONException {
        if (!paid) {
            response.putInt("RESPONSE_CODE", RESULT_USER_CANCELED);
            return;
        }
        final JSONObject order = new JSONObject();
        order.put("notificationId", "notification." + nextOrder);
        order.put("orderId", "order." + nextOrder);
        order.put("packageName", packageName);
        order.put("productId", productId);
        order.put("purchaseTime", System.currentTimeMillis());
        order.put("purchaseState", 0);
        nextOrder++;
        orders.add(order);
        response.putInt("RESPONSE_CODE", RESULT_OK);
        response.putString("SIGNED_DATA", signedData(new JSONArray().put(order)));
        response.putString("SIGNATURE", "");
    }

    private synchronized void restoreTransactions(final Bundle response) throws JSONException {
        final JSONArray list = new JSONArray();
        for (final JSONObject order : orders) {
            if (packageName.equals(order.getString("packageName"))) {
                list.put(order);
            }
        }
        response.putInt("RESPONSE_CODE", RESULT_OK);
        response.putInt("ORDER_COUNT", list.length());
        response.putString("SIGNED_DATA", signedData(list));
        response.putString("SIGNATURE", "");
    }

    /**
     * A consumed order is used up: it is no longer restored and can be bought again.
     */
    private synchronized void consume(final String productId, final Bundle response) throws JSONException {
        for (int i = 0; i < orders.size(); i++) {
            final JSONObject order = orders.get(i);
            if (packageName.equals(order.getString("packageName")) && order.getString("productId").equals(productId)) {
                orders.remove(i);
                response.putInt("RESPONSE_CODE", RESULT_OK);
                return;
            }
        }
        response.putInt("RESPONSE_CODE", RESULT_ITEM_UNAVAILABLE);
    }

    private static String signedData(final JSONArray list) throws JSONException {
        final JSONObject data = new JSONObject();
        data.put("nonce", System.nanoTime());
        data.put("orders", list);
        return data.toString();
    }
}
