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
}
