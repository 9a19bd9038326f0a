/*
 * Launches the shell against local servers on a temporary folder and opens the info popup of the
 * paid item, then checks two outcomes of its buy button. Left unpaid, StorePayment ends the
 * purchase with a cancelled dialog, and a restore from the settings leaves the game locked. Paid,
 * a verification notification shows, the play button replaces buy, the settings record the
 * purchase and the mobile service holds it. StorePayment is reset and the servers are created anew
 * for each test and closed again after it.
 */
package com.rennonex.android.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;

import com.android.vending.billing.StorePayment;
import com.rennonex.android.base.AppConfig;
import com.rennonex.android.base.Settings;
import com.rennonex.mynovo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Buying the paid game (Mobile Marilyns Poker 2) from its info popup through the store stand-in,
 * and restoring purchases.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class ShellPurchaseTest {

    /**
     * Cover-flow position handed to ShellRun.tapItem; in the list ShellStartTest checks, index 6
     * is the one item with NEED_PURCHASE status.
     */
    private static final int PAID = 6;

    /**
     * Gives each test an empty folder as the asset server's root, removed after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ShellRun.Servers servers;
    private ShellRun run;

    @Before
    public void setUp() throws Exception {
        // Resetting before launch keeps payment state from an earlier test out of the restore that
        // the first list refresh runs.
        StorePayment.reset();
        // The Servers constructor sets the config and service URL properties, so launch's
        // setIfUnset keeps these instead of the unreachable address; it must therefore come before
        // launch.
        servers = new ShellRun.Servers(tmp.getRoot());
        // With the age check passed, the age-check state does not sit over the game list, so no
        // dialog is expected right after launch.
        Settings.setAgeChecked(true);
        // the game list's first refresh has restored purchases: nothing was bought
        run = ShellRun.launch();
        assertNull(dialog());
        // Selects the paid item and clicks it, which opens its info popup, the screen every test
        // starts from.
        run.tapItem(PAID);
    }

    @After
    public void tearDown() throws Exception {
        StorePayment.reset();
        // Also clears the URL properties, so the next launch does not point at closed ports.
        servers.close();
    }

    /**
     * If the id is not in the current layout, findViewById yields null and this throws
     * NullPointerException.
     */
    private boolean shows(int id) {
        View v = run.activity.findViewById(id);
        return v.getVisibility() == View.VISIBLE && v.isEnabled();
    }

    /**
     * Yields null once the latest alert dialog is dismissed, so a dismissed dialog reads as none
     * shown.
     */
    private static String dialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing() ? shadowOf(dialog).getMessage().toString() : null;
    }

    @Test
    public void unpaidBuyIsCancelledAndRestoreFindsNothingSoTheGameStaysLocked() throws Exception {
        assertTrue(shows(R.id.shell_iteminfo_button_buy));

        View buy = run.activity.findViewById(R.id.shell_iteminfo_button_buy);
        // The second click arrives while the first purchase still runs, so it gets the in-progress
        // message instead of starting another purchase.
        buy.performClick();
        buy.performClick();
        assertEquals(run.activity.getString(R.string.shell_another_purchase_in_progess), dialog());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // Half a second of app time lets the unpaid purchase come back as cancelled.
        run.runFor(500);
        assertEquals(run.activity.getString(R.string.shell_payment_cancelled), dialog());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        assertTrue(shows(R.id.shell_iteminfo_button_buy));

        run.back();
        run.tap(R.id.shell_button_settings);
        // Restore is reached from the settings screen, so the popup is closed with back first.
        run.tap(R.id.buttonMenuRestore);
        run.runFor(500);
        assertNull(dialog());
        assertFalse(Settings.isPurchased("mobilemarilynspoker2"));
        run.tapItem(PAID);
        assertTrue(shows(R.id.shell_iteminfo_button_buy));
    }

    @Test
    public void aPaidBuyIsVerifiedByTheServiceAndUnlocksTheGame() throws Exception {
        // Makes the next purchase come back as paid.
        StorePayment.setPaid(true);
        // Credentials for the sign-in that the purchase sync falls back to.
        AppConfig.setStringPref("username", "player");
        AppConfig.setStringPref("password", "secret");
        // a session the service does not know: the purchase sync signs in again
        Settings.setSessionToken("expired");
        NotificationManager notifications = (NotificationManager) run.activity.getSystemService(Context.NOTIFICATION_SERVICE);

        run.tap(R.id.shell_iteminfo_button_buy);
        // runUntil polls in real time, up to ten seconds, for a notification whose ticker is the
        // purchase-verification text.
        assertTrue(run.runUntil(() -> shadowOf(notifications).getAllNotifications().stream().anyMatch(n ->
                run.activity.getString(R.string.shell_notification_purchase_verification).equals(String.valueOf(n.tickerText))), 10000));

        assertTrue(run.runUntil(() -> shows(R.id.shell_iteminfo_button_play), 10000));
        assertTrue(Settings.isPurchased("mobilemarilynspoker2"));
        assertEquals(1, servers.service.getPurchases().size());
        // The verification notification is removed once the purchase is done.
        assertTrue(run.runUntil(() -> shadowOf(notifications).size() == 0, 10000));
    }
}
