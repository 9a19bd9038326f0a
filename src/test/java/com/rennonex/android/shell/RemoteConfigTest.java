/*
 * Checks the shell's start with the ShellRun.Servers running; they are created before each test
 * and closed after it. The loaded config must list 10 items. Tapping the voting and skill-games
 * items opens a VIEW intent with each item's link. The service's answer must set the asset root,
 * create the downloader, store the message of the day and fill the bonus placeholders.
 */
package com.rennonex.android.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.rennonex.android.base.Settings;
import com.rennonex.android.base.text.InfoParser;
import com.rennonex.mynovo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The shell at start against the stand-ins of the remote app config and the mobile service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class RemoteConfigTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ShellRun.Servers servers;

    @Before
    public void start() throws Exception {
        // The temporary folder is the folder passed to the servers, and the asset server's URL
        // with a trailing slash must come back as the asset root.
        servers = new ShellRun.Servers(tmp.getRoot());
    }

    @After
    public void stop() throws Exception {
        servers.close();
    }

    @Test
    public void theLoadedConfigOffersItsLinksAndTheServiceSettingsAreUsed() throws Exception {
        Settings.setAgeChecked(true);
        ShellRun run = ShellRun.launch();
        ShellConfig config = run.activity.getConfig();
        assertEquals(10, config.items.size());

        // Items are tapped by the list position found from their id, so the test holds for
        // whatever order the config gives them.
        run.tapItem(config.items.indexOf(config.findItemById(R.id.item_game_voting)));
        Intent browser = shadowOf(run.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://127.0.0.1/voting.html", browser.getDataString());
        run.tapItem(config.items.indexOf(config.findItemById(R.id.item_skill_games)));
        assertEquals("http://127.0.0.1/skillgames.html", shadowOf(run.activity).getNextStartedActivity().getDataString());

        // the service's settings: the asset root makes the downloader, the message of the day is
        // kept, the bonus values fill the texts
        assertEquals(servers.assets.getUrl() + "/", run.activity.settings.assetsRootUrl);
        assertNotNull(run.activity.getDownloader());
        assertEquals("http://127.0.0.1/motd.html", Settings.getLastMessageOfTheDay());
        assertEquals("250 100", InfoParser.parse(run.activity, "[BonusDailyActivity] [Bonus1stLoginOfTheDay]"));
    }
}
