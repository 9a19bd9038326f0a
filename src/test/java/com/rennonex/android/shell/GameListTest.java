/*
 * Checks the game list shown when the age flag is set before each test: its glowing background,
 * the cover flow's selection and title, and what item clicks do. A stored selected item is
 * restored on launch. A click on an item that is not in front keeps the shell in state 1, and
 * tapping the front item opens state 4.
 */
package com.rennonex.android.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.rennonex.android.base.Settings;
import com.rennonex.android.base.view.coverflow.CoverFlow;
import com.rennonex.android.renderer.canvas.AppletView;
import com.rennonex.mynovo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class GameListTest {

    @Before
    public void adult() {
        Settings.setAgeChecked(true);
    }

    @Test
    public void theCoverFlowStandsOnTheGlowingBackgroundWithTheSecondItemInFront() throws Exception {
        ShellRun run = ShellRun.launch();

        AppletView glow = (AppletView) run.activity.findViewById(R.id.shell_background_fx_dynamic);
        assertEquals(View.VISIBLE, glow.getVisibility());
        assertTrue(glow.getRenderer() instanceof GlowBackgroundView);
        // The two background layers exclude each other: the dynamic one is visible, the static one
        // GONE.
        assertEquals(View.GONE, run.activity.findViewById(R.id.shell_background_fx_static).getVisibility());

        CoverFlow flow = run.coverFlow();
        assertEquals(1, flow.getSelectedItemPosition());
        assertEquals("Games", ((TextView) run.activity.findViewById(R.id.stateTitle)).getText().toString());
    }

    @Test
    public void onlyTheItemInFrontOpensItsInfoAndTheSelectionIsRestored() throws Exception {
        Settings.setSelectedItem(4);
        ShellRun run = ShellRun.launch();
        CoverFlow flow = run.coverFlow();
        assertEquals(4, flow.getSelectedItemPosition());

        // Position 2 is not the front item while 4 is selected, so after running the shell for 300
        // it must still be in state 1.
        flow.performItemClick(flow.getChildAt(0), 2, 2);
        run.runFor(300);
        assertEquals(1, run.activity.getCurrentStateId());

        run.tapItem(2);
        assertEquals(4, run.activity.getCurrentStateId());
    }
}
