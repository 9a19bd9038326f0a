/*
 * Builds SV_* command strings for one session and sends them through a QueryBase. When deferred is
 * false, every command goes out as soon as it is built. When deferred is true, ordinary rounds are
 * accumulated into one SV_ROUND_SAVE_MULTIPLE batch and answered at once with pseudo round ids.
 * Rebuy, finish, jackpot or bonus-start rounds first flush the batch, and then send their own
 * command through a ResponseForwarder once the batch reply arrives. roundCount numbers these
 * server-side saves, and each path advances it by the numbers it consumes.
 */
package com.rennonex.casinolobbymanager.casino;

import com.rennonex.db.query.QueryBase;
import com.rennonex.db.query.ResultCallback;
import com.rennonex.db.query.ResultSet;
import com.rennonex.logging.Log2;

import java.util.Enumeration;
import java.util.Hashtable;

public class SessionReporter {
    final QueryBase transport;
    final String sessionId;
    final boolean deferred;
    /**
     * Next sequence number handed to the server, starting at 1.
     */
    long roundCount;
    /**
     * Never reset, it numbers the pseudo round ids "#n" returned to callers.
     */
    long pendingRounds;
    long batchStartTime;
    int batchedRounds;
    long batchedPayout;
    long batchedStake;
    StringBuffer batchedDetails;
    /**
     * Bound that a batch's payback minus chips plus jpWin may reach before the batch is sent. It
     * is zero until a multiple save sets it to that round's jpWin.
     */
    long batchLimit;
    Hashtable bonusCounts;

    public SessionReporter(QueryBase server, String sessionId, boolean deferred) {
        this.transport = server;
        this.sessionId = sessionId;
        this.deferred = deferred;
        this.roundCount = 1;
        this.pendingRounds = 0;
        this.batchStartTime = 0;
        this.batchedRounds = 0;
        this.batchedPayout = 0;
        this.batchedStake = 0;
        this.batchedDetails = null;
        this.batchLimit = 0;
        this.bonusCounts = null;
    }

    /**
     * Sends whatever is batched, possibly zero rounds, under number roundCount, and reserves
     * roundCount+1 for the command the hook sends afterwards, hence the step of 2. With roundCount
     * 5 the batch uses 5, the follow-up uses 6 and the next save gets 7. Batch state is cleared
     * before sending, and the hook submits its stored request only if the batch reply carries a
     * result set.
     */
    private void flushBatch(ResponseForwarder hook) {
        String query = "SV_ROUND_SAVE_MULTIPLE " + sessionId + "," + roundCount + "," + batchedRounds + ","
            + batchedPayout + "," + batchedStake + "," + 0 + ","
            + QueryBase.quote(this.batchedDetails == null ? "" : this.batchedDetails.toString());
        this.roundCount += 2;
        this.batchStartTime = 0;
        this.batchedRounds = 0;
        this.batchedPayout = 0;
        this.batchedStake = 0;
        this.batchedDetails = null;
        this.batchLimit = 0;

        this.transport.submitWithCallback(query, hook, 0);
    }

    /***
     * Gets the sessionid used in all the operations of this reporter.
     */
    public String getSessionId() {
        return this.sessionId;
    }

    /***
     * Sends a session rebuy to the server. The way the operation is performed depends on how this
     * <code>SessionReporter</code> is deferring its updates.
     */
    public void sendRebuy(int channel, long chips, ResultCallback callback, int param) {
        String query = "SV_SESSION_REBUY " + this.sessionId + "," + channel + "," + chips;
        if (!this.deferred) {
            this.transport.submitWithCallback(query, callback, param);
        } else {
            // In the deferred form, roundCount+1 takes the place of the channel, and the request
            // is held by the batch flush, so the rebuy is sent only after a batch reply with a
            // result set. A null reply reaches callback as a failure.
            this.transport.cancel("-- " + query);
            long count = this.roundCount;
            ResponseForwarder hook = new ResponseForwarder(this.transport, "SV_SESSION_REBUY " + this.sessionId + ","
                + (count + 1) + "," + chips, callback, param, null);
            this.flushBatch(hook);
        }
    }

    /***
     * Ends the gaming session on the server, reporting the collected bonus counts.
     */
    public void sendFinish(long chips, long payback, ResultCallback callback, int param) {
        String payouts = "";
        // Bonus counts become one quoted list of name,count pairs appended as an extra argument,
        // in the Hashtable's enumeration order. With no counts recorded, the argument is omitted
        // entirely.
        if (this.bonusCounts != null) {
            Enumeration names = bonusCounts.keys();
            while (names.hasMoreElements()) {
                String name = (String) names.nextElement();
                payouts += (payouts.length() > 0 ? "," : "") + name + "," + ((Integer) bonusCounts.get(name)).intValue();
            }
            payouts = "," + QueryBase.quote(payouts);
        }

        String query = "SV_SESSION_FINISH " + this.sessionId + "," + chips + "," + payback + payouts;
        if (!this.deferred) {
            this.transport.submitWithCallback(query, callback, param);
        } else {
            this.transport.cancel("-- " + query);
            long count = this.roundCount;
            // As with rebuy, the deferred form sends roundCount+1 in place of chips, after the
            // batch flush.
            ResponseForwarder hook = new ResponseForwarder(this.transport, "SV_SESSION_FINISH " + sessionId + ","
                + (count + 1) + "," + payback + payouts, callback, param, null);
            this.flushBatch(hook);
        }
    }

    /***
     * Sends a session heartbeat to the server.
     */
    public void sendHeartbeat(ResultCallback callback, int param) {
        String query = "SV_SESSION_HEARTBEAT " + this.sessionId;
        this.transport.submitWithCallback(query, callback, param);
    }

    /***
     * Adds the given amount to the named bonus counter reported when the session finishes.
     */
    public void addBonusCount(String bonusName, int delta) {
        // Created lazily, so sendFinish can tell that no count was ever added. Deltas for the same
        // name sum, and negative deltas subtract.
        if (this.bonusCounts == null) {
            this.bonusCounts = new Hashtable();
        }
        Object rec = this.bonusCounts.get(bonusName);
        Integer value = rec == null ? new Integer(delta) : new Integer(((Integer) rec).intValue() + delta);
        this.bonusCounts.put(bonusName, value);
    }

    /***
     * Sends a generic event to the server.
     */
    public void sendEventSave(String eventCode, int value, int amount, ResultCallback hook, int param) {
        // Codes starting with "#" are sent as null, as is any amount of zero or below, while value
        // is always sent as given.
        if (eventCode != null && eventCode.startsWith("#")) {
            eventCode = null;
        }

        String query = "SV_SESSION_EVENT_SAVE " + this.sessionId + "," + (eventCode == null ? "null" : eventCode)
            + "," + value + "," + (amount > 0 ? amount + "" : "null");
        this.transport.submitWithCallback(query, hook, param);
    }

    /***
     * Sends round info to the server. The way the operation is performed depends on how this
     * <code>SessionReporter</code> is deferring its updates.
     */
    public void sendRoundSave(String roundReference, long centsPerLine, int lineCount, long chips, long payback,
        boolean jackpotWon, boolean noMoreWins, long jpWin, String displayXML, String enhXML,
        String compressedXML, long jpQuotaUsed, boolean startBonus, final ResultCallback hook, final int param) {
        String query = "SV_ROUND_SAVE " + this.sessionId + "," + (roundReference == null ? "null" : roundReference)
            + "," + centsPerLine + "," + lineCount + "," + chips + "," + payback + ","
            + (jackpotWon ? "1" : "0") +
            "," + (noMoreWins ? "1" : "0") + "," + jpWin + "," + QueryBase.quote(displayXML) + "," + "null"
            + "," + QueryBase.quote(compressedXML) + "," + (jackpotWon ? jpQuotaUsed + "" : "null");

        if (!this.deferred) {
            this.transport.submitWithCallback(query, hook, param);
        } else {
            this.transport.cancel("-- " + query);
            // A null reference either closes the batch, for jackpot or bonus-start rounds, or
            // counts as one more batched round and falls through to accumulation.
            if (roundReference == null) {
                if (jackpotWon || startBonus) {
                    long count = this.roundCount;
                    // The round is saved after the batch flush as number roundCount+1, which takes
                    // the place of centsPerLine in the argument list.
                    query = "SV_ROUND_SAVE " + this.sessionId + "," + "null" + "," + (count + 1) + "," + lineCount
                        + "," + chips + "," + payback + "," + (jackpotWon ? "1" : "0") + "," + (noMoreWins ? "1" : "0")
                        + "," +
                        jpWin + "," + QueryBase.quote(displayXML) + "," + "null" + ","
                        + QueryBase.quote(compressedXML) + "," + (jackpotWon ? jpQuotaUsed + "" : "null");
                    this.flushBatch(new ResponseForwarder(this.transport, query, hook, param, null));
                    return;
                }
                this.batchedRounds += 1;
                this.pendingRounds++;
            } else if (!roundReference.startsWith("#")) {
                Log2.checkCondition(this.batchedRounds == 0, "must not have accumulated rounds");
                query = "SV_ROUND_SAVE " + this.sessionId + "," + (roundReference == null ? "null" : roundReference)
                    + "," + this.roundCount + "," + lineCount + "," + chips + "," + payback + "," +
                    (jackpotWon ? "1" : "0") +
                    "," + (noMoreWins ? "1" : "0") + "," + jpWin + "," + QueryBase.quote(displayXML) + "," + "null"
                    + "," + QueryBase.quote(compressedXML) + "," + (jackpotWon ? jpQuotaUsed + "" : "null");
                this.roundCount++;
                this.transport.submitWithCallback(query, hook, param);
                return;
            }
            // Accumulated rounds must carry no jackpot, and a round that ends the wins must carry
            // no jpWin.
            Log2.checkCondition(!jackpotWon, "cannot store jackpot in this mode");
            if (noMoreWins) {
                Log2.checkCondition(jpWin == 0, "must not have extra win after end of round");
            }
            long now = System.currentTimeMillis();
            // The first round of a batch starts the 15-minute window.
            if (this.batchStartTime == 0) {
                this.batchStartTime = now;
            }
            this.batchedPayout += chips;
            this.batchedStake += payback;
            // Empty compressed XML adds nothing, and batchedDetails stays null if it was.
            if (compressedXML.length() > 0) {
                if (this.batchedDetails == null) {
                    this.batchedDetails = new StringBuffer();
                }
                this.batchedDetails.append(compressedXML);
            }
            // The caller receives a one-row result with the pseudo id in both columns, whether the
            // round is held or sent.
            String pseudoRoundId = "#" + this.pendingRounds;
            String[] attribs = new String[] { "ROUNDID", "EXTERNALROUNDID" };
            String[][] records = new String[][] { { pseudoRoundId, pseudoRoundId } };
            ResultSet result = new ResultSet(attribs, records);
            // keep batching while within the limit and for at most 15 minutes
            if (this.batchedStake - this.batchedPayout + jpWin <= this.batchLimit &&
                now <= this.batchStartTime + 15 * 60 * 1000) {
                // The round is held: the reply is scheduled through the transport and no query is
                // sent. With batchLimit 0, a round with chips 100, payback 40 and jpWin 0 gives
                // 40-100+0 = -60, so it is held. A second round with chips 10 and payback 80
                // raises the totals to 110 and 120, giving 10, which exceeds 0 and sends the
                // batch.
                this.transport.scheduleCallback(hook, param, result);
            } else {
                // The batch is sent: it goes out under roundCount, which advances by one, and this
                // round's jpWin becomes the next batch's limit.
                query = "SV_ROUND_SAVE_MULTIPLE " + this.sessionId + "," + this.roundCount + "," + this.batchedRounds
                    + "," +
                    this.batchedPayout + "," + this.batchedStake + "," + jpWin + ","
                    + QueryBase.quote(this.batchedDetails == null ? "" : this.batchedDetails.toString());
                this.roundCount += 1;
                this.batchStartTime = 0;
                this.batchedRounds = 0;
                this.batchedPayout = 0;
                this.batchedStake = 0;
                this.batchedDetails = null;
                this.batchLimit = jpWin;

                // With a result set and an empty request, the forwarder answers with the pseudo
                // ids once the save returns a result set, instead of sending anything further.
                ResponseForwarder forwarder = new ResponseForwarder(this.transport, "", hook, param, result);
                this.transport.submitWithCallback(query, forwarder, 0);
            }
        }
    }
}
