package com.rennonex.casinolobbymanager.client;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.rennonex.android.main.AppletActivity;
import com.rennonex.android.main.GameItem;
import com.rennonex.android.main.GameActivity;
import com.rennonex.android.renderer.Renderer;
import com.rennonex.android.renderer.ogles20.OpenGlAppletRenderer;
import com.rennonex.casinolobbymanager.client.skin.AppletFactory;
import com.rennonex.casinolobbymanager.client.skin.FeatureHost;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.StatefulSprite;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The American Poker item of the game list started as Play starts it, against its own table
 * server in process (AndroidSessionOfflineAmericanPoker), but with the lobby switched on (the app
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
	ClientCasinoApplet applet;
	OpenGlAppletRenderer renderer;

	@Before
	public void start() throws Exception
	{
		Intent play = GameItem.play("americanpoker");
		Robolectric.buildActivity(AppletActivity.class, play).setup();
		Bundle args = play.getBundleExtra("appletconfigbundle");
		applet = (ClientCasinoApplet) GameActivity.getGame();
		// the applet reads its args when the first frame attaches it
		Bundle lobbyArgs = applet.getSession().buildAppletArgs(new Bundle(args));
		lobbyArgs.putString("nolobby", "0");
		applet.setArgs(lobbyArgs);
		renderer = (OpenGlAppletRenderer) Renderer.getInstance();
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 800, 480);
		for (int i = 0; i < 500 && !GuiObject.isAlive(applet.tableView); i++)
		{
			frame();
		}
	}

	/** One frame: the applet runs, the server's clock and the mux delivery go on 20 ms. */
	void frame()
	{
		GameItem.frame(renderer);
	}

	void frames(int n)
	{
		for (int i = 0; i < n; i++)
		{
			frame();
		}
	}

	@Test
	public void theLobbyListsTheTablesAndATableIsJoinedAndLeft()
	{
		assertTrue("the lobby is shown", GuiObject.isAlive(applet.tableView));
		assertTrue("the server's tables are listed", applet.entries.size() > 0);

		StatefulSprite table = (StatefulSprite) applet.tableView.findById(AppletFactory.TABLE_BUTTON);
		assertNotNull("a table can be picked", table);
		applet.onButtonDown(table);
		frames(300);
		assertFalse("the table replaces the lobby", GuiObject.isAlive(applet.tableView));

		StatefulSprite leave = (StatefulSprite) applet.getGame().findById(FeatureHost.ID_LEAVE);
		assertNotNull("the table has a leave button", leave);
		applet.onButtonDown(leave);
		frames(300);
		assertTrue("leaving brings the lobby back", GuiObject.isAlive(applet.tableView));
	}
}
