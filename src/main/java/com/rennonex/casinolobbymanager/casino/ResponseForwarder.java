package com.rennonex.casinolobbymanager.casino;

import com.rennonex.db.query.QueryBase;
import com.rennonex.db.query.ResultCallback;
import com.rennonex.db.query.ResultSet;

/**
 * Runs a follow-up step after a first request. A null result is passed on as failure with the
 * incoming code. Otherwise the stored pseudo ids are replayed or the stored request is submitted,
 * and both use the stored code, not the incoming one.
 */
class ResponseForwarder implements ResultCallback {
    QueryBase recorder;
    String requestText;
    ResultCallback callback;
    int code;
    ResultSet roundIds;

    public ResponseForwarder(QueryBase recorder, String requestText, ResultCallback callback, int code, ResultSet roundIds) {
        this.recorder = recorder;
        this.requestText = requestText;
        this.callback = callback;
        this.code = code;
        this.roundIds = roundIds;
    }

    @Override
    public void onResult(int code, ResultSet details) {
        if (details == null) { //Has to be failure if we get null result set...
            this.callback.onResult(code, null);
        } else if (this.roundIds != null) { //Just return the fake round ids
            this.recorder.scheduleCallback(this.callback, this.code, this.roundIds);
        } else { //Otherwise send the stored request
            this.recorder.submitWithCallback(this.requestText, this.callback, this.code);
        }
    }
}
