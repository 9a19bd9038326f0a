package com.rennonex.casinolobbymanager.casino;

/**
 * One stored round of a RoundHistory: its xml, fragment count, bet count, the balance before the
 * round and the time it was stored.
 */
class RoundEntry {
    String roundId;
    String xml;
    int fragments;
    int betCount;
    long ticketsBefore;
    long timestamp;

    RoundEntry(String roundId, String xml, int fragments, int betCount, long ticketsBefore) {
        this.roundId = roundId;
        this.xml = xml;
        this.fragments = fragments;
        this.betCount = betCount;
        this.ticketsBefore = ticketsBefore;
        // seconds, as the database gives them
        this.timestamp = System.currentTimeMillis() / 1000;
    }
}
