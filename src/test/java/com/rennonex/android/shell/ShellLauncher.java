package com.rennonex.android.shell;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

import com.rennonex.android.base.Settings;
import com.rennonex.android.base.text.InfoParser;
import com.rennonex.android.main.GameActivity;
import com.rennonex.android.main.GameItem;
import com.rennonex.android.main.GameLauncher;
import com.rennonex.android.renderer.Renderer;
import com.rennonex.android.renderer.ogles20.OpenGlAppletRenderer;
import com.rennonex.android.shell.popup.ItemInfoPopup;
import com.rennonex.ui.widget.GuiApplet;
import com.rennonex.downloader.DownloadDatabase;
import com.rennonex.downloader.LocalFileIndex;
import com.rennonex.downloader.StorageManager;
import com.rennonex.mynovo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

/**
 * The start command (README): starts the app in Robolectric, runs it to the game list, writes the
 * screen to target/screen.png and prints what it shows. With -Dtap=N it then passes the age check,
 * taps item N of the list: a link item opens the browser; a game shows its info, then Play starts
 * it, Buy asks the store, Download asks, downloads (progress, notification, toast) and then plays.
 * -Drestore restores purchases from the settings menu first. -Dservers=up starts the stand-ins of
 * the remote config, the mobile service and the asset server (serving -Dassets=folder, else Globe
 * Roulette packed from the app's files into target/assetserver); without it they are down.
 * -Dfault=storage|hash|down makes the download meet a full storage, a damaged file or the asset
 * server gone.
 * <pre>mvn -B -q test -Dtest=ShellLauncher [-Dservers=up [-Dassets=folder]] [-Drestore] [-Dtap=0] [-Dfault=hash]</pre>
 * It is no test: the name keeps it out of the ordinary test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class ShellLauncher {

    private static final int WIDTH = 800, HEIGHT = 480;

    @Test
    public void start() throws Exception {
        ShellRun run = ShellRun.launch();
        show(run, "the game list");
        AppConfig links = run.activity.getCurrentState();
        System.out.println("== remote config: " + (links != null && links.isValid()
                ? "voting " + links.getMainUrl() + ", skill games " + links.getFallbackUrl() : "not loaded, no links"));
        System.out.println("== service settings: " + (run.activity.settings == null ? "not loaded, no downloads"
                : "asset root " + run.activity.settings.assetsRootUrl + ", message of the day " + Settings.getLastMessageOfTheDay()
                        + ", bonus texts " + InfoParser.parse(run.activity, "[BonusDailyActivity]/[Bonus1stLoginOfTheDay]")));

        if (System.getProperty("restore") != null) {
            run.tap(R.id.shell_button_settings);
            show(run, "the settings menu");
            run.tap(R.id.buttonMenuRestore);
            run.runFor(1000);
            show(run, "after restore purchases");
        }
        String tap = System.getProperty("tap");
        if (tap == null || tap.isEmpty()) {
            return;
        }
        if (run.activity.getCurrentStateId() == 12) {
            run.tap(R.id.shell_checkbox_age_check);
            run.tap(R.id.shell_button_age_check);
            show(run, "after the age check");
        }
        run.tapItem(Integer.parseInt(tap));
        Intent link = shadowOf(run.activity).getNextStartedActivity();
        if (link != null) {
            System.out.println("== the item opened " + link.getAction() + " " + link.getDataString());
            return;
        }
        show(run, "game info of item " + tap);
        if (visible(run, R.id.shell_iteminfo_button_buy)) {
            run.tap(R.id.shell_iteminfo_button_buy);
            run.runFor(1000);
            show(run, "after Buy");
            return;
        }
        if (visible(run, R.id.shell_iteminfo_button_download)) {
            download(run);
        }
        if (!visible(run, R.id.shell_iteminfo_button_play)) {
            show(run, "no Play offered");
            return;
        }
        run.tap(R.id.shell_iteminfo_button_play);

        Intent started = shadowOf(run.activity).getNextStartedActivity();
        if (started == null) {
            show(run, "no game started");
            return;
        }
        System.out.println("== started " + started.getComponent().getClassName());
        Class<? extends Activity> game = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
        Activity next = Robolectric.buildActivity(game, started).setup().get();
        if (GameActivity.getGame() instanceof GuiApplet) {
            // no GL thread runs here: the renderer's callbacks are called as GameLauncher does
            OpenGlAppletRenderer renderer = (OpenGlAppletRenderer) Renderer.getInstance();
            renderer.onSurfaceCreated(null, null);
            renderer.onSurfaceChanged(null, WIDTH, HEIGHT);
            StringBuilder shown = new StringBuilder();
            for (int i = 0; i < 1000 && shown.length() == 0; i++) {
                GameItem.frame(renderer);
                Thread.sleep(2);
                if (i % 50 == 49) {
                    GameLauncher.describe(((GuiApplet) GameActivity.getGame()).getGame(), shown);
                }
            }
            System.out.println("== the applet " + GameActivity.getGame().getClass().getName() + " shows:\n" + shown);
        }
        new ShellRun.Screen(next).settle(3000);
        new ShellRun.Screen(next).screenshot("target/screen.png", WIDTH, HEIGHT);
        System.out.println("== the game's screen, written to target/screen.png\n" + new ShellRun.Screen(next).describe());
    }

    /**
     * Taps Download, accepts the dialog and waits until the download ends, printing its progress
     * and notification.
     */
    private void download(ShellRun run) throws Exception {
        // -Dfault=storage|hash|down: no room in the storage, a served file that does not match its
        // manifest, the asset server gone
        String fault = System.getProperty("fault", "");
        if (fault.equals("storage")) {
            ShadowStatFs.registerStats(StorageManager.getStorageDir(), 1, 0, 0);
        } else if (fault.equals("hash") && ShellRun.servers != null) {
            File index = new File(ShellRun.servers.assetFolder, "index.xml");
            String manifest = new String(java.nio.file.Files.readAllBytes(index.toPath()), "UTF-8").replaceAll("(?s).*content path=\"([^\"]*)\".*", "$1");
            String first = new String(java.nio.file.Files.readAllBytes(new File(ShellRun.servers.assetFolder, manifest).toPath()), "UTF-8")
                    .replaceAll("(?s).*?<file path=\"([^\"]*)\".*", "$1");
            java.nio.file.Files.write(new File(ShellRun.servers.assetFolder, first).toPath(), "damaged".getBytes("UTF-8"));
            System.out.println("== damaged " + first);
        } else if (fault.equals("down") && ShellRun.servers != null) {
            ShellRun.servers.assets.close();
        }
        run.tap(R.id.shell_iteminfo_button_download);
        show(run, "after Download");
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // the confirm dialog asks OK or Cancel; an error message has OK only
        if (confirm == null || !confirm.isShowing()
                || confirm.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility() != View.VISIBLE) {
            return;
        }
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        NotificationManager notifications = (NotificationManager) run.activity.getSystemService(Context.NOTIFICATION_SERVICE);
        ProgressBar bar = (ProgressBar) run.activity.findViewById(R.id.shell_download_progress_bar);
        int last = -1;
        run.runUntil(() -> visible(run, R.id.shell_iteminfo_button_play)
                || ShadowAlertDialog.getLatestAlertDialog() != confirm, 60000);
        for (Notification n : shadowOf(notifications).getAllNotifications()) {
            System.out.println("== notification: " + n.tickerText);
        }
        if (bar != null) {
            System.out.println("== progress bar: " + bar.getProgress() + " of " + bar.getMax());
        }
        run.runFor(500);
        String gameId = ((ShellConfig.Item) run.activity.getConfig().items.get(
                ((ItemInfoPopup) run.activity.findState(4)).getSelectedIndex())).gameId;
        try (java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.walk(StorageManager.getStorageDir().toPath())) {
            System.out.println("== in storage: " + files.filter(java.nio.file.Files::isRegularFile).count() + " files; local_files.db: "
                    + new LocalFileIndex(run.activity, null).values().size() + " files, " + gameId + " ready "
                    + DownloadDatabase.isGameReady(run.activity, gameId));
        }
        show(run, "after the download");
    }

    private static boolean visible(ShellRun run, int id) {
        View v = run.activity.findViewById(id);
        return v != null && v.getVisibility() == View.VISIBLE && v.isEnabled();
    }

    private void show(ShellRun run, String what) throws Exception {
        run.screenshot("target/screen.png", WIDTH, HEIGHT);
        System.out.println("== " + what + ", written to target/screen.png\n" + run.describe());
    }
}
