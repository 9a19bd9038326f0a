package com.rennonex.slot.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rennonex.android.main.AndroidSessionOffline;
import com.rennonex.android.main.AppletActivity;
import com.rennonex.android.main.GameActivity;
import com.rennonex.android.main.GameItem;
import com.rennonex.android.renderer.ogles20.OpenGlAppletRenderer;
import com.rennonex.casinolobbymanager.casino.LocalLobbyServer;
import com.rennonex.slot.client.core.SkinIds;
import com.rennonex.slot.client.core.ids.ConsoleIds;
import com.rennonex.slot.client.gamepanel.Paytable;
import com.rennonex.slot.client.gamepanel.PaytableLabel;
import com.rennonex.slot.client.gui.state.GuiStateGambleScreenOpen;
import com.rennonex.slot.client.gui.state.PaytableOpenState;
import com.rennonex.slot.client.paytable.SpinController;
import com.rennonex.slot.client.state.ClientStateBeforeGamble;
import com.rennonex.slot.client.state.ClientStateBeforeSpin;
import com.rennonex.slot.client.state.GambleState;
import com.rennonex.slot.client.state.PaytableState;
import com.rennonex.ui.widget.CaptionedView;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.StatefulSprite;

import java.lang.reflect.Field;
import java.util.function.IntSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Sizzling Hot from the game list against its server in process (SlotPlay): the jobs of the slot
 * console. The server draws the stops, so a test that needs a win spins until one comes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class SlotClientTest
{
	/** The amount a console field shows, in cents ("€ 1.50" is 150). */
	static double shown(SlotPlay p, int field)
	{
		return Double.parseDouble(((CaptionedView) p.console().findById(field)).getText().replaceAll("[^0-9]", ""));
	}

	@Test
	public void aBetChangeIsSentToTheServerAndBooked() throws InterruptedException
	{
		SlotPlay p = new SlotPlay("sizzlinghot");
		int[] levels = p.model().getReelStrip().getMultipliers();
		int lines = p.model().getReelHeight();
		assertEquals(levels[0], p.model().getReelWidth());
		// the bet-per-line spinner's plus button; the game waits in the change-bet state, where start
		// spins as before it
		assertTrue(p.touch(ConsoleIds.BET_PER_LINE_PLUS, () -> p.model().getReelWidth() == levels[1]));
		double balance = p.applet.getStake();
		boolean won = p.spin();
		assertEquals("the server books the new bet", balance - levels[1] * lines, p.applet.getStake(), 0);
		if (won)
		{
			p.press("COLLECT", () -> p.state() == ClientStateBeforeSpin.ID);
		}
		// max bet: the highest level whose bet over all lines the balance covers; min bet: the lowest
		assertTrue(p.press("MAXBET", () -> p.model().getReelWidth() == levels[levels.length - 1]));
		assertTrue(p.press("MINBET", () -> p.model().getReelWidth() == levels[0]));
	}

	@Test
	public void aWinIsShownOnTheConsoleAndCollectedIntoTheBalance() throws InterruptedException
	{
		SlotPlay p = new SlotPlay("sizzlinghot");
		double win = p.spinUntilWin(), balance = p.applet.getStake();
		assertTrue(win > 0);
		assertTrue("the win field counts up to the win",
				p.until(() -> shown(p, ConsoleIds.LAST_WIN_FIELD) == win));
		assertEquals(balance, shown(p, ConsoleIds.CREDIT_FIELD), 0);
		p.press("COLLECT", () -> p.state() == ClientStateBeforeSpin.ID);
		assertEquals("the win is collected", balance + win, p.applet.getStake(), 0);
		assertTrue("the credit field counts up to the balance",
				p.until(() -> shown(p, ConsoleIds.CREDIT_FIELD) == balance + win));
	}

	@Test
	public void autoplaySpinsUntilItIsTurnedOff() throws InterruptedException
	{
		SlotPlay p = new SlotPlay("sizzlinghot");
		// the console's autoplay button; wins are collected without a key, so two spins are two drops
		// of the balance (a win collected in between may keep it above where it began)
		double[] last = {p.applet.getStake()};
		int[] spins = {0};
		assertTrue(p.touch(ConsoleIds.AUTO_PLAY_BUTTON, () -> {
			spins[0] += p.applet.getStake() < last[0] ? 1 : 0;
			last[0] = p.applet.getStake();
			return spins[0] >= 2;
		}));
		// the autoplay stop button, shown while autoplay runs
		GuiObject stop = p.console().findById(ConsoleIds.AUTO_STOP_BUTTON);
		assertTrue(p.until(() -> !stop.isHiddenInTree() && ((StatefulSprite) stop).isEnabled()));
		// the round under way ends; then the game waits for the player
		p.touch(ConsoleIds.AUTO_STOP_BUTTON, () -> !p.model().isReady() && !p.applet.shouldBlockInput()
				&& (p.state() == ClientStateBeforeSpin.ID || p.state() == ClientStateBeforeGamble.ID));
		double stopped = p.applet.getStake();
		p.until(() -> p.applet.getStake() != stopped);
		assertEquals("no spin after autoplay is off", stopped, p.applet.getStake(), 0);
	}

	@Test
	public void thePaytableOpensAndStartClosesItAndSpins() throws InterruptedException
	{
		SlotPlay p = new SlotPlay("sizzlinghot");
		double balance = p.applet.getStake();
		assertTrue(p.touch(ConsoleIds.PAYTABLE_BUTTON, () -> p.state() == PaytableState.STATE_ID && !p.applet.shouldBlockInput()));
		// its two pages are built one per tick; next page turns to the other and back to the first
		Paytable table = (Paytable) p.applet.getController().getComponents().findById(SpinController.PAYTABLE_ID);
		assertTrue(p.until(() -> table.getVisiblePageCount() == 2 && !p.applet.shouldBlockInput()));
		int page = table.getCurrentPageIndex();
		assertTrue(p.press("PAYTABLE_NEXT", () -> table.getCurrentPageIndex() != page));
		// the open paytable takes keys again; with two pages the next one is the first again
		assertTrue(p.until(() -> p.applet.getSlotGame().getView().getCurrentId() == PaytableOpenState.STATE_ID));
		assertTrue(p.press("PAYTABLE_NEXT", () -> table.getCurrentPageIndex() == page
				&& p.applet.getSlotGame().getView().getCurrentId() == PaytableOpenState.STATE_ID));
		// start closes the paytable and spins
		assertTrue(p.press("STARTSPIN", () -> p.applet.getStake() < balance));
		assertTrue(p.state() != PaytableState.STATE_ID);
	}

	/** The first payout label in the group, depth first. */
	static PaytableLabel firstLabel(Group group)
	{
		for (int i = 0; i < group.getChildCount(); i++)
		{
			GuiObject child = group.getChild(i);
			PaytableLabel label = child instanceof PaytableLabel ? (PaytableLabel) child
					: child instanceof Group ? firstLabel((Group) child) : null;
			if (label != null)
				return label;
		}
		return null;
	}

	@Test
	public void thePayoutLinesAreSpacedAsTheSkinSets() throws InterruptedException
	{
		// Book of Ra Classic keeps the default skin's bet panels, their lines 36 apart
		SlotPlay p = new SlotPlay("bookofraclassic");
		assertTrue(p.touch(ConsoleIds.PAYTABLE_BUTTON, () -> p.state() == PaytableState.STATE_ID));
		Paytable table = (Paytable) p.applet.getController().getComponents().findById(SpinController.PAYTABLE_ID);
		assertEquals(36, firstLabel(table).getFontSize());
	}

	@Test
	public void theReelsAndTheConsoleStandOnTheScreen() throws InterruptedException
	{
		SlotPlay p = new SlotPlay("sizzlinghot");
		GuiObject screen = (GuiObject) p.applet.getGame();
		GuiObject reels = p.applet.getController().getComponents().findById(SkinIds.REELS);
		// the skin's 1536 by 1024 game group at (256, 0)
		assertEquals(256, reels.getAbsoluteX());
		assertTrue(reels.getAbsoluteX() + reels.getWidth() <= screen.getWidth() && reels.getAbsoluteY() < screen.getHeight());
		// the console's middle display (bet, info, last win) stands in the console's row, not over the reels
		assertTrue(p.console().findById(ConsoleIds.BET_FIELD).getAbsoluteY() >= p.console().findById(ConsoleIds.START_BUTTON).getAbsoluteY());
	}

	@Test
	public void aGambledWinDoublesOrIsLostAndTheRestIsCollected() throws InterruptedException
	{
		SlotPlay p = new SlotPlay("sizzlinghot");
		boolean won = false, lost = false;
		for (int i = 0; i < 20 && !(won && lost); i++)
		{
			double win = p.spinUntilWin(), balance = p.applet.getStake();
			if (p.model().getSpecialReels().amountCount() == 0)
			{
				// the server offers no gamble for a win whose double is above a hundred times the bet
				assertTrue(p.press("COLLECT", () -> p.state() == ClientStateBeforeSpin.ID));
				continue;
			}
			// the gamble screen, once the server has sent the gamble ladder
			assertTrue(p.press("GAMBLE", () -> p.applet.getSlotGame().getView().getCurrentId() == GuiStateGambleScreenOpen.stateType
					&& !p.applet.shouldBlockInput() && p.model().getSpecialReels().hasExtraAmounts()));
			// red and black in turn; the server draws the card
			assertTrue(p.press(i % 2 == 0 ? "GAMBLE_RED" : "GAMBLE_BLACK",
					() -> p.model().computeTotalWeight(true) == 2 * win || p.state() != GambleState.STATE_ID));
			double after = p.model().computeTotalWeight(true);
			if (p.state() == GambleState.STATE_ID)
			{
				won = true;
				assertEquals("a won gamble doubles the win", 2 * win, after, 0);
				p.until(() -> !p.applet.shouldBlockInput());
				assertTrue(p.press("COLLECT", () -> p.state() == ClientStateBeforeSpin.ID));
				assertEquals("the doubled win is collected", balance + after, p.applet.getStake(), 0);
			}
			else
			{
				lost = true;
				p.until(() -> p.state() == ClientStateBeforeSpin.ID);
				assertEquals("a lost gamble pays nothing", balance, p.applet.getStake(), 0);
			}
		}
		assertTrue(won && lost);
	}

	@Test
	public void aSpinWithTooLittleBalanceIsRefused() throws Exception
	{
		Robolectric.buildActivity(AppletActivity.class, GameItem.play("sizzlinghot")).setup();
		ClientSlotApplet applet = (ClientSlotApplet) GameActivity.getGame();
		OpenGlAppletRenderer renderer = GameItem.surface();
		// the first frame attaches the applet: its session starts the server on a fresh database
		renderer.onDrawFrame(null);
		Field field = AndroidSessionOffline.class.getDeclaredField("database");
		field.setAccessible(true);
		LocalLobbyServer database = (LocalLobbyServer) field.get(applet.getSession());
		// one cent: less than the smallest bet over all lines
		database.addTickets("10", 1 - database.getTickets("10"));
		IntSupplier state = () -> applet.getController() == null ? -1 : applet.getSlotGame().getCommands().getCurrentStateId();
		GameItem.until(renderer, applet, 1000, () -> state.getAsInt() == ClientStateBeforeSpin.ID);
		assertTrue("the balance is too low", applet.getSlotGame().getState().isBalanceTooLow());

		applet.onStateChanged("STARTSPIN");
		GameItem.until(renderer, applet, 100, () -> state.getAsInt() != ClientStateBeforeSpin.ID);
		assertEquals("the spin is refused", ClientStateBeforeSpin.ID, state.getAsInt());
		assertEquals("nothing is booked", 1, database.getTickets("10"));
	}
}
