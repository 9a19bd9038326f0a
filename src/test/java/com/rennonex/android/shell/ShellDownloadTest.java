/*
 * Checks the download of a game that has no local files, from the item info popup against the
 * local asset server. setUp resets the download database, packs the game's files into a fresh
 * folder, starts the servers on it and opens item 7's popup past the age check. Each test
 * downloads through downloadAndConfirm and waits with runUntil for the outcome. The tests cover a
 * full download followed by Play, a pause with a resumed download, and the messages for no room, a
 * damaged file and the server gone, after which the game is still not ready.
 */
package com.rennonex.android.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.rennonex.android.base.FileFactory;
import com.rennonex.android.base.Settings;
import com.rennonex.downloader.DownloadDatabase;
import com.rennonex.downloader.DownloaderTest;
import com.rennonex.downloader.StorageManager;
import com.rennonex.downloader.StreamReader;
import com.rennonex.mynovo.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/**
 * Downloading Globe Roulette (not shipped with a manifest) from its info popup against the asset
 * server stand-in, with the mobile service naming it as asset root.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class ShellDownloadTest {

    /**
     * List position of the game tapped in setUp; its popup offers Download rather than Play at the
     * start.
     */
    private static final int ROULETTE = 7;
    /**
     * A file of the packed game, used to compare the served copy with the stored one and
     * overwritten in the fault test to break its hash.
     */
    private static final String FILE = "com/rennonex/roulette/client/res/english.txt";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ShellRun.Servers servers;
    private File folder;
    private ShellRun run;

    @Before
    public void setUp() throws Exception {
        // Cleared first so that a game marked ready earlier does not skip the download.
        DownloaderTest.resetDatabase();
        folder = ShellRun.packGame(tmp.newFolder("assets"), "globeroulette", "com/rennonex/roulette/client");
        servers = new ShellRun.Servers(folder);
        Settings.setAgeChecked(true);
        run = ShellRun.launch();
        run.tapItem(ROULETTE);
    }

    @After
    public void tearDown() throws Exception {
        servers.close();
    }

    /**
     * A button counts as offered only when it is both visible and enabled.
     */
    private boolean shows(int id) {
        View v = run.activity.findViewById(id);
        return v.getVisibility() == View.VISIBLE && v.isEnabled();
    }

    private String dialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Null when there is no alert dialog or the latest one is closed, so runUntil can poll for
        // a message to appear.
        return dialog != null && dialog.isShowing() ? shadowOf(dialog).getMessage().toString() : null;
    }

    /** Taps Download and accepts the size dialog. */
    private void downloadAndConfirm() {
        run.tap(R.id.shell_iteminfo_button_download);
        assertTrue(dialog(), dialog().startsWith("The game needs a download of "));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs what the click left queued before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theDownloadShowsProgressAndItsToastThenTheGamePlaysFromItsFiles() throws Exception {
        assertTrue(shows(R.id.shell_iteminfo_button_download));
        assertFalse(shows(R.id.shell_iteminfo_button_play));

        downloadAndConfirm();
        NotificationManager notifications = (NotificationManager) run.activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id is the game id's hashCode, and the same id later finds the ticker
        // text of the finished download.
        assertEquals(R.layout.shell_download_progress_notification,
                shadowOf(notifications).getNotification("globeroulette".hashCode()).contentView.getLayoutId());
        assertTrue(run.runUntil(() -> shows(R.id.shell_iteminfo_button_play), 30000));

        assertEquals("Globe Roulette has been downloaded.", ShadowToast.getTextOfLatestToast());
        assertTrue(run.runUntil(() -> "Globe Roulette has been downloaded.".equals(String.valueOf(
                shadowOf(notifications).getNotification("globeroulette".hashCode()).tickerText)), 5000));
        assertEquals(100, ((android.widget.ProgressBar) run.activity.findViewById(R.id.shell_download_progress_bar)).getProgress());
        assertTrue(DownloadDatabase.isGameReady(run.activity, "globeroulette"));
        // the game's files lie in the download storage, where FileFactory looks first
        assertNotNull(StorageManager.getExistingFile(FILE));
        // The headers of the served file and of the stream FileFactory opens must match.
        assertEquals(StreamReader.readHeader(Files.newInputStream(new File(folder, FILE).toPath())),
                StreamReader.readHeader(FileFactory.openStream(FILE, false)));

        run.tap(R.id.shell_iteminfo_button_play);
        Intent play = shadowOf(run.activity).getNextStartedActivityForResult().intent;
        Bundle args = play.getBundleExtra("appletconfigbundle");
        args.setClassLoader(ShellConfig.Item.class.getClassLoader());
        assertEquals("globeroulette", ((ShellConfig.Item) args.getParcelable("appletconfigparcelable")).gameId);
    }

    @Test
    public void aPausedDownloadResumes() throws Exception {
        downloadAndConfirm();
        assertTrue(shows(R.id.shell_iteminfo_button_pause_download));
        run.tap(R.id.shell_iteminfo_button_pause_download);
        // Real sleep lets work off the main looper settle before runFor lets the popup update.
        Thread.sleep(500);
        run.runFor(500);
        assertTrue(shows(R.id.shell_iteminfo_button_download));
        assertFalse(DownloadDatabase.isGameReady(run.activity, "globeroulette"));

        downloadAndConfirm();
        assertTrue(run.runUntil(() -> shows(R.id.shell_iteminfo_button_play), 30000));
        assertTrue(DownloadDatabase.isGameReady(run.activity, "globeroulette"));
    }

    @Test
    public void storageHashAndServerFaultsShowTheirMessagesAndTheGameStaysToDownload() throws Exception {
        // One total block and none free for the storage dir fail the size check, so the dialog
        // states the space needed instead of starting.
        ShadowStatFs.registerStats(StorageManager.getStorageDir(), 1, 0, 0);
        run.tap(R.id.shell_iteminfo_button_download);
        assertTrue(dialog(), dialog().startsWith("The download needs "));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        ShadowStatFs.registerStats(StorageManager.getStorageDir(), 100000, 100000, 100000);

        // A file that no longer matches its manifest must end in the hash-check error.
        Files.write(new File(folder, FILE).toPath(), "damaged".getBytes(StandardCharsets.UTF_8));
        downloadAndConfirm();
        assertTrue(run.runUntil(() -> run.activity.getString(R.string.shell_download_error_hash_check).equals(dialog()), 30000));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        run.runFor(500);
        assertTrue(shows(R.id.shell_iteminfo_button_download));

        // With the asset server closed, Download is tapped without confirming and the network
        // error must appear within the wait.
        servers.assets.close();
        run.tap(R.id.shell_iteminfo_button_download);
        assertTrue(run.runUntil(() -> run.activity.getString(R.string.shell_download_error_network).equals(dialog()), 30000));
        assertFalse(DownloadDatabase.isGameReady(run.activity, "globeroulette"));
    }
}
