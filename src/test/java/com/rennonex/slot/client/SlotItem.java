package com.rennonex.slot.client;

import com.rennonex.android.base.Settings;
import com.rennonex.android.main.AppletActivity;
import com.rennonex.android.main.GameActivity;
import com.rennonex.android.main.GameItem;
import com.rennonex.android.shell.ShellConfig;
import com.rennonex.android.renderer.ogles20.OpenGlAppletRenderer;
import com.rennonex.slot.client.state.ClientStateBeforeGamble;
import com.rennonex.slot.client.state.ClientStateBeforeSpin;
import com.rennonex.slot.client.state.ClientStateFreeGamesEnd;
import com.rennonex.slot.client.state.FreeGamesSpinningState;

import android.content.Intent;

import com.rennonex.logging.Log2;

import java.lang.reflect.Field;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/**
 * A slot item of the game list started as Play starts it, with the server's debug on so that
 * the applet's text command (the server's debug tags) picks the next spin's symbols; the player's
 * keys go in as the game's buttons send them (ActionHandler's names).
 */
public final class SlotItem
{
	public final ClientSlotApplet applet;
	public final OpenGlAppletRenderer renderer;

	public SlotItem(String gameId)
	{
		this(gameId, null);
	}

	/** The item played with this skin string in place of its own (null: its own). */
	public SlotItem(String gameId, String skin)
	{
		unlockDebug();
		// fast reels, as the settings screen sets them
		Settings.setReelRunDuration(100);
		Settings.setReelStopDelay(50);
		Intent play = GameItem.play(gameId);
		play.getBundleExtra("appletconfigbundle").putString("debug", "1");
		if (skin != null)
			((ShellConfig.Item) play.getBundleExtra("appletconfigbundle").getParcelable("appletconfigparcelable")).skin = skin;
		Robolectric.buildActivity(AppletActivity.class, play).setup();
		applet = (ClientSlotApplet) GameActivity.getGame();
		renderer = GameItem.surface();
		// the game loads on real time: 500 frames, or up to 20 s on a slower machine
		long end = System.currentTimeMillis() + 20000;
		do
			until(500, () -> state() == ClientStateBeforeSpin.ID);
		while (state() != ClientStateBeforeSpin.ID && System.currentTimeMillis() < end);
	}

	/**
	 * The applet sets the debug mode once and locks it; an earlier game of the same test run
	 * has locked it already, so the lock goes for the next applet's setting.
	 */
	public static void unlockDebug()
	{
		try
		{
			Field lock = Log2.class.getDeclaredField("debugLocked");
			lock.setAccessible(true);
			lock.setBoolean(null, false);
		}
		catch (ReflectiveOperationException e)
		{
			throw new AssertionError(e);
		}
	}

	/** Debug off again for the tests that follow: its failed checks would end the run. */
	public static void debugOff()
	{
		unlockDebug();
		Log2.setDebugMode(false, false);
	}

	/** The client state's id; -1 until the first state packet made the controller. */
	public int state()
	{
		return applet.getController() == null ? -1 : applet.getSlotGame().getCommands().getCurrentStateId();
	}

	public SlotReelModel model()
	{
		return applet.getSlotGame().getState();
	}

	/** Frames until the condition holds, at most the given number. */
	public void until(int frames, BooleanSupplier done)
	{
		for (int i = 0; i < frames && !done.getAsBoolean(); i++)
		{
			GameItem.frame(renderer);
		}
	}

	/** The next spin shows these symbols (debug tags; none when empty), then the start key. */
	public void spin(String tags)
	{
		int from = state();
		if (tags.length() > 0)
		{
			applet.sendCommand(tags);
			until(10, () -> false);
		}
		applet.onStateChanged("STARTSPIN");
		until(500, () -> state() != from);
	}

	/**
	 * Plays as a player keeps pressing start: a win offered for the gamble is taken, anything
	 * else that waits is started; until the condition holds.
	 */
	public void playOn(int presses, BooleanSupplier done)
	{
		for (int i = 0; i < presses && !done.getAsBoolean(); i++)
		{
			applet.onStateChanged(state() == ClientStateBeforeGamble.ID ? "COLLECT" : "STARTSPIN");
			until(20, done);
		}
	}

	/**
	 * From the free games' start, plays them as a player keeps pressing start until their end
	 * screen; gives the free games won (retriggers included), the free games played and their
	 * winnings as the server counts them (with the win of the spin that won them).
	 */
	public double[] playFreeGames()
	{
		int[] seen = {-1, 0, 0};
		double[] winnings = {0};
		playOn(3000, () -> {
			if (state() != seen[0] && state() == FreeGamesSpinningState.STATE_ID2)
				seen[1]++;
			seen[0] = state();
			seen[2] = Math.max(seen[2], model().getPaySettings().getMatchCount());
			winnings[0] = Math.max(winnings[0], model().getPaySettings().getRatio());
			return state() == ClientStateFreeGamesEnd.ID;
		});
		// the end screen's count-up
		until(300, () -> false);
		return new double[] {seen[2], seen[1], winnings[0]};
	}
}
