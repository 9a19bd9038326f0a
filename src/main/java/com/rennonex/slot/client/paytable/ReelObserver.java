/*
 * Declares callbacks for an observer tied to one symbol id and reel index. It is reset, and it
 * receives step updates made of two ints and a double, number formatters and payout rules.
 */
package com.rennonex.slot.client.paytable;

import com.rennonex.d.a.format.NumberFormatter;
import com.rennonex.slot.client.PayoutRule;

public interface ReelObserver {
    char getSymbolId();

    int getReelIndex();

    void reset();

    void handleStep(int i, int j, double d);

    void handleEvent(NumberFormatter numberformatter);

    void handleMessage(PayoutRule payoutrule);
}
