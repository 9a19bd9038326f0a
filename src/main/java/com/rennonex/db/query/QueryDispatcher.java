/*
 * Queues submitted commands and result deliveries in two vectors and drains both each time run is
 * called. Queued queries are executed by the engine in submission order, and each callback
 * receives its result; queued deliveries are then handed to their listeners. Every submit variant
 * funnels into submitDelayed with flags 0, and submit passes no callback. Nothing executes until
 * run is invoked.
 */
package com.rennonex.db.query;

import java.util.Vector;

public class QueryDispatcher extends QueryBase implements Runnable
{
    public QueryDispatcher(QueryEngine engine)
    {
        this.engine = engine;
        pendingQueries = new Vector();
        pendingCallbacks = new Vector();
    }

    @Override
    public void cancel(String command) {}

    @Override
    public void scheduleCallback(ResultCallback listener, int callbackId,
                                  ResultSet result)
    {
        pendingCallbacks.addElement(new ResultDelivery(listener, callbackId, result));
    }

    @Override
    public void submit(String command)
    {
        submitDelayed(command, null, 0, 0);
    }

    @Override
    public void submitWithCallback(String command, ResultCallback listener,
                                    int callbackId)
    {
        submitDelayed(command, listener, callbackId, 0);
    }

    @Override
    public void submitDelayed(String command, ResultCallback listener,
                               int callbackId, long delayMillis)
    {
        pendingQueries.addElement(new Query(command, listener, callbackId, 0,
                delayMillis));
    }

    @Override
    public void run()
    {
        if (pendingQueries.size()>0)
        {
            // Snapshot the queue and empty it before executing, so commands that callbacks submit
            // during this pass wait for the next run.
            Query[] array = new Query[pendingQueries.size()];
            for (int i=0 ; i<array.length ; i++)
                array[i] = (Query)pendingQueries.elementAt(i);
            pendingQueries.setSize(0);
            for (int i=0 ; i<array.length ; i++)
            {
                Query q = array[i];
                // A null result from the engine is still passed to the callback.
                ResultSet result = engine.execute(q);
                if (q.callback != null)
                    q.callback.onResult(q.callbackId, result);
            }
        }
        if (pendingCallbacks.size()>0)
        {
            // Deliveries scheduled by listeners during this loop are kept for the next run,
            // because the vector was emptied first.
            ResultDelivery[] array = new ResultDelivery[pendingCallbacks.size()];
            for (int i=0 ; i<array.length; i++)
                 array[i] = (ResultDelivery)pendingCallbacks.elementAt(i);
            pendingCallbacks.setSize(0);
            for (int i=0 ; i<array.length; i++)
            {
                ResultDelivery delivery = array[i];
                // Deliveries with a null listener are dropped.
                if (delivery.listener != null)
                    delivery.listener.onResult(delivery.callbackId, delivery.result);
            }
        }
    }

    private final QueryEngine engine;
    private final Vector pendingQueries;
    private final Vector pendingCallbacks;
}
