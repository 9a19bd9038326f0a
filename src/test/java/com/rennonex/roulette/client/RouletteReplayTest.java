package com.rennonex.roulette.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.rennonex.android.main.AppletActivity;
import com.rennonex.android.main.GameActivity;
import com.rennonex.android.main.GameItem;
import com.rennonex.android.renderer.ogles20.GlStateManager;
import com.rennonex.android.renderer.ogles20.OpenGlAppletRenderer;
import com.rennonex.roulette.client.controls.GameLayout;
import com.rennonex.ui.widget.StatefulSprite;
import com.rennonex.ui.widget.TextButton;
import com.rennonex.ui.widget.WrappedText;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Two roulette rounds played with the record arg, then the same game started with playrecord on
 * the file: without a server it shows the same rounds, results and balances, and it ends when the
 * recording does. The applet's clock is real time, so each frame takes 20 ms, as on a device.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class RouletteReplayTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	ActivityController<AppletActivity> game;
	ClientGlobeRouletteApplet applet;
	OpenGlAppletRenderer renderer;
	boolean spinning;
	final List<String> rounds = new ArrayList<String>();

	@After
	public void releaseGl()
	{
		// the GL caches are static: the next test's surface starts without this one's programs
		GlStateManager.release();
	}

	void start(String arg, String file)
	{
		Intent play = GameItem.play("globeroulette");
		play.getBundleExtra("appletconfigbundle").putString(arg, file);
		game = Robolectric.buildActivity(AppletActivity.class, play).setup();
		applet = (ClientGlobeRouletteApplet) GameActivity.getGame();
		renderer = GameItem.surface();
		spinning = false;
		rounds.clear();
	}

	String label(int id)
	{
		return ((TextButton) applet.getGame().findById(id)).getText();
	}

	/** A frame of 20 ms; when a round has ended (the wheel stopped) what the screen shows joins rounds. */
	void frame() throws InterruptedException
	{
		GameItem.frame(renderer);
		Thread.sleep(20);
		if (game.get().isFinishing())
		{
			return;
		}
		boolean was = spinning;
		spinning = applet.isNoMoreBets();
		if (was && !spinning)
		{
			rounds.add("balance " + label(GameLayout.CURRENT_CHIPS_ID) + ", bet " + label(GameLayout.CURRENT_BET_ID)
				+ ", message " + applet.messageLabel.getText() + ", last ball "
				+ ((WrappedText) applet.kesselBalls.getChild(applet.kesselBalls.getChildCount() - 1)).getText());
		}
	}

	void frames(int n) throws InterruptedException
	{
		for (int i = 0; i < n; i++)
		{
			frame();
		}
	}

	@Test
	public void replayShowsTheRecordedRounds() throws Exception
	{
		String file = new File(folder.getRoot(), "roulette.rec").getPath();
		start("record", file);
		for (int i = 0; i < 2000 && (applet.fieldButtons == null || applet.getStake() <= 0); i++)
		{
			frame();
		}
		MobileClientGlobeRouletteApplet mobile = (MobileClientGlobeRouletteApplet) applet;
		if (mobile.popup != null)
		{
			applet.onButtonDown((StatefulSprite) mobile.popup.findById(PopupLayout.buttonStyle));
		}
		for (int round = 0; round < 2; round++)
		{
			applet.onButtonDown(applet.fieldButtons[17]);
			frames(5);
			applet.onButtonDown((StatefulSprite) applet.interfaceLayer.findById(GameLayout.SPIN_BUTTON_ID));
			for (int i = 0; i < 1500 && rounds.size() == round; i++)
			{
				frame();
			}
		}
		frames(10);
		List<String> recorded = new ArrayList<String>(rounds);
		assertEquals(2, recorded.size());
		// leaving the game closes the file
		game.pause();

		start("playrecord", file);
		for (int i = 0; i < 4000 && !game.get().isFinishing(); i++)
		{
			frame();
		}
		assertEquals(recorded, rounds);
		assertTrue("the replay ends with the recording", game.get().isFinishing());
	}
}
