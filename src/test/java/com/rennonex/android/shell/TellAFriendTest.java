/*
 * Opens the settings screen and taps the SMS and e-mail buttons. Each tap must start an activity
 * with an intent that carries a text containing the app name and version. Once Robolectric checks
 * that some activity can take the intent, none can, so each tap starts nothing and shows the
 * could-not-find-activity toast instead.
 */
package com.rennonex.android.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.rennonex.android.base.Settings;
import com.rennonex.mynovo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class TellAFriendTest {

    @Test
    public void smsAndEMailOpenAnAppWithTheFilledTextOrTellThatNoneIsThere() throws Exception {
        // Skips the age-check state so the settings button on the game list can be tapped.
        Settings.setAgeChecked(true);
        ShellRun run = ShellRun.launch();
        run.tap(R.id.shell_button_settings);

        run.tap(R.id.shell_button_sms);
        // getNextStartedActivity takes the intent off the shadow's queue, so the next call sees
        // only later starts.
        Intent sms = shadowOf(run.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        assertTrue(sms.getStringExtra("sms_body").contains("MyNovo v1.0"));

        run.tap(R.id.shell_button_email);
        Intent mail = shadowOf(run.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("Play MyNovo", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("MyNovo v1.0"));

        // From here an intent that no activity resolves is refused, as it is on a device without
        // SMS or mail apps.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        for (int button : new int[] { R.id.shell_button_sms, R.id.shell_button_email }) {
            // Resetting clears the previous button's toast, so the assertion reads only this tap's
            // toast.
            ShadowToast.reset();
            run.tap(button);
            assertNull(shadowOf(run.activity).getNextStartedActivity());
            assertEquals(run.activity.getString(R.string.shell_error_couldnotfindactivity), ShadowToast.getTextOfLatestToast());
        }
    }
}
