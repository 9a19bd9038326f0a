/*
 * Pairs a name and starting amount with a table of named counters that add accumulates into.
 */
package com.rennonex.casinolobbymanager.casino;

import java.util.Hashtable;

class BonusTally {
    String name;
    int amount;
    Hashtable countsByName;

    BonusTally(String name, int count) {
        this.name = name;
        this.amount = count;

        this.countsByName = new Hashtable();
    }

    void add(String countName, int amount) {
        Object obj = this.countsByName.get(countName);
        // A missing name starts from the given amount, and otherwise the amounts sum, so add("x",
        // 2) then add("x", 3) leaves 5.
        int newAmount = obj == null ? amount : ((Integer) obj).intValue() + amount;
        this.countsByName.put(countName, new Integer(newAmount));
    }
}
