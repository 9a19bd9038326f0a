/*
 * Records the rounds of one gaming session, each as a RoundEntry indexed by round id. Round XML
 * arrives in pieces: appendXml and incrementPending build a pending text and fragment count.
 * addRound snapshots these into a new entry, or applyPending copies them onto an existing one, and
 * resetPending clears them. Neither addRound nor applyPending clears the pending data, so
 * resetPending must run before the next round's pieces arrive. fillRoundDetails and fillAllRounds
 * write arrays of alternating key and value strings into a caller's vector.
 */
package com.rennonex.casinolobbymanager.casino;

import com.rennonex.logging.Log2;

import java.util.Hashtable;
import java.util.Vector;

public class RoundHistory {
    long sessionId;
    int gameType;
    String roundId;
    long ticketsBefore;
    boolean finished;
    int betCount;

    Vector rounds;
    Hashtable roundIndexByKey;
    int pendingFragments;
    String pendingXml;
    int fragmentLimit;

    RoundHistory(long session, String roundId, int gameType, long ticketsBefore, boolean finished) {
        this.sessionId = session;
        this.gameType = gameType;
        this.roundId = roundId;
        this.ticketsBefore = ticketsBefore;
        this.finished = ticketsBefore == 0;
        this.betCount = 0;
        // Assigned after the ticketsBefore test, so the stored value is always the finished
        // argument.
        this.finished = finished;

        this.rounds = new Vector();
        this.roundIndexByKey = new Hashtable();
        this.pendingFragments = 0;
        this.pendingXml = "";
        this.fragmentLimit = 0;
    }

    long getSessionId() {
        return this.sessionId;
    }

    void setFragmentLimit(int limit) {
        this.fragmentLimit = limit;
    }

    void setTicketsBefore(long tickets) {
        this.ticketsBefore = tickets;
    }

    void applyPending(String roundId) {
        // Only an id already added by addRound is updated, and the index lookup and id check skip
        // any entry whose id does not match.
        if (this.hasRound(roundId)) {
            Integer idx = (Integer) this.roundIndexByKey.get(roundId);
            if (idx != null) {
                RoundEntry rr = (RoundEntry) this.rounds.elementAt(idx.intValue());
                if (rr.roundId.equals(roundId)) {
                    rr.fragments = this.pendingFragments;
                    rr.xml = this.pendingXml;
                }
            }
        }
    }

    void addRound(String roundId, int betCount, long ticketsBefore) {
        Log2.debug("roundhistory put:" + this.pendingXml);
        // The new entry's index is the current size. Adding the same id twice points the map at
        // the newer entry, while the older one stays in rounds and is still listed by
        // fillAllRounds.
        int idx = this.rounds.size();
        this.roundIndexByKey.put(roundId, new Integer(idx));
        this.rounds.addElement(new RoundEntry(roundId, this.pendingXml, this.pendingFragments, betCount, ticketsBefore));
    }

    void fillRoundDetails(String roundIdKey, Vector bag, String currencyIso, double currencyFactor) {
        Integer idx = (Integer) this.roundIndexByKey.get(roundIdKey);
        if (idx != null) {
            RoundEntry rr = (RoundEntry) this.rounds.elementAt(idx.intValue());
            // Adds one array of alternating keys and values, and an unknown id adds nothing.
            if (rr.roundId.equals(roundIdKey)) {
                bag.addElement(new String[] { "sessionid", this.sessionId + "", "roundid", roundIdKey, "betsPlaced",
                    rr.betCount + "", "detailsXML", rr.xml, "currencyIso2", currencyIso, "ticketsBefore",
                    rr.ticketsBefore + "", "CURRENCYFACTOR", currencyFactor + "" });
            }
        }
    }

    void fillAllRounds(Vector bag) {
        for (int i = 0; i < this.rounds.size(); ++i) {
            RoundEntry rr = (RoundEntry) this.rounds.elementAt(i);
            // Adds one array per entry in insertion order, including entries whose id was later
            // re-added.
            bag.addElement(new String[] { "roundid", rr.roundId, "timestamp", rr.timestamp + "", "xmlFragmentCount",
                rr.fragments + "" });
        }
    }

    /***
     * Gets the roundid of this history.
     */
    String getRoundId() {
        return this.roundId;
    }

    /***
     * Checks if this history contains the given roundid.
     */
    boolean hasRound(String roundId) {
        return this.roundIndexByKey.containsKey(roundId);
    }

    /***
     * Gets the balance available before the round is played.
     */
    long getTicketsBefore() {
        return this.ticketsBefore;
    }

    /***
     * Appends an xml fragment to the pending round xml.
     */
    void appendXml(String xml) {
        // concat keeps the earlier fragments, so the text accumulates until resetPending.
        this.pendingXml = this.pendingXml.concat(xml);
    }

    int getFragmentLimit() {
        return this.fragmentLimit;
    }

    boolean isFinished() {
        return this.finished;
    }

    /***
     * Histories are equal when their session ids match.
     */
    @Override
    public boolean equals(Object o) {
        return o != null && o instanceof RoundHistory && this.sessionId == ((RoundHistory) o).sessionId;
    }

    /***
     * Resets all pending round information.
     */
    void resetPending() {
        this.pendingFragments = 0;
        this.pendingXml = "";
    }

    /***
     * Increments the pending xml fragment count.
     */
    void incrementPending() {
        this.pendingFragments += 1;
    }
}
