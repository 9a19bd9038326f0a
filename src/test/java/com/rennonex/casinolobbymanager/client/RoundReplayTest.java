package com.rennonex.casinolobbymanager.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rennonex.android.main.AppletActivity;
import com.rennonex.android.main.GameActivity;
import com.rennonex.android.main.GameItem;
import com.rennonex.android.renderer.ogles20.OpenGlAppletRenderer;
import com.rennonex.ui.widget.StatefulSprite;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The round history of the Marilyn's Poker item against its table server in process: after a
 * dealt hand the replay button asks for the session's rounds, the latest one is replayed (the
 * table shows the stored round as a watcher), and closing the replay brings the live table back.
 * No layout shows the replay button (FeatureHost.isPayInEnabled is off), so the test builds it
 * and its panel from the layout's own descriptors.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class RoundReplayTest
{
	ClientCasinoStandardApplet applet;
	OpenGlAppletRenderer renderer;

	/** Runs frames until the condition holds and no animation blocks the applet. */
	void until(BooleanSupplier done)
	{
		GameItem.until(renderer, applet, 3000, done);
	}

	StatefulSprite button(int id)
	{
		return applet.getGame() == null ? null : (StatefulSprite) applet.getGame().findById(id);
	}

	/** Presses the poker action's button once it is enabled. */
	void press(int id)
	{
		until(() -> button(id) != null && button(id).isEnabled());
		applet.onButtonDown(button(id));
	}

	@Test
	public void aDealtRoundIsListedAndReplayedAndTheTableComesBack()
	{
		Robolectric.buildActivity(AppletActivity.class, GameItem.play("marilynspoker2")).setup();
		applet = (ClientCasinoStandardApplet) GameActivity.getGame();
		renderer = GameItem.surface();
		until(() -> applet.getStake() > 0);
		double before = applet.getStake();
		// a dealt hand is a stored round
		press(1000);
		until(() -> applet.gameId != null && applet.gameId.length() > 0);
		String round = applet.gameId;
		double balance = applet.getStake();

		// what FeatureHost.render loads when the layout turns the replay on
		applet.viewFactory.getPlayerButton().load(applet.getOverlay());
		applet.viewFactory.getPlayerPanel().load(applet.getOverlay());
		for (int i = 0; i < 50; i++)
		{
			GameItem.frame(renderer);
		}
		StatefulSprite replay = (StatefulSprite) applet.viewFactory.getPlayerButton().toComponent(applet.mainPanel,
				applet.getOverlay());
		applet.onButtonDown(replay);
		until(() -> applet.getRoundCount() > 0 && !applet.isInLobby());
		assertTrue("the replay is open", applet.isRoundViewOpen());
		int steps = applet.getRoundCount();
		assertEquals("the dealt round is listed", round, applet.getRoundId(steps - 1));
		assertEquals("the latest step is shown", steps + "/" + steps, applet.roundNumberText.getText());
		assertEquals("the replayed table shows the stored round", round, applet.gameId);
		assertEquals("with the balance before it", before, applet.getStake(), 0);

		applet.onButtonDown(applet.replayButton);
		until(() -> applet.isInLobby());
		assertTrue("the live table is back", applet.isInLobby());
		assertEquals(balance, applet.getStake(), 0);
	}
}
