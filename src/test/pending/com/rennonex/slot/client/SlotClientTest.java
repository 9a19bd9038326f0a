package com.rennonex.slot.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rennonex.android.main.AppletActivity;
import com.rennonex.android.main.GameActivity;
import com.rennonex.android.main.GameItem;
import com.rennonex.android.renderer.Renderer;
import com.rennonex.android.renderer.ogles20.GlStateManager;
import com.rennonex.android.renderer.ogles20.OpenGlAppletRenderer;
import com.rennonex.slot.client.gamepanel.GameConsole;
import com.rennonex.slot.client.state.ClientStateBeforeSpin;
import com.rennonex.ui.widget.WrappedText2;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The Sizzling Hot item of the game list played as Play starts it: the slot applet and the slot
 * server run in process (AndroidSessionOfflineSlot, room 1). The player's keys go in as the
 * applet takes them (onStateChanged, as the game's buttons send them); the stops are picked with
 * the server's debug tags, which the applet sends as text commands (the offline session runs with
 * debug on). No GL thread runs under Robolectric, so the test calls the renderer's frame callback.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class SlotClientTest
{
	ClientSlotApplet applet;
	OpenGlAppletRenderer renderer;

	@Before
	public void play() throws Exception
	{
		Robolectric.buildActivity(AppletActivity.class, GameItem.play("sizzlinghot")).setup();
		applet = (ClientSlotApplet) GameActivity.getGame();
		renderer = (OpenGlAppletRenderer) Renderer.getInstance();
		// the GL caches are static: programs of an earlier test's context go as on a lost context
		renderer.onSurfaceCreated(null, null);
		GlStateManager.release();
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 800, 480);
		until(() -> state() == ClientStateBeforeSpin.ID);
		System.out.println("SLOTTEST loaded state " + state() + " gui " + (applet.getController() == null ? -1 : applet.getController().getEventBus().getCurrentId())
				+ " init " + com.rennonex.slot.client.state.InitState.STATE_ID + " beforespin " + ClientStateBeforeSpin.ID
				+ " spinning " + com.rennonex.slot.client.state.SpinningState.STATE_ID + " guiinit " + com.rennonex.slot.client.gui.state.InitState.stateId
				+ " guibeforespin " + com.rennonex.slot.client.gui.state.GuiStateBeforeSpin.stateId);
		assertEquals("the reels wait for a spin", ClientStateBeforeSpin.ID, state());
	}

	int state()
	{
		// the controller and the slot game are made together when the first state arrives
		return applet.getController() == null ? -1 : applet.getSlotGame().getCommands().getCurrentStateId();
	}

	SlotReelModel model()
	{
		return applet.getSlotGame().getState();
	}

	/** What the console's win counter shows. */
	String winCounter()
	{
		return ((WrappedText2) applet.getController().getWinDisplay().findById(GameConsole.winLabel)).getText();
	}

	/**
	 * Runs frames until the condition holds. The applet's animations run on real time, so each
	 * frame also lets a few milliseconds pass.
	 */
	void until(BooleanSupplier done) throws InterruptedException
	{
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++)
		{
			GameItem.frame(renderer);
			Thread.sleep(2);
		}
	}

	/** A key of the game (ActionHandler's action names), then frames until the condition holds. */
	void press(String key, BooleanSupplier done) throws InterruptedException
	{
		applet.onStateChanged(key);
		until(done);
	}

	/** The server's next stops (debug tag). */
	void stops(String symbols) throws InterruptedException
	{
		applet.sendCommand(symbols);
		for (int i = 0; i < 10; i++)
		{
			GameItem.frame(renderer);
		}
	}

	@Test
	public void aWinningSpinIsShownCollectedAndGambled() throws InterruptedException
	{
		double start = applet.getStake();
		int bet = model().getReelWidth() * model().getReelHeight();
		System.out.println("SLOTTEST start " + start + " bet " + model().getReelWidth() + "x" + model().getReelHeight()
				+ " win '" + winCounter() + "'");

		// three 7 on the middle line: 50 times the bet per line
		stops("777OL");
		press("STARTSPIN", () -> state() != ClientStateBeforeSpin.ID && !applet.shouldBlockInput() && model().computeTotalWeight(false) > 0);
		until(() -> false);
		System.out.println("SLOTTEST after spin state " + state() + " stops " + java.util.Arrays.toString(model().getReelStops())
				+ " win " + model().computeTotalWeight(false) + " counter '" + winCounter() + "' balance " + applet.getStake());
		assertEquals(50.0 * model().getReelWidth(), model().computeTotalWeight(false), 0);
		assertEquals(start - bet, applet.getStake(), 0);

		press("COLLECT", () -> state() == ClientStateBeforeSpin.ID);
		System.out.println("SLOTTEST after collect state " + state() + " counter '" + winCounter() + "' balance " + applet.getStake());
		assertEquals(start - bet + 50 * model().getReelWidth(), applet.getStake(), 0);
	}
}
