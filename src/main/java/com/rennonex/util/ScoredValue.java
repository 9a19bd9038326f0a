/*
 * Pairs an arbitrary value with a Double score used for ranking.
 */
package com.rennonex.util;

public class ScoredValue {
    public final Object value;
    public final Double score;

    public ScoredValue(final Object value, final Double score) {
        this.value = value;
        this.score = score;
    }
}
