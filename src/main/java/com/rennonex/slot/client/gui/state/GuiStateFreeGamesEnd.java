/*
 * Ends a free games session. Entering picks a console state, clears the bet container and the
 * paytable, and opens the end modal with the pending count and the ratio. It then starts a win
 * count whose FreeGamesEndTask calls proceed to finish the state. Leaving, or exiting early
 * through onExit, stops the win count and the loop. Leave also rebuilds the reel group, grid and
 * controller from the session model, rewires the win switcher and destroys the overlay.
 * isSkipAllowed decides whether the console animation is skipped.
 */
package com.rennonex.slot.client.gui.state;

import com.rennonex.slot.client.core.ids.ConsoleState;
import com.rennonex.slot.client.SlotReelModel;
import com.rennonex.slot.client.event.SlotEvent;
import com.rennonex.slot.client.paytable.SpinController;
import com.rennonex.slot.client.builder.GridFrame;
import com.rennonex.slot.client.gamepanel.FormattedTextPage;
import com.rennonex.slot.client.gamepanel.GameConsole;
import com.rennonex.slot.client.gamepanel.Paytable;
import com.rennonex.slot.client.gamepanel.ReelGrid;
import com.rennonex.slot.client.gamepanel.ReelLayout;
import com.rennonex.slot.client.grid.ReelController;
import com.rennonex.slot.client.reel.ReelGroup;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.logging.Log2;

/**
 * Shows the free games end screen and the final win of a free
 * games session.
 */
public class GuiStateFreeGamesEnd extends GuiState {
	
	/** the state machine key for this state class */
	public static final int stateType = GuiStateManager.nextId();
		
	public GuiStateFreeGamesEnd(SpinController slot) {
		super(slot);
	}
	
	@Override
	public int getStateId() {
		return stateType;
	}

	@Override
	protected void enter(SlotEvent event) {
		// own game console and animation
		GameConsole gameConsole = getSlot().getWinDisplay();
		// The branches are tried in order: a skippable result only reapplies the current console
		// state, nothing spent gives the all-hidden start state, a pending bonus gives collect
		// only, and anything else gives start only.
		if( isSkipAllowed())
			// skip game console animation
			gameConsole.reapplyState();
		else if( getSlotState().getSpent() == 0) {
			gameConsole.applyStateWithAnimation( ConsoleState.START_DISABLED_ALL_HIDDEN);
			// With audio on, the state just requested with animation is reapplied at once.
			if( getSlot().getSession().getHost().isAudioOn())
				gameConsole.reapplyState(); 
		} else if( getSlot().getSession().getPaySettings().hasBonus()) {
			gameConsole.applyStateWithAnimation( ConsoleState.COLLECT_ONLY);
			if( getSlot().getSession().getHost().isAudioOn())
				gameConsole.reapplyState(); 
		} else
			gameConsole.applyStateWithAnimation( ConsoleState.START_ONLY);
		// bet stats visible
		if( getSlotState().getSymbolCount() > 0 && !getSlot().getWinSwitcher().isRunning()) {
			getSlot().refreshBetDisplay();
			getSlot().presentSessionWins( true);
		}
		// Unlocks the console, which GuiStateFreeGamesStart locks on entry.
		gameConsole.setLocked( false);
		// show remaining credit
		gameConsole.setBetAmount( 0.0, true);
		gameConsole.setTitle( getSlot().getResourceContext().localize( "${console_beforespintext}"));
		gameConsole.setCredits( getSlotState().getRatio());
		// update bet container
		Group oBetContainer = (Group) getSlot().getComponents().findById( SpinController.SLOT_KEY_BET_CONTAINER);
		// The old children are cleared first so the empty decor does not end up next to them.
		oBetContainer.clearChildren();
		getSlot().getSkin().createEmptyDecor().toComponent( oBetContainer, getSlot().getResourceContext());
		// close paytable
		getSlot().updateBonusDisplay();
		Paytable table = (Paytable) getSlot().getComponents().findById( SpinController.PAYTABLE_ID);
		// The paytable may be absent, so it is cleared only when it is present and holds children.
		if( table != null && table.getChildCount() > 0)
			table.clearItems(table);
		// free games end screen
		Group oContainer = (Group) getSlot().getComponents().findById( SpinController.SLOT_KEY_MODAL);
		Log2.checkCondition( getSlot().getSkin().createFreeSpinsEndMessages() instanceof GridFrame, "freegamesstartendscreen is no freegamesstartendscreen");
		FormattedTextPage modal = (FormattedTextPage) getSlot().getSkin().createFreeSpinsEndMessages().toComponent( oContainer, getSlot().getResourceContext());
		modal.setFormatter( getSlot().getFormatter());
		modal.setSecondaryCount( getSlotState().getPaySettings().getPendingCount());
		// The ratio is cast to int before it reaches the modal.
		modal.setSingleCount( (int) getSlotState().getPaySettings().getRatio());
		// show
		getSlot().getWinEffects().stopCurrent();
		// a big win gets the long count
		if( getSlotState().getPaySettings().getRatio()
					> getSlotState().getReelWidth() * 10 * getSlotState().getReelHeight()) {
			// The threshold is reel width times 10 times reel height. On a 5 by 3 grid it is 150,
			// so a ratio of 200 plays the loop here, while 150 or less plays the plain win below.
			// Both end through FreeGamesEndTask.
			getSlot().getWinEffects().playLoop(new FreeGamesEndTask(this));
		} else {
			getSlot().getWinEffects().playWin( new FreeGamesEndTask( this));
		}
	}

	@Override
	protected void onExit() {
		// stop the win count
		this.getSlot().getWinEffects().stopWin();
		this.getSlot().getWinEffects().stopLoop();
		// Both counts are stopped because enter starts one or the other, depending on the ratio.
		finish();
	}

	@Override
	protected void leave() {
		// stop the win count
		this.getSlot().getWinEffects().stopWin();
		// Stopping here as well covers a finish that came through proceed rather than through
		// onExit.
		this.getSlot().getWinEffects().stopLoop();
		// rebuild reel group
		SlotReelModel slotState = getSlotState();
		Group oContainer = (Group) getSlot().getComponents().findById( SpinController.SLOT_KEY_REEL_GROUP_CONTAINER);
		oContainer.clearChildren();
		// The reel group is found by id inside the component newly built from the skin. It is then
		// filled with the model's symbol grid and reel stops.
		ReelGroup oUnits = (ReelGroup) ((Group) this.getSlot().getSkin().createReels().toComponent( oContainer, getSlot().getResourceContext()))
				.findById( SpinController.SLOT_KEY_REEL_GROUP);
		oUnits.updateSymbols( slotState.getSymbolGrid(), slotState.getReelStops());
		oUnits.setShuffled( true);
		// rebuild reel grid
		oContainer = (Group) getSlot().getComponents().findById( SpinController.SLOT_KEY_REEL_GRID);
		oContainer.clearChildren();
		ReelGrid grid = (ReelGrid) getSlot().getSkin().getFrameView().toComponent( oContainer, getSlot().getResourceContext());
		// The grid is laid out from the same stops and symbols plus the winning cells, and is then
		// attached to the new controller.
		grid.layoutReels( slotState.getReelStops(), slotState.getSymbolGrid(), slotState.getWinningCells());
		// rebuild reel controller
		oContainer = (Group) getSlot().getComponents().findById( SpinController.SLOT_KEY_REEL_CONTROLLER);
		oContainer.clearChildren();
		ReelController controller = (ReelController) getSlot().getSkin().getWildLayer().toComponent( oContainer, getSlot().getResourceContext());
		controller.attachBoard( grid);
		// console machen
		getSlot().getWinSwitcher().reset();
		// The switcher is reset and pointed at the new controller, because the previous controller
		// went with the cleared children.
		getSlot().getWinSwitcher().setHighlighter( controller);
		// turn off effects, select line number
		ReelLayout layout = (ReelLayout) getSlot().getComponents().findById( SpinController.SLOT_KEY_REEL_LAYOUT);
		layout.setRowsVisible( false, false); 
		layout.selectHighlight( false);
		// remove screen
		GuiObject.destroy( (Group) getSlot().getComponents().findById( SpinController.SLOT_KEY_OVERLAY));
	}

	// protected

	protected boolean isSkipAllowed() {
		// Skipping needs an unsettled result, a timed host and a ready model; if any one of them
		// fails, the result is false.
		return !getSlotState().isResultSettled() && getSlotState().getHost().isTimed()
					&& getSlotState().isReady();
	}
	
	protected void proceed() {
		// Called by FreeGamesEndTask when the win count ends.
		finish();
	}
	
	@Override
	public String toString() {
		return "GuiStateFreeGamesEnd (" + getStateId() + ")";
	}

}
