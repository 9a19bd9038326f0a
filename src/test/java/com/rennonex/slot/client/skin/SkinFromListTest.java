package com.rennonex.slot.client.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rennonex.slot.client.SlotItem;
import com.rennonex.slot.client.core.SkinIds;
import com.rennonex.slot.client.gamepanel.Paytable;
import com.rennonex.slot.client.paytable.SpinController;
import com.rennonex.slot.client.state.SpinningState;
import com.rennonex.slot.client.sizzlinghot.skin.SizzlingHotThinClientSkin;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.GuiObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Slot items of the game list played with other skin strings: the screen is the one the skin
 * set's decorators build.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class SkinFromListTest
{
	@After
	public void debugOff()
	{
		SlotItem.debugOff();
	}

	@Test
	public void thinClientFruitSlotShowsItsPaytableOnTheUpperScreenAndSpins()
	{
		SlotItem thin = new SlotItem("sizzlinghot", "thinclient");
		assertTrue(thin.applet.getController().getSkin() instanceof SizzlingHotThinClientSkin);
		// the double screen (DecoratorThinClientDoubleScreen): the paytable stands above the game
		Group screen = thin.applet.getController().getComponents();
		while (screen.getParent() != null)
			screen = screen.getParent();
		assertTrue(screen.findById(SpinController.PAYTABLE_ID) instanceof Paytable);
		thin.spin("");
		assertEquals(SpinningState.STATE_ID, thin.state());
	}

	/** The objects drawn under the group, itself included. */
	private static int parts(GuiObject object)
	{
		int parts = 1;
		if (object instanceof Group)
			for (int i = 0; i < ((Group) object).getChildCount(); i++)
				parts += parts(((Group) object).getChild(i));
		return parts;
	}

	@Test
	public void playingCardsPutCardBackgroundsBehindTheCharmSlot()
	{
		int plain = parts(new SlotItem("luckylady").applet.getController().getComponents().findById(SkinIds.BACKGROUND));
		SlotItem cards = new SlotItem("luckylady", "mobile;playingcards");
		assertTrue("the card backgrounds", parts(cards.applet.getController().getComponents().findById(SkinIds.BACKGROUND)) > plain);
	}

	@Test
	public void skyVegasCharmSlotLoadsItsSkinTextsAndSpinsFast()
	{
		// a skin name that is no flag loads its own texts (res/skyvegas.txt) before the game starts;
		// the skin's tag switches fast spin on. Its console bar (SkyVegasConsoleDecorator, priority
		// 0) gives way to the big-button console (100000) the Android session always asks for.
		SlotItem sky = new SlotItem("luckylady", "skyvegas");
		assertTrue("fast spin", sky.model().isFastSpin());
		sky.spin("");
		assertEquals(SpinningState.STATE_ID, sky.state());
	}
}
