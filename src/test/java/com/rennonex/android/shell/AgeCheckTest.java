/*
 * Drives the shell from launch through its age screen in Robolectric. The activity starts in state
 * 12 with the age box unticked and its button disabled. Ticking the box enables the button and
 * records the check in Settings, and tapping the button then moves the shell to state 1.
 */
package com.rennonex.android.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.rennonex.android.base.Settings;
import com.rennonex.mynovo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class AgeCheckTest {

    @Test
    public void theGameListAsksForTheAgeAndGoesOnOnlyWithTheBoxTicked() throws Exception {
        ShellRun run = ShellRun.launch();
        assertEquals(12, run.activity.getCurrentStateId());
        assertFalse(((CheckBox) run.activity.findViewById(R.id.shell_checkbox_age_check)).isChecked());
        assertFalse(run.activity.findViewById(R.id.shell_button_age_check).isEnabled());

        run.tap(R.id.shell_checkbox_age_check);
        assertTrue(run.activity.findViewById(R.id.shell_button_age_check).isEnabled());
        assertTrue(Settings.isAgeChecked());

        run.tap(R.id.shell_button_age_check);
        assertEquals(1, run.activity.getCurrentStateId());
    }
}
