package com.rennonex.slot.client;

import com.rennonex.android.main.AppletActivity;
import com.rennonex.android.main.GameActivity;
import com.rennonex.android.main.GameItem;
import com.rennonex.android.renderer.ogles20.OpenGlAppletRenderer;
import com.rennonex.slot.client.gamepanel.GameConsole;
import com.rennonex.slot.client.state.ClientStateBeforeGamble;
import com.rennonex.slot.client.state.ClientStateBeforeSpin;
import com.rennonex.ui.widget.GUITopContainer;
import com.rennonex.ui.widget.GuiObject;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * A slot item of the game list played as Play starts it: the slot applet and the slot server run in
 * process (AndroidSessionOfflineSlot). The player's keys go in as the applet takes them
 * (onStateChanged, ActionHandler's names), a finger on a console button as the renderer's view
 * takes it. The server draws the stops, so rounds are spun until the case a test needs comes.
 */
class SlotPlay
{
	final ActivityController<AppletActivity> activity;
	final ClientSlotApplet applet;
	final OpenGlAppletRenderer renderer;

	SlotPlay(String gameId) throws InterruptedException
	{
		activity = Robolectric.buildActivity(AppletActivity.class, GameItem.play(gameId)).setup();
		applet = (ClientSlotApplet) GameActivity.getGame();
		renderer = GameItem.surface();
		until(() -> state() == ClientStateBeforeSpin.ID && !applet.shouldBlockInput());
	}

	/** The client state: -1 until the controller and the slot game are made with the first state. */
	int state()
	{
		return applet.getController() == null ? -1 : applet.getSlotGame().getCommands().getCurrentStateId();
	}

	SlotReelModel model()
	{
		return applet.getSlotGame().getState();
	}

	GameConsole console()
	{
		return applet.getController().getWinDisplay();
	}

	/**
	 * Runs frames until the condition holds (at most 1000, or 20 s of real time if that is more).
	 * The applet's animations run on real time, so each frame also lets a few milliseconds pass.
	 */
	boolean until(BooleanSupplier done) throws InterruptedException
	{
		long end = System.currentTimeMillis() + 20000;
		for (int i = 0; (i < 1000 || System.currentTimeMillis() < end) && !done.getAsBoolean(); i++)
		{
			GameItem.frame(renderer);
			GameItem.playOnHighWin();
			Thread.sleep(2);
		}
		return done.getAsBoolean();
	}

	/** A key of the game, then frames until the condition holds. */
	boolean press(String key, BooleanSupplier done) throws InterruptedException
	{
		applet.onStateChanged(key);
		return until(done);
	}

	/** A finger on the shown console part of that id, then frames until the condition holds. */
	boolean touch(int id, BooleanSupplier done) throws InterruptedException
	{
		return touch(console().findById(id), done);
	}

	/** A finger on the middle of that part of the game, then frames until the condition holds. */
	boolean touch(GuiObject button, BooleanSupplier done) throws InterruptedException
	{
		GameItem.touch(renderer, (GUITopContainer) applet.getGame(), button.getAbsoluteX() + button.getWidth() / 2,
				button.getAbsoluteY() + button.getHeight() / 2);
		return until(done);
	}

	/**
	 * A spin by the start key, then frames until the round's result is shown: back before the spin
	 * (no win) or a win waiting for collect or gamble. Gives whether the round won.
	 */
	boolean spin() throws InterruptedException
	{
		press("STARTSPIN", () -> state() != ClientStateBeforeSpin.ID);
		until(() -> !applet.shouldBlockInput() && (state() == ClientStateBeforeSpin.ID || state() == ClientStateBeforeGamble.ID));
		return state() == ClientStateBeforeGamble.ID;
	}

	/** Spins until a round wins (at most 60 rounds); gives the win. */
	double spinUntilWin() throws InterruptedException
	{
		for (int i = 0; i < 60 && !spin(); i++)
		{
			// the server draws the stops
		}
		return model().computeTotalWeight(false);
	}
}
