/*
 * Holds a listener, a callback id and a result so the dispatcher can queue a delivery; run hands
 * the result to the listener directly.
 */
package com.rennonex.db.query;

public class ResultDelivery implements Runnable
{
    public ResultDelivery(ResultCallback listener, int callbackId,
                           ResultSet result)
    {
        this.listener = listener;
        this.callbackId = callbackId;
        this.result = result;
    }

    @Override
    public void run()
    {
        this.listener.onResult(callbackId, result);
    }

    final ResultCallback listener;
    final int callbackId;
    final ResultSet result;
}
