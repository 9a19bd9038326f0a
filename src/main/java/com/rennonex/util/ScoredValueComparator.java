/*
 * Orders ScoredValue objects by ascending score. If either argument is not a ScoredValue, the pair
 * compares as equal.
 */
package com.rennonex.util;

import java.util.Comparator;

/**
 * Comparator for Scored Values
 */
public class ScoredValueComparator implements Comparator {
    @Override
    public int compare(final Object obj1, final Object obj2) {
        int result = 0;
        if (obj1 instanceof ScoredValue && obj2 instanceof ScoredValue) {
            // Only the sign of the difference matters; for example, scores 0.7 and 0.2 give 1.
            final double diff = ((ScoredValue) obj1).score - ((ScoredValue) obj2).score;
            if (diff > 0) {
                result = 1;
            } else if (diff != 0) {
                result = -1;
            }
        }

        return result;
    }
}
