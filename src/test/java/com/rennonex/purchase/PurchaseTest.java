package com.rennonex.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.android.vending.billing.StorePayment;
import com.rennonex.android.base.AppConfig;
import com.rennonex.android.base.Settings;
import com.rennonex.android.base.model.Environment2;
import com.rennonex.android.base.model.ItemResponse;
import com.rennonex.android.base.model.ServiceClient;
import com.rennonex.android.base.model.ServiceConfig;
import com.rennonex.android.base.model.ServerUrlProvider;
import com.rennonex.android.shell.ItemStateListener;
import com.rennonex.mynovo.R;
import com.rennonex.purchase.google.v2.GooglePurchaseManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Buying and restoring through the v2 purchase handler and the store stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    private static final String GAME = "com.example.game.reels";

    private Activity activity;
    private PurchaseHandler handler;
    private HttpServer service;
    private final List<String> results = new ArrayList<String>();
    private final CountDownLatch synced = new CountDownLatch(1);
    private static CountDownLatch requested;
    private static CountDownLatch answer;

    private final PurchaseCompleteCallback callback = new PurchaseCompleteCallback() {
        public void reportResult(String sku, int statusCode, String identifier) { results.add("result " + sku + " " + statusCode); }
        public void reportResultWithData(String sku, Object data, int responseCode, int itemState) {
            results.add("synced " + sku);
            synced.countDown();
        }
        public void reportError(String sku) { results.add("error " + sku); }
    };

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        requested = new CountDownLatch(1);
        answer = new CountDownLatch(0);
        service = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        service.createContext("/", new MobileService());
        service.start();
        final String base = "http://127.0.0.1:" + service.getAddress().getPort() + "/";
        ServiceClient client = new ServiceClient(activity, new AppIds(), new ServerUrlProvider() {
            public String getBaseUrl(Environment2 environment) { return base; }
        });
        handler = PurchaseHandlerFactory.createHandler(activity, PurchaseStore.GOOGLE_PLAY_V2, callback, client, null, null);
        handler.onCreate(activity);
        handler.onResume(activity);
    }

    @After
    public void tearDown() {
        StorePayment.setPaid(false);
        handler.onPause(activity);
        service.stop(0);
    }

    private static String lastDialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void unpaidPurchaseIsCancelledAndGameStaysLocked() {
        assertTrue(handler instanceof GooglePurchaseManager);

        assertTrue(handler.launchPurchase(activity, GAME, PurchaseType.OneTime));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.shell_payment_cancelled), lastDialogMessage());
        assertEquals("error " + GAME, results.get(0));
        assertEquals(1, results.size());
        assertFalse(Settings.isPurchased(GAME));
        assertFalse(handler.isInProgress());
    }

    @Test
    public void purchaseWhileAnotherIsPendingIsRefused() {
        handler.setInProgress(true);

        assertFalse(handler.launchPurchase(activity, GAME, PurchaseType.OneTime));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.shell_another_purchase_in_progess), lastDialogMessage());
        assertTrue(results.isEmpty());
        assertFalse(Settings.isPurchased(GAME));
    }

    @Test
    public void restoreWithNothingBoughtChangesNothing() {
        handler.restore();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(results.isEmpty());
        assertNull(lastDialogMessage());
        assertFalse(Settings.isPurchased(GAME));
    }

    @Test
    public void paidPurchaseIsSyncedWithVerificationNoticeAndUnlocks() throws Exception {
        StorePayment.setPaid(true);
        AppConfig.setStringPref("username", "player");
        AppConfig.setStringPref("password", "secret");
        Settings.setSessionToken("session");

        answer = new CountDownLatch(1);
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);

        assertTrue(handler.launchPurchase(activity, GAME, PurchaseType.OneTime));
        for (int i = 0; i < 100 && requested.getCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            requested.await(50, TimeUnit.MILLISECONDS);
        }
        // while the service verifies the purchase: the ongoing notice, the game still locked
        assertEquals(1, shadowOf(notifications).size());
        assertFalse(Settings.isPurchased(GAME));
        answer.countDown();

        assertTrue(synced.await(5, TimeUnit.SECONDS));
        assertEquals("synced " + GAME, results.get(0));
        assertTrue(Settings.isPurchased(GAME));
        assertFalse(handler.isInProgress());
        for (int i = 0; i < 500 && shadowOf(notifications).size() > 0; i++) {
            Thread.sleep(20);
        }
        assertEquals(0, shadowOf(notifications).size());
    }

    /** The mobile service's ItemPurchase, as the test needs it: accepts the purchase and relays its data back. */
    private static class MobileService implements HttpHandler {
        public void handle(HttpExchange exchange) throws java.io.IOException {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                body.write(buffer, 0, n);
            }
            requested.countDown();
            try {
                answer.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            String reply;
            try {
                JSONObject request = new JSONObject(body.toString("UTF-8"));
                JSONObject response = new JSONObject();
                response.put("ReturnCode", exchange.getRequestURI().getPath().endsWith("/ItemPurchase") ? 0 : 1);
                response.put("ItemTypeId", 3);
                response.put("ItemId", 1);
                response.put("FunMoney", 0);
                response.put("RelayData", request.optString("RelayData"));
                reply = response.toString();
            } catch (org.json.JSONException e) {
                reply = "{\"ReturnCode\":1}";
            }
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        }
    }

    private static class AppIds implements ServiceConfig {
        public int getPartnerId(Environment2 environment) { return 1; }
        public String getDeviceAlias() { return "test"; }
        public String getDeviceDetails() { return "test"; }
        public JSONObject getClientDetails() { return new JSONObject(); }
        public String getCountryCode() { return "DE"; }
        public String getLanguageCode() { return "de"; }
        public String getAppVersion() { return "1.0"; }
        public String getApplicationId() { return "app"; }
    }
}
