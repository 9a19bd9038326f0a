package com.rennonex.casinolobbymanager.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rennonex.android.main.AppletActivity;
import com.rennonex.android.main.GameActivity;
import com.rennonex.android.main.GameItem;
import com.rennonex.android.renderer.ogles20.GlStateManager;
import com.rennonex.android.renderer.ogles20.OpenGlAppletRenderer;
import com.rennonex.mynovo.R;
import com.rennonex.ui.widget.TextButton;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The casino session's login in an item of the game list against its own table server in process
 * (AndroidSessionOffline*), with one argument of the session changed: an unknown player gets the
 * server's login error shown and the game closes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class LoginErrorTest
{
	ActivityController<AppletActivity> game;
	ClientCasinoStandardApplet applet;
	OpenGlAppletRenderer renderer;

	/** Starts the game-list item as Play does, with the session's argument key set to value. */
	void start(String gameId, String key, String value)
	{
		Intent play = GameItem.play(gameId);
		game = Robolectric.buildActivity(AppletActivity.class, play).setup();
		applet = (ClientCasinoStandardApplet) GameActivity.getGame();
		// the applet reads its args when the first frame attaches it
		Bundle args = applet.getSession().buildAppletArgs(new Bundle(play.getBundleExtra("appletconfigbundle")));
		args.putString(key, value);
		applet.setArgs(args);
		renderer = GameItem.surface();
	}

	@After
	public void release()
	{
		GlStateManager.release();
	}

	/**
	 * Runs frames until the condition holds and no animation blocks the applet. The resources
	 * load in real time, so each frame also lets a few milliseconds pass; a busy machine gets up
	 * to a minute.
	 */
	void until(BooleanSupplier done) throws InterruptedException
	{
		for (long end = System.currentTimeMillis() + 60000; !(done.getAsBoolean() && !applet.shouldBlockInput())
				&& System.currentTimeMillis() < end;)
		{
			GameItem.frame(renderer);
			Thread.sleep(5);
		}
	}

	@Test
	public void anUnknownPlayerGetsTheLoginErrorAndTheGameCloses() throws InterruptedException
	{
		start("globeroulette", "playerid", "4711");
		until(() -> game.get().isFinishing());
		TextButton shown = (TextButton) applet.getGame().findById(ClientCasinoApplet.TOP_TEXT_CONTROL_ID);
		assertEquals("Unknown player: the login failed.", shown.getText());
		// the game activity's loading splash, still up, shows the message too
		assertEquals(View.VISIBLE, game.get().findViewById(R.id.loadingSplashContainer).getVisibility());
		assertEquals(shown.getText(), ((TextView) game.get().findViewById(R.id.shell_loading_progress_message)).getText().toString());
		assertTrue("the game closes", game.get().isFinishing());
		// the shell learns that the login failed
		assertEquals(1000, shadowOf(game.get()).getResultCode());
	}
}
