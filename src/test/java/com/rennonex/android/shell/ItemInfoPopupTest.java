/*
 * Checks the info popup of list item 0 and what its Play button starts. The popup opens as state 4
 * with the item's title and description, Play shown and Buy hidden. Play returns the shell to
 * state 1, stores 0 as the selected item and starts AppletActivity for a result with request code
 * 1. The item is passed as a parcelable inside a bundle extra.
 */
package com.rennonex.android.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rennonex.android.base.Settings;
import com.rennonex.android.main.AppletActivity;
import com.rennonex.mynovo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class ItemInfoPopupTest {

    @Test
    public void theFrontItemShowsItsInfoAndPlayStartsItsApplet() throws Exception {
        Settings.setAgeChecked(true);
        ShellRun run = ShellRun.launch();
        run.tapItem(0);

        assertEquals(4, run.activity.getCurrentStateId());
        assertEquals("Book Of Ra Classic", ((TextView) run.activity.findViewById(R.id.shell_iteminfo_title)).getText().toString());
        assertTrue(((TextView) run.activity.findViewById(R.id.shell_iteminfo_description)).getText().toString().contains("slot game"));
        assertEquals(View.VISIBLE, run.activity.findViewById(R.id.shell_iteminfo_button_play).getVisibility());
        assertEquals(View.GONE, run.activity.findViewById(R.id.shell_iteminfo_button_buy).getVisibility());

        run.tap(R.id.shell_iteminfo_button_play);

        assertEquals(1, run.activity.getCurrentStateId());
        assertEquals(0, Settings.getSelectedItem());
        ShadowActivity.IntentForResult started = shadowOf(run.activity).getNextStartedActivityForResult();
        assertEquals(1, started.requestCode);
        Intent intent = started.intent;
        assertEquals(AppletActivity.class.getName(), intent.getComponent().getClassName());
        Bundle args = intent.getBundleExtra("appletconfigbundle");
        // Unparcelling a custom Parcelable needs a class loader that knows ShellConfig.Item, so it
        // is set before getParcelable reads the item.
        args.setClassLoader(ShellConfig.Item.class.getClassLoader());
        ShellConfig.Item item = args.getParcelable("appletconfigparcelable");
        // The started applet receives the client class name, the server class name and the skin
        // from the shell config entry.
        assertEquals("com.rennonex.slot.client.bookofraclassic.BookOfRaClassicClient", item.className);
        assertEquals("com.rennonex.slot.server.ServerSlotFactory", item.serverClassName);
        assertEquals("mobile", item.skin);
    }
}
