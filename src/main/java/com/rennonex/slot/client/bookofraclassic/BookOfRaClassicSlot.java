/*
 * Adapts the shared spin controller to this game by registering its GUI states and adjusting how
 * wins are shown. presentWins and refreshBetDisplay both call
 * GuiStateWinAnimationsExpandingSymbols.findWinLine with the session's reel symbols and
 * symbolOrder. When it finds a line, they take the expanding-symbol path instead of the base
 * behaviour. 'B' scatter wins are rewritten in place inside the finalWins arrays passed in, so
 * callers see the changed entries. findRelativePayout and createSpinPresentation supply the
 * per-win sound and presenter the base class asks for.
 */
package com.rennonex.slot.client.bookofraclassic;

import com.rennonex.d.a.format.NumberFormatter;
import com.rennonex.slot.client.SingleWin;
import com.rennonex.slot.client.ScatterWin2;
import com.rennonex.slot.client.SlotReelModel;
import com.rennonex.slot.client.WildLineWin;
import com.rennonex.slot.client.bookofraclassic.gui.SymbolStripView;
import com.rennonex.slot.client.bookofraclassic.gui.state.FreeGamesEndGuiState;
import com.rennonex.slot.client.bookofraclassic.gui.state.FreeGamesStartGuiState;
import com.rennonex.slot.client.bookofraclassic.gui.state.FreeGamesStartSkipGuiState;
import com.rennonex.slot.client.bookofraclassic.skin.BookOfRaClassicSkin;
import com.rennonex.slot.client.event.CommandSink;
import com.rennonex.slot.client.gamepanel.ReelLayout;
import com.rennonex.slot.client.gui.state.GuiStateBeforeSpinExpandingSymbols;
import com.rennonex.slot.client.gui.state.GuiStateManager;
import com.rennonex.slot.client.gui.state.GuiStateWinAnimationsExpandingSymbols;
import com.rennonex.slot.client.grid.ReelController;
import com.rennonex.slot.client.paytable.PayTable;
import com.rennonex.slot.client.paytable.SpinController;
import com.rennonex.slot.client.skin.DecoratorChainSkin;
import com.rennonex.slot.client.winpresent.BasePresenter;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.ResourceContext;
import com.rennonex.ui.widget.SoundClip;
import com.rennonex.ui.widget.TaskScheduler;

public class BookOfRaClassicSlot extends SpinController {

	/**
	 * Both ids are drawn once from GuiObject.nextId() when the class loads, so they stay fixed for
	 * the rest of the run.
	 */
	public static final int FIRST_SYMBOL_ID = GuiObject.nextId();
	public static final int SECOND_SYMBOL_ID = GuiObject.nextId();

	/**
	 * The nine letters, in the order BookOfRaClassicState.toSymbolChar assigns to codes 2 through
	 * 10. The expanding-symbol state and findWinLine both receive this array.
	 */
	private char[] symbolOrder = { 'Z', 'Y', 'X', 'I', 'H', 'G', 'F', 'E', 'D' };

	public BookOfRaClassicSlot(SlotReelModel model, DecoratorChainSkin skin,
	                           Group rootGroup, TaskScheduler taskScheduler,
	                           GuiStateManager stateManager, CommandSink eventBus,
	                           ResourceContext resourceContext, NumberFormatter numberFormatter) {
		super(model, skin, rootGroup, taskScheduler, stateManager, eventBus, resourceContext, numberFormatter);
	}

	@Override
	protected SoundClip findRelativePayout(SingleWin[] finalWins, int index) {
		// Only WildLineWin entries get a clip, looked up by their symbol and count; every other
		// kind of win returns null. The cast expects the skin to be a BookOfRaClassicSkin, which
		// is what BookOfRaClassicClient.createSkin returns.
		if (finalWins[index] instanceof WildLineWin) {

			BookOfRaClassicSkin skin = (BookOfRaClassicSkin) getSkin();
			// A new PayTable is built from the skin's symbol sounds on every call.
			PayTable payTable = skin.createSymbolSounds().build(this.getResourceContext());
			WildLineWin wildWin = (WildLineWin) finalWins[index];

			return payTable.findSymbolPayout(wildWin.symbol, wildWin.count);
		}
		return null;
	}

	@Override
	protected BasePresenter createSpinPresentation(SingleWin[] finalWins,
	                                               int index, boolean isPreSpin) {
		// On a pre-spin, a 'B' win must be a ScatterWin2 or the cast fails. It is replaced in the
		// array itself by a copy from reel 0 with the count presentWins kept in its start reel and
		// the flag false, so later readers of finalWins see the copy. It is then shown as a SymbolStripView instead of the default presenter.
		if ((finalWins[index].symbol == 'B') && isPreSpin) {
			ScatterWin2 win = (ScatterWin2) finalWins[index];
			finalWins[index] = new ScatterWin2('B', 0, win.startReel, false,
					win.freeSpins, win.multiplier, win.cash, win.games);

			ReelLayout reelLayout = (ReelLayout) getComponents().findById(WIN_LAYOUT_ID);
			ReelController reelController = (ReelController) getComponents().findById(SYMBOL_GRID_ID);
			// Runs after the replacement, so the payout lookup sees the copied win at index.
			SoundClip clip = findPayoutAt(finalWins, index);
			return new SymbolStripView(getScheduler(), reelLayout, clip,
					getResourceContext().getSoundPlayer(), getFormatter(), reelController);
		}

		// Any win that is not a 'B', and every win outside a pre-spin, gets the base presenter.
		return super.createSpinPresentation(finalWins, index, isPreSpin);
	}

	@Override
	public void registerControllers() {
		// The base controllers are registered first; the five game states are added after them.
		super.registerControllers();

		getStateManager().addState(
				new GuiStateWinAnimationsExpandingSymbols(this, symbolOrder,
						this.getResourceContext().getResourceManager().getSound("sound/ching.mp3"), getResourceContext()
						.getSoundPlayer(), 300, true));


		getStateManager().addState(new GuiStateBeforeSpinExpandingSymbols(this));
		getStateManager().addState(new FreeGamesStartGuiState(this));
		getStateManager().addState(new FreeGamesStartSkipGuiState(this));
		getStateManager().addState(new FreeGamesEndGuiState(this));
	}

	@Override
	public void presentWins(SingleWin[] finalWins, boolean isPresentation) {

		// Taken from the session reels before finalWins is touched.
		SingleWin winLine = GuiStateWinAnimationsExpandingSymbols.findWinLine(getSession().getSymbolsForReels(), symbolOrder);

		// For a non-presentation pass ending in a 'B' win, that entry must be a ScatterWin2. It is
		// replaced by one keeping its count, with start reel 0 and flag true. Example: count 3
		// from reel 2 becomes count 3 from reel 0. The length check keeps an empty array from
		// being indexed.
		if ((finalWins.length != 0)
				&& (finalWins[finalWins.length - 1].symbol == 'B')
				&& !isPresentation) {
			ScatterWin2 win = (ScatterWin2) finalWins[finalWins.length - 1];

			finalWins[finalWins.length - 1] = new ScatterWin2('B', win.count, 0, true, win.freeSpins, win.multiplier,
					win.cash, win.games);
		}

		// Only a presentation pass with a win line goes to showWinLine, leaving finalWins unused.
		// Every other pass, including every non-presentation pass, gives the possibly rewritten
		// finalWins to super.
		if ((winLine != null) && isPresentation) {
			GuiStateWinAnimationsExpandingSymbols.showWinLine(winLine, this,
					isPresentation, false);
		} else {
			super.presentWins(finalWins, isPresentation);
		}
	}

	@Override
	public void refreshBetDisplay() {
		SingleWin winLine = GuiStateWinAnimationsExpandingSymbols.findWinLine(getSession().getSymbolsForReels(), symbolOrder);
		// Without a win line the base refresh runs; with one, only that line's symbol is
		// highlighted and the base refresh is skipped.
		if (winLine == null) {
			super.refreshBetDisplay();
		} else {
			GuiStateWinAnimationsExpandingSymbols.highlightSymbol(winLine.symbol,
					this);
		}
	}
}
