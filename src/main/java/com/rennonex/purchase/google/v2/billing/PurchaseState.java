package com.rennonex.purchase.google.v2.billing;

/**
 * State of a purchase as the store reports it; the store's number is the ordinal.
 */
public enum PurchaseState {
    PURCHASED, CANCELED, REFUNDED;

    /**
     * The state with the store's number; an unknown number counts as CANCELED.
     */
    public static PurchaseState valueOf(int index) {
        PurchaseState[] values = values();
        if (index < 0 || index >= values.length) {
            return CANCELED;
        }
        return values[index];
    }
}
