package com.rennonex.americanpoker.client;

import com.rennonex.android.main.AppletActivity;
import com.rennonex.android.main.GameActivity;
import com.rennonex.android.main.GameItem;
import com.rennonex.android.renderer.ogles20.OpenGlAppletRenderer;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.SpriteNode;
import com.rennonex.ui.widget.StatefulSprite;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/**
 * Test helper: a poker item of the game list started as Play starts it, the applet and the poker
 * table server in process (AndroidSessionOfflineAmericanPoker), and the presses of its buttons. No
 * GL thread runs under Robolectric, so the frames call the renderer's frame callback.
 */
class PokerPlay
{
	final ClientAmericanPokerApplet applet;
	final OpenGlAppletRenderer renderer;

	PokerPlay(String gameId) throws InterruptedException
	{
		Robolectric.buildActivity(AppletActivity.class, GameItem.play(gameId)).setup();
		applet = (ClientAmericanPokerApplet) GameActivity.getGame();
		renderer = GameItem.surface();
		until(() -> applet.dealButton != null && applet.getStake() > 0 && applet.currentBet > 0);
	}

	void frames(int n)
	{
		for (int i = 0; i < n; i++)
		{
			GameItem.frame(renderer);
		}
	}

	/** Runs frames until the condition holds and no animation blocks the applet. */
	void until(BooleanSupplier done)
	{
		GameItem.until(renderer, applet, 2000, done);
	}

	StatefulSprite button(int action)
	{
		return (StatefulSprite) applet.buttonLayer.findById(action);
	}

	/** Waits until the button of the action is enabled, presses it and runs until done. */
	void press(int action, BooleanSupplier done)
	{
		until(() -> button(action).isEnabled());
		applet.onButtonDown(button(action));
		until(done);
	}

	/** The hold button of a card (action 1009, the card index as its data), or null. */
	StatefulSprite holdButton(int card)
	{
		for (int i = 0; i < applet.handLayer.getChildCount(); i++)
		{
			GuiObject child = applet.handLayer.getChild(i);
			if (child instanceof StatefulSprite && child.getZOrder() == 1009
					&& Integer.valueOf(card).equals(((StatefulSprite) child).getUserData()))
			{
				return (StatefulSprite) child;
			}
		}
		return null;
	}

	/** Presses the hold button of a card once the hand shows it. */
	void hold(int card)
	{
		until(() -> holdButton(card) != null);
		if (holdButton(card) == null)
		{
			throw new AssertionError("no hold button for card " + card);
		}
		applet.onButtonDown(holdButton(card));
		frames(5);
	}

	/** The face-up cards shown in the hand. */
	int cardsShown()
	{
		int n = 0;
		for (int i = 0; i < applet.handLayer.getChildCount(); i++)
		{
			if (applet.handLayer.getChild(i) instanceof SpriteNode && !applet.handLayer.getChild(i).isHidden())
			{
				n++;
			}
		}
		return n;
	}

	/** The stakes dealAndDraw booked: the deal's, and the draw's when the hand was drawn. */
	int stakes;

	/**
	 * Deals and draws with the cards the server holds (the first card when it holds none); a
	 * dealt hand with all cards held is taken instead.
	 */
	void dealAndDraw()
	{
		press(1000, () -> applet.gameState.selectedIndex == 11);
		until(() -> holdButton(0) != null);
		if (applet.gameState.noneHeld())
		{
			hold(0);
		}
		stakes = applet.gameState.allHeld() ? 1 : 2;
		if (stakes == 1)
		{
			press(1005, () -> applet.gameState.selectedIndex != 11);
		}
		else
		{
			press(1001, () -> applet.gameState.selectedIndex != 11);
		}
		// the hand's win (or no-win) sound holds the chain until it ends
		until(() -> applet.pendingWinSound == null);
	}
}
