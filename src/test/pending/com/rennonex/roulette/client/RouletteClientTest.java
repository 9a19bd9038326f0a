package com.rennonex.roulette.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.rennonex.android.main.AppletActivity;
import com.rennonex.android.main.GameActivity;
import com.rennonex.android.renderer.Renderer;
import com.rennonex.android.renderer.ogles20.OpenGlAppletRenderer;
import com.rennonex.android.shell.ShellConfig;
import com.rennonex.logging.Log2;
import com.rennonex.mynovo.R;
import com.rennonex.roulette.bets.Bet;
import com.rennonex.roulette.client.controls.GameLayout;
import com.rennonex.ui.widget.StatefulSprite;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The roulette item of the game list played as Play starts it: the applet and the roulette table
 * server run in process (AndroidSessionOfflineRoulette); chips go on fields, the balls are spun
 * and the result, the win and the balance come back from the server. No GL thread runs under
 * Robolectric, so the test calls the renderer's frame callback itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class RouletteClientTest
{
	ClientGlobeRouletteApplet applet;
	OpenGlAppletRenderer renderer;

	@Before
	public void play() throws Exception
	{
		// forced results (packet 71) are taken in debug mode only
		Log2.setDebugMode(true, false);
		Activity shell = Robolectric.buildActivity(Activity.class).setup().get();
		ShellConfig config = new ShellConfig(shell, R.xml.shell_config);
		Bundle args = config.toBundle();
		for (Object item : config.items)
		{
			if ("globeroulette".equals(((ShellConfig.Item) item).gameId))
			{
				args.putParcelable("appletconfigparcelable", (ShellConfig.Item) item);
			}
		}
		Robolectric.buildActivity(AppletActivity.class,
				new Intent(shell, AppletActivity.class).putExtra("appletconfigbundle", args)).setup();
		applet = (ClientGlobeRouletteApplet) GameActivity.getGame();
		renderer = (OpenGlAppletRenderer) Renderer.getInstance();
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 800, 480);
		for (int i = 0; i < 500 && (applet.fieldButtons == null || applet.getStake() <= 0); i++)
		{
			frame();
		}
		assertNotNull("the table is shown", applet.fieldButtons);
	}

	@After
	public void debugOff()
	{
		Log2.setDebugMode(false, false);
	}

	/** One frame: the applet runs, the server's clock and the mux delivery go on 20 ms. */
	void frame()
	{
		renderer.onDrawFrame(null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
	}

	void frames(int n)
	{
		for (int i = 0; i < n; i++)
		{
			frame();
		}
	}

	void press(int id)
	{
		applet.onButtonDown((StatefulSprite) applet.interfaceLayer.findById(id));
		frames(20);
	}

	@Test
	public void aChipOnSeventeenIsSpunAndPaidInTheBalance()
	{
		double balance = applet.getStake();
		double chip = applet.chipValues[applet.chipIndex];

		// the fields start with zero, so field n is number n
		applet.onButtonDown(applet.fieldButtons[17]);
		frames(20);
		assertEquals(1, applet.bets.count());
		assertEquals(chip, applet.bets.find(new Bet(Bet.BET_STRAIGHT_UP, 17)).getAmount(), 0);

		applet.sendMessage("17");
		frames(5);
		press(GameLayout.QUICK_SPIN_BUTTON_ID);
		frames(50);

		assertEquals(17, applet.numberPicks[0]);
		assertEquals((long) (36 * chip), applet.winAmount);
		assertEquals(balance - chip + 36 * chip, applet.getStake(), 0);
		// the result joins the history, the table is open again and the bets are gone
		assertTrue(applet.historyCount > 0);
		assertTrue(!applet.isNoMoreBets());
		assertEquals(0, applet.bets.count());
	}

	@Test
	public void betsAreRemovedClearedRepeatedAndTheBallsSet()
	{
		applet.onButtonDown(applet.fieldButtons[5]);
		frames(20);
		applet.onButtonDown(applet.fieldButtons[5]);
		frames(20);
		applet.onButtonDown(applet.fieldButtons[20]);
		frames(20);
		assertEquals(2, applet.bets.count());

		// the last chip comes off again
		press(GameLayout.toolbarId);
		assertEquals(1, applet.bets.find(new Bet(Bet.BET_STRAIGHT_UP, 5)).getAmount() / applet.chipValues[0], 0);
		assertEquals(null, applet.bets.find(new Bet(Bet.BET_STRAIGHT_UP, 20)));

		// remove mode: a field's bet comes off whole
		applet.removeMode = true;
		applet.onButtonDown(applet.fieldButtons[5]);
		frames(20);
		assertEquals(0, applet.bets.count());
		applet.removeMode = false;

		applet.onButtonDown(applet.fieldButtons[1]);
		frames(20);
		press(GameLayout.CLEAR_BETS_BUTTON_ID);
		assertEquals(0, applet.bets.count());

		// two balls, one chip on 1: the spin takes two stakes; then the bets come back on repeat
		press(GameLayout.PLUS_BUTTON_ID);
		assertEquals(2, applet.ballCount);
		applet.onButtonDown(applet.fieldButtons[1]);
		frames(20);
		double balance = applet.getStake();
		press(GameLayout.QUICK_SPIN_BUTTON_ID);
		frames(50);
		assertEquals(2, applet.numberPicks.length);
		assertEquals(balance - 2 * applet.chipValues[0] + Math.max(0, applet.winAmount), applet.getStake(), 0);
		press(GameLayout.SAME_BET_BUTTON_ID);
		assertEquals(1, applet.bets.count());
		assertEquals(applet.chipValues[0], applet.bets.find(new Bet(Bet.BET_STRAIGHT_UP, 1)).getAmount(), 0);
	}
}
