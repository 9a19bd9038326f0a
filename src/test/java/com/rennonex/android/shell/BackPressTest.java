/*
 * Checks the double back press on the game list. Setting the age flag before launch keeps the age
 * screen from coming first. The first back then only shows a toast and leaves the activity
 * running, and the second back finishes it.
 */
package com.rennonex.android.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rennonex.android.base.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class BackPressTest {

    @Test
    public void theFirstBackOnTheGameListOnlyWarnsTheSecondExits() throws Exception {
        Settings.setAgeChecked(true);
        ShellRun run = ShellRun.launch();

        run.back();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(run.activity.isFinishing());

        run.back();
        assertTrue(run.activity.isFinishing());
    }
}
