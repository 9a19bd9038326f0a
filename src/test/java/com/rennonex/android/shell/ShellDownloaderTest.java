package com.rennonex.android.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.os.Looper;

import com.rennonex.assetserver.AssetServer;
import com.rennonex.downloader.Downloader;
import com.rennonex.downloader.DownloaderService;
import com.rennonex.downloader.StorageManager;
import com.rennonex.mynovo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The shell's download button path: size and storage checks, the confirm dialog, the download and
 * its toast.
 */
@RunWith(RobolectricTestRunner.class)
public class ShellDownloaderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private AssetServer server;
    private Activity activity;
    private ShellDownloader shellDownloader;
    private final StringBuilder results = new StringBuilder();

    @Before
    public void setUp() throws Exception {
        File root = tmp.newFolder("assets");
        File file = new File(root, "luckylady/reels.txt");
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write("reel strips".getBytes(StandardCharsets.UTF_8));
        out.close();
        write(new File(root, "luckylady.xml"), "<files><file path=\"luckylady/reels.txt\" hash=\"" + Downloader.md5(file)
                + "\" size=\"" + file.length() + "\"/></files>");
        write(new File(root, "index.xml"), "<packages><package name=\"luckylady\"><content path=\"luckylady.xml\" hash=\"h\""
                + " screensize=\"*\" dpi=\"*\"/></package></packages>");
        server = new AssetServer(root, 0);

        activity = Robolectric.buildActivity(Activity.class).setup().get();
        new StorageManager(activity);
        DownloaderService service = Robolectric.setupService(DownloaderService.class);
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(activity, DownloaderService.class), service.onBind(null));
        shellDownloader = new ShellDownloader(activity, new ShellConfig(activity, R.xml.shell_config), new ShellCallback2() {
            public void onResult(String gameId, int progress, boolean done) { results.append(progress).append(done ? " done" : "").append(';'); }
            public void onCancel() { results.append("cancel;"); }
        }, server.getUrl() + "/");
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void write(File f, String text) throws Exception {
        FileOutputStream out = new FileOutputStream(f);
        out.write(text.getBytes(StandardCharsets.UTF_8));
        out.close();
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    private static String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void notEnoughStorageIsRefusedWithItsMessage() throws Exception {
        ShadowStatFs.registerStats(StorageManager.getStorageDir(), 1, 0, 0);
        try {
            shellDownloader.confirmAndDownload("luckylady", null, null);
            fail();
        } catch (ShellException expected) {
        }
        assertEquals(activity.getString(R.string.shell_downloader_not_enough_storage).replace("[bytes]", "11\u00A0bytes"), dialogMessage());
    }

    @Test
    public void confirmedDownloadEndsWithToastAndPlayableGame() throws Exception {
        ShadowStatFs.registerStats(StorageManager.getStorageDir(), 1000, 1000, 1000);
        shellDownloader.confirmAndDownload("luckylady", null, null);
        assertEquals(activity.getString(R.string.shell_download_over_wireless).replace("[bytes]", "11\u00A0bytes"), dialogMessage());

        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 500 && !results.toString().endsWith("done;"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ShellDownloader.isAssetAvailable(activity, "luckylady"));
        assertTrue(results.toString(), results.toString().startsWith("100;") && results.toString().endsWith("100 done;"));
        assertEquals(activity.getString(R.string.shell_download_complete).replace("[game]", activity.getString(R.string.shell_game_luckylady)),
                ShadowToast.getTextOfLatestToast());
    }
}
