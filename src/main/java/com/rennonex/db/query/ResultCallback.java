/*
 * Callback receiving a result set tagged with the caller-chosen id.
 */
package com.rennonex.db.query;

public interface ResultCallback
{
    public void onResult(int callbackId, ResultSet result);
}
