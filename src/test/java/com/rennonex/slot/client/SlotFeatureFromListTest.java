package com.rennonex.slot.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.rennonex.android.main.GameActivity;
import com.rennonex.android.main.GameItem;
import com.rennonex.mynovo.R;
import com.rennonex.slot.client.bookofraclassic.BookOfRaClassicSlot;
import com.rennonex.slot.client.core.SkinIds;
import com.rennonex.slot.client.gui.state.GuiStateGambleScreenOpen;
import com.rennonex.slot.client.sizzlinghot.game.SizzlingHotGame;
import com.rennonex.slot.client.state.ClientStateBeforeGamble;
import com.rennonex.slot.client.state.ClientStateBeforeSpin;
import com.rennonex.slot.client.state.ClientStateFreeGamesEnd;
import com.rennonex.slot.client.state.FreeGamesStartState;
import com.rennonex.slot.client.state.GambleState;
import com.rennonex.slot.client.state.SpinningState;
import com.rennonex.ui.widget.Group;

import java.util.function.Consumer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Each slot item of the game list plays its own feature, the spin that starts it forced by the
 * server's debug tags: the free games of the book, sea and charm slots to their end screen with
 * their winnings booked, the fruit slot's scatter star and its big-win logo; a high win taken
 * opens the high-win dialog, whose buttons play on or go to the shops.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class SlotFeatureFromListTest
{
	@After
	public void debugOff()
	{
		SlotItem.debugOff();
	}

	/**
	 * Spins the tags that win the free games, takes the win, and plays the free games to their
	 * end, the first with the given tags, the start screen checked as given: each free game won is played, and the balance books
	 * their winnings.
	 */
	private SlotItem playFreeGames(String gameId, String tags, int won, Consumer<SlotItem> atStart, String firstFreeGame)
	{
		SlotItem item = new SlotItem(gameId);
		double stake = item.applet.getStake() - item.model().getReelWidth() * item.model().getReelHeight();
		item.spin(tags);
		item.playOn(300, () -> item.state() == FreeGamesStartState.STATE_ID);
		assertEquals(FreeGamesStartState.STATE_ID, item.state());
		assertEquals(won, item.model().getPaySettings().getMatchCount());
		atStart.accept(item);
		item.applet.sendCommand(firstFreeGame);

		double[] games = item.playFreeGames();
		assertEquals(ClientStateFreeGamesEnd.ID, item.state());
		assertTrue(games[0] >= won);
		assertEquals("each free game won is played", games[0], games[1], 0);
		assertEquals("the winnings of the free games and of the spin that won them are booked", stake + games[2],
				item.applet.getStake(), 0);
		// the next base game starts from the end screen, which goes with the free games' other screens
		item.spin("");
		assertEquals(SpinningState.STATE_ID, item.state());
		assertNull(item.applet.getController().getComponents().findById(SkinIds.FREE_SPINS_MESSAGE));
		return item;
	}

	@Test
	public void threeBooksOpenTheBookAndTheFreeGamesPlayToTheirEnd()
	{
		playFreeGames("bookofraclassic", "BBB", 10, start -> {
			start.until(500, () -> start.applet.getController().getComponents().findById(BookOfRaClassicSlot.SECOND_SYMBOL_ID) != null);
			assertNotNull("the book with the expanding symbol",
					start.applet.getController().getComponents().findById(BookOfRaClassicSlot.SECOND_SYMBOL_ID));
		}, "ZZZ");
	}

	@Test
	public void threePearlsGiveFifteenFreeGamesPlayedToTheirEnd()
	{
		playFreeGames("dolphinspearl", "PPP", 15, start -> { }, "DDDD9");
	}

	@Test
	public void threeCharmsGiveFifteenFreeGamesPlayedToTheirEnd()
	{
		playFreeGames("luckylady", "HHH", 15, start -> { }, "LLL");
	}

	/**
	 * Book, sea and charm slots: a won spin goes into the gamble, a red card forced by the server
	 * (W: won, L: lost) doubles the win or loses it, and the rest is collected into the balance.
	 */
	@Test
	public void aWonSpinIsGambledAndCollectedInTheBookSeaAndCharmSlots()
	{
		String[][] plays = {{"bookofraclassic", "AAA", "W"}, {"dolphinspearl", "FFF", "L"}, {"luckylady", "999", "W"}};
		for (String[] play : plays)
		{
			SlotItem item = new SlotItem(play[0]);
			item.spin(play[1]);
			item.until(3000, () -> item.state() == ClientStateBeforeGamble.ID && !item.applet.shouldBlockInput());
			assertEquals(play[0], ClientStateBeforeGamble.ID, item.state());
			double win = item.model().computeTotalWeight(false), balance = item.applet.getStake();
			item.applet.onStateChanged("GAMBLE");
			item.until(500, () -> item.applet.getSlotGame().getView().getCurrentId() == GuiStateGambleScreenOpen.stateType
					&& !item.applet.shouldBlockInput() && item.model().getSpecialReels().hasExtraAmounts());
			assertEquals(play[0], GambleState.STATE_ID, item.state());
			item.applet.sendCommand(play[2]);
			item.until(10, () -> false);
			item.applet.onStateChanged("GAMBLE_RED");
			item.until(500, () -> item.model().computeTotalWeight(true) == 2 * win || item.state() != GambleState.STATE_ID);
			double after = play[2].equals("W") ? 2 * win : 0;
			if (after > 0)
			{
				assertEquals(play[0], 2 * win, item.model().computeTotalWeight(true), 0);
				item.until(500, () -> !item.applet.shouldBlockInput()
						&& item.applet.getSlotGame().getView().getCurrentId() == GuiStateGambleScreenOpen.stateType);
				// collect, and collect again to skip its count
				item.applet.onStateChanged("COLLECT");
				item.until(10, () -> false);
				item.applet.onStateChanged("COLLECT");
			}
			item.until(2000, () -> item.state() != GambleState.STATE_ID || ShadowDialog.getLatestDialog() != null
					&& ShadowDialog.getLatestDialog().isShowing());
			// a win of four symbols or more opens the high-win dialog: play on
			GameItem.playOnHighWin();
			// back to the reels (or to the free games that the other reels' scatters won)
			item.until(500, () -> item.state() != GambleState.STATE_ID);
			assertTrue(play[0], item.state() != GambleState.STATE_ID);
			assertEquals(play[0], balance + after, item.applet.getStake(), 0);
		}
	}

	/**
	 * The win taken (collect, and collect again to skip its count), the high-win dialog shown
	 * after it, and one of its buttons pressed.
	 */
	private void collectAndPressInHighWinDialog(SlotItem item, int button)
	{
		item.applet.onStateChanged("COLLECT");
		item.until(10, () -> false);
		item.applet.onStateChanged("COLLECT");
		item.until(4000, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue("the high-win dialog", dialog != null && dialog.isShowing());
		dialog.findViewById(button).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void starsPayAsScatterABigWinShowsTheLogoAndHighWinsOpenTheDialog()
	{
		SlotItem item = new SlotItem("sizzlinghot");
		item.spin("SSSS");
		item.until(500, () -> item.state() == ClientStateBeforeGamble.ID);
		assertEquals(ClientStateBeforeGamble.ID, item.state());
		assertTrue(item.model().getSymbolsForReels()[0] instanceof ScatterWin2);
		// four stars: a high win; play on goes back to the reels
		collectAndPressInHighWinDialog(item, R.id.button_play_on);
		item.until(500, () -> item.state() == ClientStateBeforeSpin.ID);
		assertEquals(ClientStateBeforeSpin.ID, item.state());

		item.spin("77777");
		item.until(500, () -> item.state() == ClientStateBeforeGamble.ID);
		Group logo = (Group) item.applet.getController().getComponents().findById(SizzlingHotGame.reelsKey);
		assertTrue("the logo animation", logo.getChildCount() > 0);
		// the shop button leaves the game (it stops on pause) with the shop's result
		collectAndPressInHighWinDialog(item, R.id.button_lbs);
		assertEquals(0, logo.getChildCount());
		assertTrue(GameActivity.getInstance().isFinishing());
		assertEquals(1005, shadowOf(GameActivity.getInstance()).getResultCode());
	}
}
