package com.rennonex.purchase;

/**
 * Call back that the {@link PurchaseHandler} should use to inform the module about the status of the purchase.
 */
public interface PurchaseCompleteCallback {

    /**
     * Reports the final status of a purchase for the given SKU.
     */
    public void reportResult(final String sku, final int statusCode, final String identifier);

    public void reportResultWithData(final String sku, final Object data, final int responseCode, final int itemState);

    /**
     * Reports that the purchase of the given SKU failed without a status.
     */
    public void reportError(final String sku);
}
