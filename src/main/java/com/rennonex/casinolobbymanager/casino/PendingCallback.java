/*
 * Captures a callback together with its code and result set, so the result can be delivered later,
 * when dispatch is called, rather than at creation.
 */
package com.rennonex.casinolobbymanager.casino;

import com.rennonex.db.query.ResultCallback;
import com.rennonex.db.query.ResultSet;

class PendingCallback {
    private final ResultCallback callback;
    private final int code;
    private final ResultSet details;

    public PendingCallback(ResultCallback cb, int code, ResultSet rs) {
        this.callback = cb;
        this.code = code;
        this.details = rs;
    }

    public void dispatch() {
        this.callback.onResult(this.code, this.details);
    }
}
