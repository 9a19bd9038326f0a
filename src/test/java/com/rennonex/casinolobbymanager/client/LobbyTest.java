package com.rennonex.casinolobbymanager.client;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.rennonex.android.main.AppletActivity;
import com.rennonex.android.main.GameItem;
import com.rennonex.android.main.GameActivity;
import com.rennonex.android.renderer.ogles20.GlStateManager;
import com.rennonex.android.renderer.ogles20.OpenGlAppletRenderer;
import com.rennonex.casinolobbymanager.client.skin.AppletFactory;
import com.rennonex.casinolobbymanager.client.skin.FeatureHost;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.StatefulSprite;


import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The roulette item of the game list started as Play starts it, against its own table server in
 * process (AndroidSessionOfflineRoulette), but with the lobby switched on (the app
 * switches it off with nolobby=1): the lobby lists the server's tables, a table is joined from the
 * list, and leaving it brings the lobby back. Text measuring needs the native graphics mode (the
 * skin fits its fonts to a height). No GL thread runs under Robolectric, so the test calls the
 * renderer's frame callback itself.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class LobbyTest
{
	ClientCasinoStandardApplet applet;
	OpenGlAppletRenderer renderer;

	@Before
	public void start() throws Exception
	{
		Intent play = GameItem.play("globeroulette");
		Robolectric.buildActivity(AppletActivity.class, play).setup();
		Bundle args = play.getBundleExtra("appletconfigbundle");
		applet = (ClientCasinoStandardApplet) GameActivity.getGame();
		// the applet reads its args when the first frame attaches it
		Bundle lobbyArgs = applet.getSession().buildAppletArgs(new Bundle(args));
		lobbyArgs.putString("nolobby", "0");
		applet.setArgs(lobbyArgs);
		renderer = GameItem.surface();
		until(() -> GuiObject.isAlive(applet.tableView));
	}

	/**
	 * Runs frames until the condition holds. The resources load on their own thread in real time,
	 * so each frame also lets a few milliseconds pass; a busy machine gets up to a minute.
	 */
	void until(BooleanSupplier done) throws InterruptedException
	{
		for (long end = System.currentTimeMillis() + 60000; !done.getAsBoolean() && System.currentTimeMillis() < end;)
		{
			frame();
			Thread.sleep(5);
		}
	}

	/** The GL caches are static: this test's programs go as on a lost context, for the next test. */
	@After
	public void release()
	{
		GlStateManager.release();
	}

	/** One frame: the applet runs, the server's clock and the mux delivery go on 20 ms. */
	void frame()
	{
		GameItem.frame(renderer);
	}

	@Test
	public void theLobbyListsTheTablesAndATableIsJoinedAndLeft() throws InterruptedException
	{
		assertTrue("the lobby is shown", GuiObject.isAlive(applet.tableView));
		assertTrue("the server's tables are listed", applet.entries.size() > 0);

		StatefulSprite table = (StatefulSprite) applet.tableView.findById(AppletFactory.TABLE_BUTTON);
		assertNotNull("a table can be picked", table);
		applet.onButtonDown(table);
		until(() -> !GuiObject.isAlive(applet.tableView) && applet.getStake() > 0);
		assertFalse("the table replaces the lobby", GuiObject.isAlive(applet.tableView));
		assertTrue("the table shows the balance", applet.getStake() > 0);

		StatefulSprite leave = (StatefulSprite) applet.getGame().findById(FeatureHost.ID_LEAVE);
		assertNotNull("the table has a leave button", leave);
		applet.onButtonDown(leave);
		until(() -> GuiObject.isAlive(applet.tableView));
		assertTrue("leaving brings the lobby back", GuiObject.isAlive(applet.tableView));
	}
}
