package com.rennonex.android.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.rennonex.android.main.AndroidApplication;
import com.rennonex.mynovo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class ShellStartTest {

    @Test
    public void theLauncherRunsThroughSplashAndConfigLoadToTheGameListWithTheServersDown() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AndroidApplication);

        ShellRun run = ShellRun.launch();

        // the remote config could not be loaded, so its links are not offered
        assertTrue(!run.activity.getCurrentState().isValid());
        ShellConfig config = run.activity.getConfig();
        assertNull(config.findItemById(R.id.item_game_voting));
        assertNull(config.findItemById(R.id.item_skill_games));
        // one item per game applet: those shipped with their manifest are ready to play, the paid
        // one waits to be bought, the one without manifest to be downloaded
        assertEquals(8, config.items.size());
        assertEquals(8, run.coverFlow().getAdapter().getCount());
        for (int i = 0; i < 6; i++) {
            assertEquals(ItemState.READY_TO_PLAY, ((ShellConfig.Item) config.items.get(i)).status);
        }
        assertEquals(ItemState.NEED_PURCHASE, ((ShellConfig.Item) config.items.get(6)).status);
        assertEquals(ItemState.NEED_DOWNLOAD, ((ShellConfig.Item) config.items.get(7)).status);
        assertEquals("com.rennonex.roulette.client.AndroidMobileClientGlobeRouletteApplet",
                ((ShellConfig.Item) config.items.get(7)).className);
        // no service settings, so no downloader
        assertNull(run.activity.getDownloader());
    }

    @Test
    public void theSplashRecyclesNoImageThatTheResourceCacheHandsOnToTheNextStart() throws Exception {
        // the splash images as the resource cache holds them while a view of the process shows them,
        // and hands them on to the next start of the launcher in the same process
        Drawable first = RuntimeEnvironment.getApplication().getDrawable(R.drawable.splash2);
        Drawable last = RuntimeEnvironment.getApplication().getDrawable(R.drawable.splash1);

        ShellRun.launch();

        assertFalse(((BitmapDrawable) first).getBitmap().isRecycled());
        assertFalse(((BitmapDrawable) last).getBitmap().isRecycled());
    }
}
