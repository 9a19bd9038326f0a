/*
 * Orders mixed objects for sorting. Integers come first in numeric order, then Strings by
 * String.compareTo, then KeyedValues by their key strings, and every other object last, with such
 * objects equal to each other.
 */
package com.rennonex.util;

import java.util.Comparator;

/**
 * General comparator for ints, Strings, and KeyedValues.
 */
public class ObjectComparator implements Comparator {
    @Override
    public int compare(final Object obj1, final Object obj2) {
        // Starts at -1 so that an Integer or String paired with a later-ranked type, or any known
        // type paired with an unknown one, sorts before it.
        int result = -1;

        if (obj1 instanceof Integer) {
            if (obj2 instanceof Integer) {
                final int i1 = (Integer) obj1;
                final int i2 = (Integer) obj2;

                result = 0;
                if (i1 < i2) result = -1;
                if (i1 > i2) result = +1;

            }

        } else if (obj1 instanceof String) {
            if (obj2 instanceof String) {
                final String s1 = (String) obj1;
                final String s2 = (String) obj2;
                result = s1.compareTo(s2);

            } else if (obj2 instanceof Integer) {
                result = 1;
            }
        } else if (obj1 instanceof KeyedValue) {
            if (obj2 instanceof KeyedValue) {
                final KeyedValue v1 = (KeyedValue) obj1;
                final KeyedValue v2 = (KeyedValue) obj2;
                result = v1.key.compareTo(v2.key);

            } else if (obj2 instanceof Integer || obj2 instanceof String) {
                result = 1;
            }

        } else {
            // Two unrecognised objects, nulls included, compare as equal.
            result = 0;
            if (obj2 instanceof String || obj2 instanceof Integer || obj2 instanceof KeyedValue) {
                result = 1;
            }
        }

        return result;
    }
}
