/*
 * Checks that the settings popup's radio groups are written to the default shared preferences and
 * read back from them. It opens the popup (state 7), picks three buttons and reads the stored
 * values. It then closes and reopens the popup to see the same buttons checked.
 */
package com.rennonex.android.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.RadioGroup;

import com.rennonex.android.base.Settings;
import com.rennonex.mynovo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class SettingsStateTest {

    @Test
    public void theRadioGroupsAreKeptInThePreferences() throws Exception {
        Settings.setAgeChecked(true);
        ShellRun run = ShellRun.launch();
        run.tap(R.id.shell_button_settings);
        assertEquals(7, run.activity.getCurrentStateId());
        // Before any choice, the speed group shows radio_speed_0, the default the later taps move
        // away from.
        assertEquals(R.id.radio_speed_0, ((RadioGroup) run.activity.findViewById(R.id.radioGroup_speed)).getCheckedRadioButtonId());

        run.tap(R.id.radio_speed_1);
        run.tap(R.id.radio_sound_1);
        run.tap(R.id.radio_shake_to_start_0);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // One speed button sets two keys: radio_speed_1 stores both speed 28 and reel run duration
        // 200.
        assertEquals(28, prefs.getInt("speed", 0));
        assertEquals(200, prefs.getInt("reelrunduration", 0));
        // The sound key turns false and shake-to-start turns true, so radio_sound_1 switches sound
        // off and radio_shake_to_start_0 switches shaking on.
        assertFalse(prefs.getBoolean("soundenabled", true));
        assertTrue(prefs.getBoolean("shaketostartenabled", false));

        run.tap(R.id.buttonClosePopup);
        run.tap(R.id.shell_button_settings);
        assertEquals(R.id.radio_speed_1, ((RadioGroup) run.activity.findViewById(R.id.radioGroup_speed)).getCheckedRadioButtonId());
        assertEquals(R.id.radio_sound_1, ((RadioGroup) run.activity.findViewById(R.id.radioGroup_sound)).getCheckedRadioButtonId());
        assertEquals(R.id.radio_shake_to_start_0,
                ((RadioGroup) run.activity.findViewById(R.id.radioGroup_shake_to_start)).getCheckedRadioButtonId());
    }
}
