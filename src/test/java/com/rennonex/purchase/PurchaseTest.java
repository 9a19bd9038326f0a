/*
 * Gives the v2 purchase handler a mobile-service answer for a synced purchase and checks what it
 * stores and reports. setUp creates the handler through PurchaseHandlerFactory for a Robolectric
 * activity. Its callback records each report in results, and a ShellCallbackAdapter feeds the
 * answers to the handler. Each test first marks GAME as one-time or consumable through an int
 * preference, then passes answers built by answer(). The checks are the purchased flag in Settings
 * and the recorded reports.
 */
package com.rennonex.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.rennonex.android.base.AppConfig;
import com.rennonex.android.base.Settings;
import com.rennonex.android.base.model.ItemResponse;
import com.rennonex.android.base.model.ServiceClient;
import com.rennonex.android.base.model.ServiceConfig;
import com.rennonex.purchase.google.v2.GooglePurchaseManager;
import com.rennonex.purchase.google.v2.ShellCallbackAdapter;
import com.rennonex.purchase.google.v2.billing.PurchaseState;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * What the v2 purchase handler makes of the mobile service's answer to a synced purchase (the
 * buying and restoring paths themselves: ShellPurchaseTest).
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    private static final String GAME = "com.example.game.reels";

    private Activity activity;
    private GooglePurchaseManager handler;
    private ShellCallbackAdapter service;
    /**
     * The list holds "result <status>" from reportResult, "verified" from reportResultWithData and
     * "error" from reportError, in call order.
     */
    private final List<String> results = new ArrayList<String>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        PurchaseCompleteCallback callback = new PurchaseCompleteCallback() {
            public void reportResult(String sku, int statusCode, String identifier) { results.add("result " + statusCode); }
            public void reportResultWithData(String sku, Object data, int responseCode, int itemState) { results.add("verified"); }
            public void reportError(String sku) { results.add("error"); }
        };
        // The ServiceClient gets a null config and an endpoint function that ignores the
        // environment and returns a fixed local address.
        handler = (GooglePurchaseManager) PurchaseHandlerFactory.createHandler(activity, PurchaseStore.GOOGLE_PLAY_V2, callback,
                new ServiceClient(activity, (ServiceConfig) null, environment -> "http://127.0.0.1:9/"), null, null);
        // onCreate and then onResume bring the handler into its active state, and tearDown calls
        // the matching onPause.
        handler.onCreate(activity);
        handler.onResume(activity);
        service = new ShellCallbackAdapter(handler);
    }

    @After
    public void tearDown() {
        handler.onPause(activity);
    }

    private static ItemResponse answer(int returnCode, PurchaseState state) throws Exception {
        // PurchaseState is sent as its ordinal, so reordering that enum changes what these answers
        // mean.
        return new ItemResponse(returnCode, 1, 1, null, 0,
                new JSONObject().put("StartId", 1).put("NotificationId", "n.1").put("PurchaseState", state.ordinal()));
    }

    private void oneTime(boolean oneTime) {
        // The preference key is "item_type_" plus the MD5 hex of the sku, set to 1 for one-time
        // items and 0 for consumables.
        AppConfig.setIntPref("item_type_" + Settings.md5Hex(GAME), oneTime ? 1 : 0);
    }

    @Test
    public void aVerifiedOneTimeItemIsKeptUntilTheStoreRefundsIt() throws Exception {
        oneTime(true);
        // A return code of 0 with PURCHASED marks the one-time item as purchased.
        service.onItemStateChanged(GAME, answer(0, PurchaseState.PURCHASED), 0, 1);
        assertTrue(Settings.isPurchased(GAME));

        // A later REFUNDED answer, also with code 0, takes the item back off.
        service.onItemStateChanged(GAME, answer(0, PurchaseState.REFUNDED), 0, 1);
        assertFalse(Settings.isPurchased(GAME));
        // Each answer with code 0 reports through reportResultWithData, once per answer.
        assertEquals("[verified, verified]", results.toString());
        assertFalse(handler.isInProgress());
    }

    @Test
    public void aRefusedVerificationLocksTheItemAndReportsTheServiceCode() throws Exception {
        oneTime(true);
        // The item is marked purchased beforehand, so the assert below shows the refusal removes
        // it.
        Settings.addPurchasedItem(GAME);
        // A nonzero return code, here 4100, counts as a refused verification.
        service.onItemStateChanged(GAME, answer(4100, PurchaseState.PURCHASED), 0, 1);
        assertFalse(Settings.isPurchased(GAME));
        // The refusal reports through reportResult with the service's code as its status.
        assertEquals("[result 4100]", results.toString());
    }

    @Test
    public void aConsumableItemIsNotKept() throws Exception {
        oneTime(false);
        // A consumable is reported as verified but is never stored as purchased.
        service.onItemStateChanged(GAME, answer(0, PurchaseState.PURCHASED), 0, 1);
        assertFalse(Settings.isPurchased(GAME));
        assertEquals("[verified]", results.toString());
    }
}
