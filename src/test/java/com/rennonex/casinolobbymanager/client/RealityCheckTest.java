package com.rennonex.casinolobbymanager.client;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Bundle;

import com.rennonex.android.main.AppletActivity;
import com.rennonex.android.main.GameActivity;
import com.rennonex.android.main.GameItem;
import com.rennonex.android.renderer.ogles20.OpenGlAppletRenderer;
import com.rennonex.casinolobbymanager.client.skin.FeatureHost;
import com.rennonex.slot.client.ClientSlotApplet;
import com.rennonex.slot.client.state.ClientStateBeforeGamble;
import com.rennonex.slot.client.state.ClientStateBeforeSpin;
import com.rennonex.ui.widget.GuiObject;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The casino session's round-based reality check in the Sizzling Hot item against its slot server
 * in process, with realitycheckintervalrounds=1: none before a round, the dialog once the spin's
 * round has closed (a winning spin's round closes when its win is collected).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class RealityCheckTest
{
	ClientSlotApplet applet;
	OpenGlAppletRenderer renderer;

	/** Runs frames until the condition holds and no animation blocks the applet. */
	void until(BooleanSupplier done)
	{
		GameItem.until(renderer, applet, 3000, done);
	}

	int state()
	{
		return applet.getController() == null ? -1 : applet.getSlotGame().getCommands().getCurrentStateId();
	}

	GuiObject dialog()
	{
		return applet.getGame().findById(FeatureHost.ID_REALITYCHECKDIALOG);
	}

	@Test
	public void theRealityCheckComesAfterTheSetNumberOfRounds()
	{
		Intent play = GameItem.play("sizzlinghot");
		Robolectric.buildActivity(AppletActivity.class, play).setup();
		applet = (ClientSlotApplet) GameActivity.getGame();
		// the applet reads its args when the first frame attaches it
		Bundle args = applet.getSession().buildAppletArgs(new Bundle(play.getBundleExtra("appletconfigbundle")));
		args.putString("realitycheckintervalrounds", "1");
		applet.setArgs(args);
		renderer = GameItem.surface();
		until(() -> state() == ClientStateBeforeSpin.ID);
		assertNull("no check before a round", dialog());

		applet.onStateChanged("STARTSPIN");
		until(() -> state() != ClientStateBeforeSpin.ID);
		until(() -> dialog() != null || state() == ClientStateBeforeSpin.ID || state() == ClientStateBeforeGamble.ID);
		if (state() == ClientStateBeforeGamble.ID)
		{
			applet.onStateChanged("COLLECT");
		}
		until(() -> dialog() != null);
		assertNotNull("the reality check is shown", dialog());
	}
}
