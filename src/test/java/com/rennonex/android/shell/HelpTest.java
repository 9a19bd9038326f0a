/*
 * Checks the help popup. From the game list, the help button moves the shell to state 2. The
 * described screen must contain the title, the how-to-play text and the app name with its version
 * filled in, and closing the popup returns the shell to state 1.
 */
package com.rennonex.android.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rennonex.android.base.Settings;
import com.rennonex.mynovo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class HelpTest {

    @Test
    public void helpShowsItsPageWithThePlaceholdersFilledAndCloses() throws Exception {
        Settings.setAgeChecked(true);
        ShellRun run = ShellRun.launch();
        run.tap(R.id.shell_button_help);

        assertEquals(2, run.activity.getCurrentStateId());
        String screen = run.describe();
        assertTrue(screen, screen.contains("Help"));
        assertTrue(screen, screen.contains("How to play"));
        assertTrue(screen, screen.contains("MyNovo v1.0"));

        run.tap(R.id.buttonClosePopup);
        assertEquals(1, run.activity.getCurrentStateId());
    }
}
