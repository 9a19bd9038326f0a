package com.android.vending.billing;

/**
 * Test-only switch of the store stand-in: lets the user pay. Lies among the tests, so no run of
 * the app can reach it.
 */
public final class StorePayment {

    private StorePayment() {
    }

    public static void setPaid(boolean paid) {
        MarketBillingService.paid = paid;
    }

    /**
     * Back to a store where nobody paid and nothing was bought.
     */
    public static void reset() {
        MarketBillingService.paid = false;
        MarketBillingService.orders.clear();
    }
}
