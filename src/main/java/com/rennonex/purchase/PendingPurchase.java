/*
 * Holds one purchase waiting to be synced: a status code and its JSON data, both public and
 * mutable.
 */
package com.rennonex.purchase;

import org.json.JSONObject;

class PendingPurchase {

    public int status = 0;
    public JSONObject data = null;

    public PendingPurchase(final int status, final JSONObject data) {
        this.status = status;
        this.data = data;
    }
}
