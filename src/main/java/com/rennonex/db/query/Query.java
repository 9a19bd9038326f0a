/*
 * Package-private record of one queued command, holding its text, an optional callback with its
 * id, flags, a timeout and the creation time; the dispatcher fills it and the engine reads it on
 * execution.
 */
package com.rennonex.db.query;

import java.util.Vector;

class Query
{
    Query(String command, ResultCallback listener, int callbackId,
                  int flags, long timeout)
    {
        createdAt = System.currentTimeMillis();
        sql = command;
        callback = listener;
        this.callbackId = callbackId;
        this.flags = flags;
        this.timeout = timeout;
        results = null;
    }

    String sql;
    ResultCallback callback;
    int callbackId;
    int flags;
    long timeout;
    long createdAt;
    Vector results;
}
