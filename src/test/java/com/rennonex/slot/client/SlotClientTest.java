package com.rennonex.slot.client;

import static org.junit.Assert.assertEquals;

import com.rennonex.android.main.AppletActivity;
import com.rennonex.android.main.GameActivity;
import com.rennonex.android.main.GameItem;
import com.rennonex.android.renderer.ogles20.OpenGlAppletRenderer;
import com.rennonex.slot.client.state.ClientStateBeforeSpin;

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
 * applet takes them (onStateChanged, as the game's buttons send them); the server draws
 * the stops, so a spin may win or not; either way the balance follows the bet and the collected
 * win. No GL thread runs under Robolectric, so the test calls the renderer's frame callback.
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
		renderer = GameItem.surface();
		until(() -> state() == ClientStateBeforeSpin.ID);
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


	@Test
	public void aSpinFromTheListIsBookedAndItsWinCollected() throws InterruptedException
	{
		double start = applet.getStake();
		int bet = model().getReelWidth() * model().getReelHeight();
		press("STARTSPIN", () -> state() != ClientStateBeforeSpin.ID);
		until(() -> !applet.shouldBlockInput() && (state() == ClientStateBeforeSpin.ID || model().computeTotalWeight(false) > 0));
		double win = model().computeTotalWeight(false);
		assertEquals("the bet is booked", start - bet, applet.getStake(), 0);
		if (win > 0)
		{
			press("COLLECT", () -> state() == ClientStateBeforeSpin.ID);
			assertEquals("the win is collected", start - bet + win, applet.getStake(), 0);
		}
		assertEquals(ClientStateBeforeSpin.ID, state());
	}
}
