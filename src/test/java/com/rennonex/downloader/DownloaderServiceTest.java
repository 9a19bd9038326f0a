package com.rennonex.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.rennonex.android.shell.ShellConfig;
import com.rennonex.android.shell.ShellDownloadListener;
import com.rennonex.assetserver.AssetServer;
import com.rennonex.mynovo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The download queue of the shell's items with its notifications.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloaderServiceTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private AssetServer server;
    private final List<String> events = new Vector<String>();
    private final CountDownLatch done = new CountDownLatch(1);

    private final ShellDownloadListener listener = new ShellDownloadListener() {
        public void onProgress(String name, int progress) { events.add("progress " + progress); }
        public void onError(String name, DownloadError error) { events.add("error " + error); done.countDown(); }
        public void onPaused(String name, boolean servicePausing) { events.add("paused"); }
        public void onComplete(String name) { events.add("complete " + name); done.countDown(); }
        public void onStateChanged(boolean updateVisibility) { }
    };

    @Before
    public void setUp() throws Exception {
        DownloaderTest.resetDatabase();
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    @Test
    public void queuedItemDownloadsWithProgressAndCompleteNotification() throws Exception {
        File root = tmp.newFolder("assets");
        File file = new File(root, "luckylady/reels.txt");
        DownloaderTest.write(file, "reel strips");
        DownloaderTest.write(new File(root, "luckylady.xml"), "<files><file path=\"luckylady/reels.txt\" hash=\"" + Downloader.md5(file)
                + "\" size=\"" + file.length() + "\"/></files>");
        DownloaderTest.write(new File(root, "index.xml"), "<packages><package name=\"luckylady\"><content path=\"luckylady.xml\" hash=\"h\""
                + " screensize=\"*\" dpi=\"*\"/></package></packages>");
        server = new AssetServer(root, 0);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new StorageManager(activity);
        DownloaderService service = Robolectric.setupService(DownloaderService.class);
        service.start(activity, new ShellConfig(activity, R.xml.shell_config), listener, server.getUrl());

        service.enqueue("luckylady");
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification running = shadowOf(notifications).getNotification("luckylady".hashCode());
        assertEquals(R.layout.shell_download_progress_notification, running.contentView.getLayoutId());

        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals("[progress 100, complete luckylady]", events.toString());
        Notification complete = running;
        for (int i = 0; i < 500 && complete == running; i++) {
            Thread.sleep(20);
            complete = shadowOf(notifications).getNotification("luckylady".hashCode());
        }
        String title = activity.getString(R.string.shell_game_luckylady);
        assertEquals(activity.getString(R.string.shell_download_complete).replace("[game]", title), String.valueOf(complete.tickerText));
        assertTrue(Downloader.isGameDownloaded(activity, "luckylady"));
    }
}
