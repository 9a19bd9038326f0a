package com.rennonex.roulette.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.rennonex.android.main.AppletActivity;
import com.rennonex.android.main.GameItem;
import com.rennonex.android.main.GameActivity;
import com.rennonex.android.renderer.ogles20.OpenGlAppletRenderer;
import com.rennonex.roulette.bets.Bet;
import com.rennonex.roulette.bets.BetList;
import com.rennonex.roulette.client.controls.GameLayout;
import com.rennonex.ui.widget.StatefulSprite;
import com.rennonex.ui.widget.WrappedText;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The roulette item of the game list played as Play starts it: the applet and the roulette table
 * server run in process (AndroidSessionOfflineRoulette); chips go on fields, the balls are spun
 * and the result, the win and the balance come back from the server. No GL thread runs under
 * Robolectric, so the test calls the renderer's frame callback itself. Text is measured as on a
 * device (native graphics): the casino applet sizes its fonts by measuring.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class RouletteClientTest
{
	ClientGlobeRouletteApplet applet;
	OpenGlAppletRenderer renderer;

	@Before
	public void play() throws Exception
	{
		Robolectric.buildActivity(AppletActivity.class, GameItem.play("globeroulette")).setup();
		applet = (ClientGlobeRouletteApplet) GameActivity.getGame();
		renderer = GameItem.surface();
		// the resources load on their own thread in real time: a busy machine gets up to a minute
		for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end
				&& (applet.fieldButtons == null || applet.getStake() <= 0 || applet.chipValues.length == 0);)
		{
			frame();
			Thread.sleep(5);
		}
		assertNotNull("the table is shown", applet.fieldButtons);
		assertTrue("the balance is shown", applet.getStake() > 0);
		assertTrue("the chips follow the table limits", applet.chipValues.length > 0);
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

	void press(int id)
	{
		applet.onButtonDown((StatefulSprite) applet.interfaceLayer.findById(id));
		frames(20);
	}

	void tap(int number)
	{
		// the fields start with zero, so field n is number n
		applet.onButtonDown(applet.fieldButtons[number]);
		frames(20);
	}

	void tap(Bet field)
	{
		for (int i = 0; i < applet.fields.length; i++)
		{
			if (applet.fields[i].equals(field))
			{
				applet.onButtonDown(applet.fieldButtons[i]);
				frames(20);
			}
		}
	}

	/** What the bet list pays for the bets on the numbers shown (the room's variation halves even chances on zero). */
	double paid(BetList bets, int[] numbers)
	{
		return bets.calculateWinnings(numbers, true);
	}

	double on(int number)
	{
		Bet placed = applet.bets.find(new Bet(Bet.BET_STRAIGHT_UP, number));
		return placed == null ? 0 : placed.getAmount();
	}

	@Test
	public void betsArePlacedAndRemovedSpunPaidAndRepeated()
	{
		double chip = applet.chipValues[applet.chipIndex];
		// the message line asks for bets from the table's start, in the table's texts
		assertEquals("Place your bets", applet.messageLabel.getText());

		// the first start shows how to play; its Ok button closes it and opens the table
		MobileClientGlobeRouletteApplet mobile = (MobileClientGlobeRouletteApplet) applet;
		if (mobile.popup != null)
		{
			applet.onButtonDown((StatefulSprite) mobile.popup.findById(PopupLayout.buttonStyle));
			assertNull(mobile.popup);
		}
		tap(5);
		tap(5);
		tap(20);
		assertEquals(2 * chip, on(5), 0);
		assertEquals(chip, on(20), 0);
		// the last chip comes off again, then remove mode takes a field's bet off whole
		press(GameLayout.toolbarId);
		assertEquals(0, on(20), 0);
		applet.removeMode = true;
		tap(5);
		applet.removeMode = false;
		assertEquals(0, applet.bets.count());
		tap(1);
		press(GameLayout.CLEAR_BETS_BUTTON_ID);
		assertEquals(0, applet.bets.count());

		// a chip on 17 and one on red: the win is what the bet list pays for the number shown
		tap(17);
		tap(new Bet(Bet.BET_COLOUR, 0));
		BetList placed = applet.bets.copyAll();
		assertEquals(2, placed.count());
		double balance = applet.getStake();
		press(GameLayout.QUICK_SPIN_BUTTON_ID);
		frames(50);
		assertEquals(1, applet.numberPicks.length);
		double win = paid(placed, applet.numberPicks);
		assertEquals(Math.max(0, applet.winAmount), win, 0);
		assertEquals(balance - 2 * chip + win, applet.getStake(), 0);
		// the result joins the history; the table is open again without bets
		assertEquals("" + applet.numberPicks[0], ((WrappedText) applet.kesselBalls.getChild(applet.kesselBalls.getChildCount() - 1)).getText());
		assertFalse(applet.isNoMoreBets());
		assertEquals(0, applet.bets.count());

		// the same bets again, on two balls: each ball is staked and paid
		press(GameLayout.SAME_BET_BUTTON_ID);
		assertEquals(chip, on(17), 0);
		assertEquals(2, applet.bets.count());
		press(GameLayout.PLUS_BUTTON_ID);
		assertEquals(2, applet.ballCount);
		balance = applet.getStake();
		press(GameLayout.QUICK_SPIN_BUTTON_ID);
		frames(50);
		assertEquals(2, applet.numberPicks.length);
		win = paid(placed, applet.numberPicks);
		assertEquals(Math.max(0, applet.winAmount), win, 0);
		assertEquals(balance - 2 * 2 * chip + win, applet.getStake(), 0);
		// chips past the table maximum are refused (getMaxBet holds the maximum)
		applet.chipIndex = applet.chipValues.length - 1;
		double big = applet.chipValues[applet.chipIndex];
		for (int i = 0; i <= applet.getMaxBet() / big + 1; i++)
		{
			tap(3);
		}
		assertTrue(applet.bets.totalAmount() <= applet.getMaxBet());
		assertTrue(applet.bets.totalAmount() + big > applet.getMaxBet());
	}
}
