package com.rennonex.roulette.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.rennonex.android.main.AndroidSessionOnline;
import com.rennonex.android.main.AppletActivity;
import com.rennonex.android.main.GameActivity;
import com.rennonex.android.main.GameItem;
import com.rennonex.android.renderer.ogles20.GlStateManager;
import com.rennonex.android.renderer.ogles20.OpenGlAppletRenderer;
import com.rennonex.android.shell.ShellConfig;
import com.rennonex.casinolobbymanager.casino.LobbyServer;
import com.rennonex.casinolobbymanager.casino.LocalLobbyServer;
import com.rennonex.mux.wire.LoopbackGateway;
import com.rennonex.mynovo.R;
import com.rennonex.roulette.bets.BetList;
import com.rennonex.roulette.client.controls.GameLayout;
import com.rennonex.ui.widget.GuiApplet;
import com.rennonex.ui.widget.StatefulSprite;

import java.lang.reflect.Field;
import java.net.BindException;
import java.util.Hashtable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The roulette item as an online config: AndroidSessionOnline connects over the socket to the
 * game's server behind the multiplexer stand-in on 127.0.0.1 (the port of the setting mux_port),
 * logs in and plays a round; keep-alive frames go out while it idles; the server going away shows
 * the connection-lost message. The socket and the applet's clock are real time, so each frame
 * takes 20 ms, as on a device.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class RouletteOnlineTest
{
	LoopbackGateway gateway;
	ClientGlobeRouletteApplet applet;
	OpenGlAppletRenderer renderer;

	@After
	public void stop() throws Exception
	{
		if (gateway != null)
		{
			gateway.shutdown();
		}
		keepAliveInterval(15000);
		// the GL caches are static: the next test's surface starts without this one's programs
		GlStateManager.release();
	}

	/** The idle time before a keep-alive, lowered so that the test need not idle 15 s. */
	static void keepAliveInterval(int ms) throws Exception
	{
		Field f = Class.forName("com.rennonex.mux.clientlib.Connection").getDeclaredField("keepAliveInterval");
		f.setAccessible(true);
		f.setInt(null, ms);
	}

	void frames(int n) throws InterruptedException
	{
		for (int i = 0; i < n; i++)
		{
			GameItem.frame(renderer);
			Thread.sleep(20);
		}
	}

	@Test
	public void loginRoundKeepAliveAndConnectionLost() throws Exception
	{
		keepAliveInterval(600);
		Intent play = GameItem.play("globeroulette");
		Bundle config = play.getBundleExtra("appletconfigbundle");
		ShellConfig.Item item = config.getParcelable("appletconfigparcelable");
		LobbyServer server = (LobbyServer) Class.forName(item.serverClassName).newInstance();
		server.start(new LocalLobbyServer(new int[] { 1 }));
		int port = RuntimeEnvironment.getApplication().getResources().getInteger(R.integer.mux_port);
		// the port is fixed: a run of this test in another build on the machine may hold it a while
		for (int tries = 0; gateway == null; tries++)
		{
			try
			{
				gateway = new LoopbackGateway(server, null, port);
			}
			catch (BindException e)
			{
				if (tries == 180)
				{
					throw e;
				}
				Thread.sleep(1000);
			}
		}
		config.putBoolean("ONLINE", true);
		config.putString("playerid", "10");

		Robolectric.buildActivity(AppletActivity.class, play).setup();
		applet = (ClientGlobeRouletteApplet) GameActivity.getGame();
		assertTrue(applet.getSession() instanceof AndroidSessionOnline);
		renderer = GameItem.surface();
		for (int i = 0; i < 500 && (applet.fieldButtons == null || applet.getStake() <= 0); i++)
		{
			frames(1);
		}
		assertEquals("the balance the server keeps for the player, in cents", 66600, applet.getStake(), 0);

		MobileClientGlobeRouletteApplet mobile = (MobileClientGlobeRouletteApplet) applet;
		if (mobile.popup != null)
		{
			applet.onButtonDown((StatefulSprite) mobile.popup.findById(PopupLayout.buttonStyle));
		}
		double chip = applet.chipValues[applet.chipIndex];
		applet.onButtonDown(applet.fieldButtons[17]);
		frames(20);
		BetList placed = applet.bets.copyAll();
		applet.onButtonDown((StatefulSprite) applet.interfaceLayer.findById(GameLayout.QUICK_SPIN_BUTTON_ID));
		for (int i = 0; i < 500 && applet.isNoMoreBets(); i++)
		{
			frames(1);
		}
		frames(10);
		assertEquals(1, applet.numberPicks.length);
		assertEquals(66600 - chip + placed.calculateWinnings(applet.numberPicks, true), applet.getStake(), 0);

		// idle: keep-alive frames go out
		frames(50);
		assertTrue(gateway.getKeepAliveCount() > 0);

		gateway.shutdown();
		frames(50);
		// the applet tells its host of the loss as its state: its connection-lost text and the
		// error DISCONNECTED (the game activity shows the state in its loading view while loading)
		Field f = GuiApplet.class.getDeclaredField("params");
		f.setAccessible(true);
		Hashtable params = (Hashtable) f.get(applet);
		assertEquals("Connection lost...", params.get("STATE"));
		assertEquals("DISCONNECTED", params.get("ERROR_DESCRIPTION"));
	}
}
