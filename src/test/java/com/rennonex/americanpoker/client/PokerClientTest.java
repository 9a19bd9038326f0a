package com.rennonex.americanpoker.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import com.rennonex.android.main.AppletActivity;
import com.rennonex.android.main.GameItem;
import com.rennonex.android.main.GameActivity;
import com.rennonex.android.renderer.Renderer;
import com.rennonex.android.renderer.ogles20.GlStateManager;
import com.rennonex.android.renderer.ogles20.OpenGlAppletRenderer;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.StatefulSprite;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The Marilyn's Poker item of the game list played as Play starts it: the applet and the poker
 * table server run in process (AndroidSessionOfflineAmericanPoker). Cards are dealt, held and
 * drawn, the hand is paid by the pay table and taken, and the balance follows each step. The
 * cards are the server's own, so the win is checked against the pay table. No GL thread runs under Robolectric, so
 * the test calls the renderer's frame callback itself. Native graphics: the casino client fits its
 * fonts by measured text width, which legacy graphics does not scale.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class PokerClientTest
{
	ClientAmericanPokerApplet applet;
	OpenGlAppletRenderer renderer;

	@Before
	public void play() throws Exception
	{
		Robolectric.buildActivity(AppletActivity.class, GameItem.play("marilynspoker2")).setup();
		applet = (ClientAmericanPokerApplet) GameActivity.getGame();
		renderer = (OpenGlAppletRenderer) Renderer.getInstance();
		// the GL caches are static: programs of an earlier test's context go as on a lost context
		renderer.onSurfaceCreated(null, null);
		GlStateManager.release();
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 800, 480);
		until(() -> applet.dealButton != null && applet.getStake() > 0 && applet.currentBet > 0);
		assertNotNull("the table is shown", applet.dealButton);
		assertTrue("the balance is shown", applet.getStake() > 0);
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

	/**
	 * Runs frames until the condition holds and no animation blocks the applet.
	 */
	void until(BooleanSupplier done) throws InterruptedException
	{
		for (int i = 0; i < 2000 && !(done.getAsBoolean() && !applet.shouldBlockInput()); i++)
		{
			frame();
		}
	}

	void press(int action, BooleanSupplier done) throws InterruptedException
	{
		until(() -> true);
		applet.onButtonDown((StatefulSprite) applet.buttonLayer.findById(action));
		until(done);
	}

	/** The hold button of a card (action 1009, the card index as its data). */
	void hold(int card) throws InterruptedException
	{
		until(() -> true);
		for (int i = 0; i < applet.handLayer.getChildCount(); i++)
		{
			GuiObject child = applet.handLayer.getChild(i);
			if (child instanceof StatefulSprite && child.getZOrder() == 1009
					&& Integer.valueOf(card).equals(((StatefulSprite) child).getUserData()))
			{
				applet.onButtonDown((StatefulSprite) child);
				frames(5);
				return;
			}
		}
		throw new AssertionError("no hold button for card " + card);
	}

	@Test
	public void aHandIsDealtHeldDrawnPaidByThePayTableAndTaken() throws InterruptedException
	{
		double start = applet.getStake();
		double bet = applet.currentBet;

		press(1000, () -> applet.gameState.selectedIndex == 11);
		assertEquals(11, applet.gameState.selectedIndex);
		double stake = start - applet.getStake();
		assertTrue("the bet is booked", stake > 0);

		press(1007, () -> applet.gameState.noneHeld());
		assertEquals("00000", applet.gameState.toHoldString());
		hold(0);
		hold(1);
		assertEquals("11000", applet.gameState.toHoldString());
		int first = applet.gameState.cards[0];

		press(1001, () -> applet.gameState.selectedIndex != 11);
		assertEquals("a held card stays", first, applet.gameState.cards[0]);
		// the server pays the drawn hand by the pay table
		double win = applet.gameState.getPayout() * bet;
		assertEquals(win, applet.totalWin, 0);
		if (win > 0)
		{
			assertEquals(20, applet.gameState.selectedIndex);
			press(1025, () -> applet.gameState.selectedIndex == 10);
		}
		assertEquals(10, applet.gameState.selectedIndex);
		// the draw costs a stake of its own, as the deal does
		assertEquals(start - 2 * stake + win / bet * stake, applet.getStake(), 0.001);
	}
}
