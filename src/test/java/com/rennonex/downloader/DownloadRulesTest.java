/*
 * Tests the downloader's rules without any server. Small XML manifests are loaded into
 * LocalFileIndex and compared by diff; PackageEntry.findContent is matched against the buckets of
 * a Robolectric device; and DownloadDatabase records are written and read back. Each test starts
 * from an empty database, because setUp clears the helper kept by DownloaderTest.resetDatabase.
 */
package com.rennonex.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.rennonex.android.base.DeviceInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The rules downloads rest on: file hashes, which files a manifest asks for, which content fits the
 * device, and the records in local_files.db.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadRulesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Context context;

    @Before
    public void setUp() throws Exception {
        // Without this reset, the database helper would keep the context, and so the records, of
        // an earlier test.
        DownloaderTest.resetDatabase();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * The file elements are wrapped in a <files> root, parsed, and loaded into an index with no
     * stored state behind it.
     */
    private static LocalFileIndex manifest(Context context, String files) {
        LocalFileIndex index = new LocalFileIndex(context, null);
        index.loadFromXml(XmlLoader.parseXmlStream(new ByteArrayInputStream(("<files>" + files + "</files>").getBytes(StandardCharsets.UTF_8)), null));
        return index;
    }

    /**
     * Sorting makes the expected strings independent of the order in which the index hands out its
     * entries.
     */
    private static List<String> paths(Collection entries) {
        List<String> paths = new ArrayList<String>();
        for (Object e : entries) {
            paths.add(((FileEntry) e).path);
        }
        java.util.Collections.sort(paths);
        return paths;
    }

    @Test
    public void md5IsThirtyTwoLowercaseHexDigits() throws Exception {
        File f = tmp.newFile("abc");
        FileOutputStream out = new FileOutputStream(f);
        out.write("abc".getBytes(StandardCharsets.US_ASCII));
        out.close();

        assertEquals("900150983cd24fb0d6963f7d28e17f72", Downloader.md5(f));
        // A file that does not exist hashes to the empty string instead of throwing.
        assertEquals("", Downloader.md5(new File(tmp.getRoot(), "missing")));
    }

    @Test
    public void diffAsksForMissingChangedAndAbsentFilesOnly() {
        // Five cases: 'same' matches remote, 'hash' and 'size' each differ in one attribute,
        // 'absent' matches but is marked not present, 'localonly' has no remote entry; the remote
        // also adds 'new'.
        LocalFileIndex local = manifest(context, "<file path='same' hash='1' size='1'/><file path='hash' hash='1' size='1'/>"
                + "<file path='size' hash='1' size='1'/><file path='absent' hash='1' size='1'/><file path='localonly' hash='1' size='1'/>");
        local.setPresent((FileEntry) local.entries.get("absent"), false);
        LocalFileIndex remote = manifest(context, "<file path='same' hash='1' size='1'/><file path='hash' hash='2' size='1'/>"
                + "<file path='size' hash='1' size='2'/><file path='absent' hash='1' size='1'/><file path='new' hash='1' size='1'/>");

        // 'same' is not asked for, and neither is 'localonly', because only files that the remote
        // manifest names are requested.
        assertEquals("[absent, hash, new, size]", paths(local.diff(remote)).toString());
    }

    @Test
    public void contentIsChosenByScreenSizeAndDensityLists() {
        // The device's screen-size and density buckets come from the Robolectric activity's
        // configuration.
        DeviceInfo device = new DeviceInfo(Robolectric.buildActivity(android.app.Activity.class).get(), null);
        PackageEntry entry = new PackageEntry(null);
        ContentItem other = new ContentItem("");
        other.screenSize = "elsewhere";
        // A wildcard density is not enough: 'other' is skipped because its screen size does not
        // match.
        other.dpi = "*";
        ContentItem fitting = new ContentItem("");
        // The screen sizes are a comma-and-space separated list, and a match on any entry is
        // enough.
        fitting.screenSize = "elsewhere, " + device.screenSizeBucket;
        fitting.dpi = device.densityBucket;
        entry.contents = new ContentItem[] { other, fitting };

        assertSame(fitting, entry.findContent(device));
        entry.contents = new ContentItem[] { other };
        // When no content fits the device, the result is null.
        assertNull(entry.findContent(device));
    }

    @Test
    public void databaseRecordsGamesAndFilePresence() {
        // The check is true while no manifest has been saved, and false once one has.
        assertTrue(LocalFileIndex.isAvailable(context));
        LocalFileIndex bundled = manifest(context, "<file path='g/a' hash='1' size='1'/><file path='g/b' hash='1' size='1'/>");

        // Saving the bundled manifest records game "g" with hash "h1" and marks the game as ready.
        DownloadDatabase.saveManifest(context, bundled, "g", "h1");

        assertFalse(LocalFileIndex.isAvailable(context));
        assertTrue(DownloadDatabase.isGameReady(context, "g"));
        assertEquals("h1", DownloadDatabase.getGameHash(context, "g"));
        LocalFileIndex local = new LocalFileIndex(context, null);
        // syncWith stores hash 2 for g/a, so a new index read back from the database differs from
        // the bundled manifest in g/a only.
        local.syncWith(manifest(context, "<file path='g/a' hash='2' size='1'/><file path='g/b' hash='1' size='1'/>"));
        assertEquals("[g/a]", paths(new LocalFileIndex(context, null).diff(bundled)).toString());

        // Saving the status "DOWNLOAD IN PROGRESS" with false makes the game not ready again.
        DownloadDatabase.saveGame(context, "g", "DOWNLOAD IN PROGRESS", false);
        assertFalse(DownloadDatabase.isGameReady(context, "g"));
        // A game the database has never seen has id -1.
        assertEquals(-1, DownloadDatabase.getGameId(context, "unknown"));
    }
}
