package com.rennonex.purchase;

/**
 * Type of purchase
 */
public enum PurchaseType {
    /**
     * OneTime items are bought once; Consumable items can be bought again.
     */
    OneTime, Consumable
}
