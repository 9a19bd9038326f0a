/*
 * Holds one player balance: a name, label, amount, flag and currency code, with accessors for the
 * name, amount and currency and a setter for the amount.
 */
package com.rennonex.casinolobbymanager.casino;

class Balance {
    String name;
    String label;
    long amount;
    boolean flagged;
    String currency;

    Balance(String name, String label, long amount) {
        // The three-argument form leaves the balance unflagged and in the EUR currency.
        this(name, label, amount, false, "EUR");
    }

    Balance(String name, String label, long amount, boolean flagged, String currency) {
        super();
        this.name = name;
        this.label = label;
        this.amount = amount;
        this.flagged = flagged;
        this.currency = currency;
    }

    public String getName() {
        return this.name;
    }

    void setAmount(long amount) {
        this.amount = amount;
    }

    long getAmount() {
        return this.amount;
    }

    String getCurrency() {
        return this.currency;
    }
}
