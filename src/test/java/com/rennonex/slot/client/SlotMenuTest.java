package com.rennonex.slot.client;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.rennonex.casinolobbymanager.client.skin.FeatureHost;
import com.rennonex.ui.widget.GuiObject;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The mobile skin's menu in each slot of the game list: a finger on the menu button opens the menu
 * panel, the close button in its place closes it, and leave table ends the game back to the list.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class SlotMenuTest
{
	SlotPlay p;

	/** The shown part of the game with that id, or null. */
	GuiObject shown(int id)
	{
		GuiObject o = p.applet.getGame().findById(id);
		return o != null && !o.isHiddenInTree() ? o : null;
	}

	/**
	 * A finger on the part with that id, then frames until the condition holds (the close button
	 * stands in the menu button's place under the same id).
	 */
	void tap(int id, BooleanSupplier done) throws InterruptedException
	{
		p.touch(p.applet.getGame().findById(id), done);
	}

	@Test
	public void theMenuOpensClosesAndLeavesToTheList() throws InterruptedException
	{
		for (String game : new String[] {"sizzlinghot", "bookofraclassic", "dolphinspearl", "luckylady"})
		{
			p = new SlotPlay(game);
			assertNull("the menu is closed", shown(FeatureHost.LEAVE_BUTTON_ID));
			tap(FeatureHost.MENU_BUTTON_ID, () -> shown(FeatureHost.LEAVE_BUTTON_ID) != null);
			assertNotNull(game + ": the menu shows leave table", shown(FeatureHost.LEAVE_BUTTON_ID));
			tap(FeatureHost.MENU_BUTTON_ID, () -> shown(FeatureHost.LEAVE_BUTTON_ID) == null);
			assertNull(game + ": the close button closes it", shown(FeatureHost.LEAVE_BUTTON_ID));

			tap(FeatureHost.MENU_BUTTON_ID, () -> shown(FeatureHost.LEAVE_BUTTON_ID) != null);
			tap(FeatureHost.LEAVE_BUTTON_ID, () -> p.activity.get().isFinishing());
			assertTrue(game + ": leave table ends the game back to the list", p.activity.get().isFinishing());
		}
	}
}
