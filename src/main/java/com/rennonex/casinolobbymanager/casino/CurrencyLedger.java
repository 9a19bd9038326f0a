/*
 * A lobby server variant whose balances carry an empty currency code. That empty code is given an
 * empty sign and a factor of 100, and the payout rate is hidden.
 */
package com.rennonex.casinolobbymanager.casino;

import java.util.Vector;

public class CurrencyLedger extends LocalLobbyServer {

    public CurrencyLedger(int[] lineOptions) {
        super(lineOptions);
        // Runs after the superclass constructor, so any balances it has already put in players are
        // rewritten.
        this.rebuildEntries();
        // Keyed by the empty code that rebuildEntries assigns to every balance.
        this.currencySigns.put("", "");
        this.currencyFactors.put("", new Double(100));

    }

    @Override
    protected boolean showPayoutRate() {
        return false;
    }

    /***
     * Replaces every balance by a copy without currency.
     */
    public void rebuildEntries() {
        Vector pp = new Vector();
        for (int i = 0; i < this.players.size(); i++) {
            Balance eu = (Balance) this.players.elementAt(i);
            // Each copy keeps the name, label, amount and flag, and the old list is then replaced
            // in the same order.
            pp.addElement(new Balance(eu.getName(), eu.label, eu.getAmount(), eu.flagged, ""));
        }
        this.players.clear();
        this.players.addAll(pp);
    }
}
