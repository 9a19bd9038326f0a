package com.rennonex.util;

/**
 * This class is used for values with string keys.
 */
public class KeyedValue {
    //-------------------------------------------------------------
    public KeyedValue(final Object oVal, final String strKey) {
        value = oVal;
        key = strKey;
    }

    //-------------------------------------------------------------
    Object value;
    /**
     * ObjectComparator orders by this key; Sorter.sortByKeys reads value back.
     */
    String key;
}
