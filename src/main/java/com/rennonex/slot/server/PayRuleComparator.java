package com.rennonex.slot.server;

import java.util.Comparator;

/**
 * Orders pay rules by symbol and, for one symbol, the rule needing the most symbols first, so
 * the best scatter rule of a symbol is tried before the others.
 */
public class PayRuleComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        PayRule r1 = (PayRule) o1;
        PayRule r2 = (PayRule) o2;
        if (r1.symbol != r2.symbol) {
            return r1.symbol < r2.symbol ? -1 : 1;
        }
        return r2.count - r1.count;
    }
}
