/*
 * Serves a two-file game named "reels" from a temporary folder over AssetServer and drives
 * Downloader against it. Every listener callback is written as a string into events, so the tests
 * can check the exact order of progress, pause, error and completion. Results are checked in
 * StorageManager's storage folder, in local_files.db, and in the descriptors of files this process
 * still holds open. setUp clears the database helper and sets up StorageManager before each test,
 * and tearDown closes the server if the test started one.
 */
package com.rennonex.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.rennonex.android.base.DeviceInfo;
import com.rennonex.android.base.FileFactory;
import com.rennonex.assetserver.AssetServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Downloads of a game from the asset server stand-in into storage and local_files.db.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloaderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Activity activity;
    private AssetServer server;
    /**
     * Each callback adds one entry in call order, for example "progress 100" or "complete reels",
     * so tests can index into the list.
     */
    private final List<String> events = new ArrayList<String>();

    private final DownloadListener listener = new DownloadListener() {
        public void onProgress(String name, int progress) { events.add("progress " + progress); }
        public void onError(String name, DownloadError error) { events.add("error " + error); }
        public void onPaused(String name, boolean servicePausing) { events.add("paused " + servicePausing); }
        public void onComplete(String name) { events.add("complete " + name); }
    };

    /** Each test gets its own local_files.db: the helper keeps the first context it saw. */
    public static void resetDatabase() throws Exception {
        // The singleton is kept in the private static field "instance"; reflection clears it so
        // that the next use creates a new helper.
        Field helper = LocalFilesHelper.class.getDeclaredField("instance");
        helper.setAccessible(true);
        // The receiver is null because the field is static.
        helper.set(null, null);
    }

    @Before
    public void setUp() throws Exception {
        resetDatabase();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The instance is not kept: it is built only for its effect, and the tests later call the
        // static StorageManager.getStorageDir().
        new StorageManager(activity);
    }

    @After
    public void tearDown() throws Exception {
        // Tests that never call serveGame leave the server null.
        if (server != null) {
            server.close();
        }
    }

    public static void write(File f, String text) throws Exception {
        // The parent folders, such as "reels", are created first, so nested paths can be written.
        f.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(f);
        out.write(text.getBytes(StandardCharsets.UTF_8));
        out.close();
    }

    /** A folder with index.xml naming game "reels" and its manifest of two files. */
    private String serveGame() throws Exception {
        File root = tmp.newFolder("assets");
        write(new File(root, "reels/a.txt"), "first file");
        write(new File(root, "reels/b.txt"), "second file, a bit longer");
        StringBuilder manifest = new StringBuilder("<files>");
        for (String name : new String[] { "a.txt", "b.txt" }) {
            File f = new File(root, "reels/" + name);
            // Each entry carries the file's real MD5 and length, so the downloader's hash check
            // passes. The lengths are 10 and 25 bytes, which is 35 in total.
            manifest.append("<file path=\"reels/" + name + "\" hash=\"" + Downloader.md5(f) + "\" size=\"" + f.length() + "\"/>");
        }
        write(new File(root, "reels.xml"), manifest.append("</files>").toString());
        // The single content item takes wildcards for screen size and density, so it fits any
        // device, and its size of 35 equals the two files' combined length.
        write(new File(root, "index.xml"), "<packages><package name=\"Reels\"><content path=\"reels.xml\" hash=\"h1\""
                + " screensize=\"*\" dpi=\"*\" size=\"35\"/></package></packages>");
        server = new AssetServer(root, 0);
        return server.getUrl();
    }

    private Downloader downloader(String url) {
        Downloader downloader = new Downloader(new DeviceInfo(activity, null));
        downloader.init(url, listener);
        return downloader;
    }

    @Test
    public void downloadsGameWithProgressIntoStorageAndDatabase() throws Exception {
        Downloader downloader = downloader(serveGame());
        Context context = activity;
        // Before any download, the remaining size is the full 35 given by the index.
        assertEquals(35, downloader.getRemainingSize(context, "reels"));
        assertFalse(Downloader.isGameDownloaded(context, "reels"));

        DownloadResult result = downloader.download(context, "reels", null);

        assertEquals(DownloadStatus.FINISHED, result.status);
        // Exactly three events: one progress value after the first file, then 100, then
        // completion. A value of 50 matches one of two files (10 of 35 bytes would be 28).
        assertEquals(3, events.size());
        assertTrue(events.contains("progress 50"));
        assertEquals("progress 100", events.get(1));
        assertEquals("complete reels", events.get(2));
        File dir = StorageManager.getStorageDir();
        assertEquals("first file", new String(Files.readAllBytes(new File(dir, "reels/a.txt").toPath()), StandardCharsets.UTF_8));
        assertTrue(new File(dir, "reels/b.txt").isFile());
        // the game's loader reads through FileFactory, which finds the downloaded file
        assertEquals("first file", StreamReader.readHeader(FileFactory.openStream("/reels/a.txt", false)));
        assertTrue(Downloader.isGameDownloaded(context, "reels"));
        assertEquals("h1", DownloadDatabase.getGameHash(context, "reels"));
        // Both files of the manifest are now recorded in local_files.db.
        assertEquals(2, new LocalFileIndex(context, null).values().size());
        assertEquals(0, downloader.getRemainingSize(context, "reels"));
        assertTrue(downloader.needsUpdate(context, "reels"));
    }

    @Test
    public void emptyHashFileGivesAnEmptyHeader() throws Exception {
        File hash = tmp.newFile("reels.hash");
        assertEquals("", StreamReader.readHeader(Files.newInputStream(hash.toPath())));
    }

    @Test
    public void pausedDownloadResumesWithTheMissingFiles() throws Exception {
        Downloader downloader = downloader(serveGame());
        final int[] checks = { 0 };
        DownloadControl pauseAfterFirstFile = new DownloadControl() {
            // The first check returns false and every later check returns true, so the download
            // stops at its second check, after one file.
            public boolean isPaused() { return ++checks[0] > 1; }
            public boolean isCancelled() { return false; }
        };

        assertEquals(DownloadStatus.PAUSED, downloader.download(activity, "reels", pauseAfterFirstFile).status);
        // Event 0 is the first file's progress, and the pause is reported next, with true.
        assertEquals("paused true", events.get(1));
        assertFalse(Downloader.isGameDownloaded(activity, "reels"));
        int remaining = downloader.getRemainingSize(activity, "reels");
        // Either 10 or 25 bytes are left, depending on which file came first.
        assertTrue(remaining > 0 && remaining < 35);

        // A second run with no control finishes the remaining file and marks the game downloaded.
        assertEquals(DownloadStatus.FINISHED, downloader.download(activity, "reels", null).status);
        assertTrue(Downloader.isGameDownloaded(activity, "reels"));
    }

    @Test
    public void fileServedAsItsBinArchiveIsUnpackedUnderItsOwnName() throws Exception {
        String url = serveGame();
        File a = new File(tmp.getRoot(), "assets/reels/a.txt");
        // A zip named a_txt.bin, holding an entry a.txt, is put next to the original, and then the
        // original is deleted, so the archive is the only source of a.txt.
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(a.getParentFile(), "a_txt.bin")));
        zip.putNextEntry(new ZipEntry("a.txt"));
        zip.write(Files.readAllBytes(a.toPath()));
        zip.close();
        a.delete();

        assertEquals(DownloadStatus.FINISHED, downloader(url).download(activity, "reels", null).status);
        File dir = StorageManager.getStorageDir();
        assertEquals("first file", new String(Files.readAllBytes(new File(dir, "reels/a.txt").toPath()), StandardCharsets.UTF_8));
        // The archive itself is not kept after it is unpacked.
        assertFalse(new File(dir, "reels/a_txt.bin").exists());
    }

    @Test
    public void aFileTheServerDoesNotHaveLeavesNoFileOpen() throws Exception {
        String url = serveGame();
        // Deleting b.txt after the manifest is written makes the manifest name a file the server
        // cannot serve.
        new File(tmp.getRoot(), "assets/reels/b.txt").delete();

        assertEquals(DownloadError.NETWORK_ERROR, downloader(url).download(activity, "reels", null).error);
        // Even on this failure, no descriptor still points into the storage folder.
        assertNoFileOpenIn(StorageManager.getStorageDir());
    }

    @Test
    public void theHashCheckOfEachFileLeavesNoFileOpen() throws Exception {
        assertEquals(DownloadStatus.FINISHED, downloader(serveGame()).download(activity, "reels", null).status);
        assertNoFileOpenIn(StorageManager.getStorageDir());
    }

    /** The files this process holds open (Linux): none in the folder. */
    public static void assertNoFileOpenIn(File folder) throws Exception {
        // The canonical path is used because the descriptor links give resolved absolute paths.
        String dir = folder.getCanonicalPath();
        // Each entry of /proc/self/fd is a symbolic link to something this process has open.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            String target;
            try {
                target = Files.readSymbolicLink(fd.toPath()).toString();
            } catch (java.nio.file.NoSuchFileException closedMeanwhile) {
                // A descriptor that closes between the listing and the read, such as the one used
                // for the listing itself, has no link left and is skipped.
                continue;
            }
            // The target is the failure message, so a failure names the file left open.
            assertFalse(target, target.startsWith(dir));
        }
    }

    @Test
    public void downloadThatCannotReachItsManifestReportsTheNetworkError() throws Exception {
        Downloader downloader = downloader(serveGame());
        // The size is read while the manifest still exists; deleting it afterwards makes only the
        // download itself fail.
        assertEquals(35, downloader.getRemainingSize(activity, "reels"));
        new File(tmp.getRoot(), "assets/reels.xml").delete();

        assertEquals(DownloadError.NETWORK_ERROR, downloader.download(activity, "reels", null).error);
        // The error is the first event, because no file was fetched before it.
        assertEquals("error NETWORK_ERROR", events.get(0));
    }
}
