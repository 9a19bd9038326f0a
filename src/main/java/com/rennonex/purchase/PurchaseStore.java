package com.rennonex.purchase;

/**
 * Available purchase stores
 */
public enum PurchaseStore {
    /**
     * Each constant maps to a handler pair in PurchaseHandlerFactory.
     */
    GOOGLE_PLAY_V2, 
    GOOGLE_PLAY_V3, 
    AMAZON
}
