/*
 * Checks a one-time notice dialog that depends on the device manufacturer. With a manufacturer set
 * through ShadowBuild, the first launch shows the notice and clears the first-start flag, and a
 * second launch adds none. With the default build, no notice appears and the flag stays set.
 */
package com.rennonex.android.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;

import com.rennonex.android.base.Settings;
import com.rennonex.mynovo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class DolbyNoticeTest {

    /**
     * Counts every dialog shown so far in the test, open or closed, whose message equals the
     * notice string. A count still at 1 after the second launch therefore means that launch showed
     * no new notice.
     */
    private static int notices() {
        String notice = RuntimeEnvironment.getApplication().getString(R.string.shell_disable_dolby);
        int n = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && notice.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void aDeviceTheConfigNamesGetsTheNoticeOnTheFirstStartOnly() throws Exception {
        ShadowBuild.setManufacturer("samsung");
        ShellRun first = ShellRun.launch();
        assertEquals(1, notices());
        assertFalse(Settings.isFirstStart());

        first.controller.pause().stop().destroy();
        ShellRun.launch();
        assertEquals(1, notices());
    }

    @Test
    public void otherDevicesGetNoNotice() throws Exception {
        ShellRun.launch();
        assertEquals(0, notices());
        assertTrue(Settings.isFirstStart());
    }
}
