package com.rennonex.slot.client.bookofraclassic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.rennonex.android.main.AppletActivity;
import com.rennonex.android.main.GameActivity;
import com.rennonex.android.main.GameItem;
import com.rennonex.android.renderer.Renderer;
import com.rennonex.android.renderer.ogles20.GlStateManager;
import com.rennonex.android.renderer.ogles20.OpenGlAppletRenderer;
import com.rennonex.slot.client.ClientSlotApplet;
import com.rennonex.slot.client.state.ClientStateBeforeSpin;
import com.rennonex.slot.client.state.FreeGamesStartState;

import android.content.Intent;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The book slot of the game list: three books (the server's debug tags, sent as the applet's text
 * command) start the free games, and the book opens on the expanding person.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class BookOfRaClassicFreeGamesTest
{
	private ClientSlotApplet applet;
	private OpenGlAppletRenderer renderer;

	private int state()
	{
		return applet.getController() == null ? -1 : applet.getSlotGame().getCommands().getCurrentStateId();
	}

	private void until(BooleanSupplier done) throws InterruptedException
	{
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++)
		{
			GameItem.frame(renderer);
			Thread.sleep(2);
		}
	}

	@Test
	public void threeBooksOpenTheBookOnTheExpandingPerson() throws InterruptedException
	{
		// debug on: the server takes the applet's debug tags
		Intent play = GameItem.play("bookofraclassic");
		play.getBundleExtra("appletconfigbundle").putString("debug", "1");
		Robolectric.buildActivity(AppletActivity.class, play).setup();
		applet = (ClientSlotApplet) GameActivity.getGame();
		renderer = (OpenGlAppletRenderer) Renderer.getInstance();
		renderer.onSurfaceCreated(null, null);
		GlStateManager.release();
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 800, 480);
		until(() -> state() == ClientStateBeforeSpin.ID);
		assertEquals(ClientStateBeforeSpin.ID, state());

		applet.sendCommand("BBB");
		for (int i = 0; i < 10; i++)
			GameItem.frame(renderer);
		applet.onStateChanged("STARTSPIN");
		until(() -> state() == FreeGamesStartState.STATE_ID);
		assertEquals(FreeGamesStartState.STATE_ID, state());
		until(() -> applet.getController().getComponents().findById(BookOfRaClassicSlot.SECOND_SYMBOL_ID) != null);
		assertNotNull(applet.getController().getComponents().findById(BookOfRaClassicSlot.SECOND_SYMBOL_ID));
	}
}
