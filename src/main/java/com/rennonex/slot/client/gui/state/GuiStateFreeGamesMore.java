/*
 * Shows the extra free games won during a session. Entering hides the console, fills its title
 * with the pending and match counts and opens the more modal with the bonus count. It then leaves
 * in one of three ways, and the waiting ways use the shared moreTask. Leaving cancels that task,
 * undoes the silencing done in enter, rebuilds the reel group, grid and controller from the
 * session model and destroys the overlay.
 */
package com.rennonex.slot.client.gui.state;

import com.rennonex.slot.client.core.ids.ConsoleState;
import com.rennonex.slot.client.event.SlotEvent;
import com.rennonex.slot.client.paytable.ReelAnimator;
import com.rennonex.slot.client.paytable.SpinController;
import com.rennonex.slot.client.builder.GridFrame;
import com.rennonex.slot.client.gamepanel.FormattedTextPage;
import com.rennonex.slot.client.gamepanel.ReelGrid;
import com.rennonex.slot.client.gamepanel.ReelLayout;
import com.rennonex.slot.client.grid.ReelController;
import com.rennonex.slot.client.reel.ReelGroup;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.util.Utils;
import com.rennonex.logging.Log2;

/**
 * Shows the additional free games won during a free
 * games session.
 */
public class GuiStateFreeGamesMore extends GuiState {
	
	/** the state machine key for this state class */
	public static final int stateType = GuiStateManager.nextId();
	
	/** the task to leave the more free games state */
	protected FreeGamesMoreTask moreTask = new FreeGamesMoreTask( this);
	
	public GuiStateFreeGamesMore( SpinController slot) {
		super( slot);
	}
	
	@Override
	public int getStateId() {
		return stateType;
	}

	@Override
	protected void enter( SlotEvent event) {
		// console
		getSlot().getWinDisplay().applyStateWithAnimation( ConsoleState.ALL_HIDDEN);
		if( getSlot().getSession().getSymbolCount() > 0 && !getSlot().getWinSwitcher().isRunning()) {
			getSlot().refreshBetDisplay();
			getSlot().presentSessionWins( true);
		}
		// more free games
		String text = getSlot().getResourceContext().localize( "${console_bonusgametext}");
		// Only the first "#0" and the first "#1" are replaced: with 3 pending and 10 matched
		// games, they become "3" and "10" in the text.
		text = Utils.replaceFirst( text, "#0", ""+ getSlot().getSession().getPaySettings().getPendingCount());
		text = Utils.replaceFirst( text, "#1", ""+ getSlot().getSession().getPaySettings().getMatchCount());
		getSlot().getWinDisplay().setBetAmount( 0.0, true);
		getSlot().getWinDisplay().setTitle( text);
		getSlot().getWinDisplay().setCredits( getSlotState().getRatio());
		// update bet container
		Group oBetContainer = (Group) getSlot().getComponents().findById( SpinController.SLOT_KEY_BET_CONTAINER);
		oBetContainer.clearChildren();
		getSlot().getSkin().createEmptyDecor().toComponent( oBetContainer, getSlot().getResourceContext());

		// more free games screen
		Group oContainer = (Group) getSlot().getComponents().findById( SpinController.SLOT_KEY_MODAL);
		Log2.checkCondition( getSlot().getSkin().createFreeSpinsMoreMessages() instanceof GridFrame, "freegamesstartendscreen is no freegamesstartendscreen");
		FormattedTextPage modal = (FormattedTextPage) getSlot().getSkin().createFreeSpinsMoreMessages().toComponent( oContainer, getSlot().getResourceContext());
		modal.setFormatter( getSlot().getFormatter());
		modal.setDoubleValue( getSlot().getSession().getPaySettings().getBonusCount());
		// wait for the autoplay, wait a delay or leave at once
		ReelAnimator oMaster = this.getSlot().getWinEffects();
		// If win effects are still playing, they are silenced and their outro gets moreTask.
		// Otherwise a skippable result with an order above zero waits through scheduleMore, and in
		// every other case the state finishes at once.
		if( oMaster.isPlaying()) {
			oMaster.setSilent( true);
			oMaster.playOutro( moreTask);
		} else if( isSkipAllowed() && oMaster.getOrder() > 0) {
			scheduleMore();
		} else
			proceed();
	}

	@Override
	protected void onExit() {
		// The queued moreTask is cancelled and the outro stopped before finishing, which undoes
		// whichever wait enter set up.
		getSlot().getScheduler().cancel( moreTask, false);
		getSlot().getWinEffects().stopOutro();
		finish();
	}

	@Override
	protected void leave() {
		// Cancelled here as well, because leave can follow a finish that did not come through
		// onExit.
		getSlot().getScheduler().cancel( moreTask, false);
		// release a blocked autoplay
		ReelAnimator oMaster = this.getSlot().getWinEffects();
		// Autoplay blocked in enter is unblocked and released here.
		if( oMaster.isPlaying()) {
			oMaster.setSilent( false);
			oMaster.stopOutro();
		}
		// rebuild reel group
		Group oContainer = (Group) getSlot().getComponents().findById( SpinController.SLOT_KEY_REEL_GROUP_CONTAINER);
		oContainer.clearChildren();
		// A new reel group is built from the skin, found by id and filled with the model's symbol
		// grid and reel stops.
		ReelGroup oUnits = (ReelGroup) ((Group) getSlot().getSkin().createReels()
				.toComponent( oContainer, getSlot().getResourceContext())).findById( SpinController.SLOT_KEY_REEL_GROUP);
		oUnits.updateSymbols( getSlotState().getSymbolGrid(), getSlotState().getReelStops());
		oUnits.setShuffled( true);
		// rebuild reel grid
		oContainer = (Group) getSlot().getComponents().findById( SpinController.SLOT_KEY_REEL_GRID);
		oContainer.clearChildren();
		ReelGrid grid = (ReelGrid) getSlot().getSkin().createFrameView().toComponent( oContainer, getSlot().getResourceContext());
		// The grid is laid out from stops, symbols and winning cells, and is attached to the new
		// controller below.
		grid.layoutReels( getSlotState().getReelStops(), getSlotState().getSymbolGrid(), getSlotState().getWinningCells());
		// rebuild reel controller
		oContainer = (Group) getSlot().getComponents().findById( SpinController.SLOT_KEY_REEL_CONTROLLER);
		oContainer.clearChildren();
		ReelController controller = (ReelController) getSlot().getSkin().createWildLayer().toComponent( oContainer, getSlot().getResourceContext());
		controller.attachBoard( grid);
		// console machen
		if( getSlot().getWinSwitcher().isRunning())
			getSlot().getWinSwitcher().reset();
		// The switcher is reset only while it is running, but it is always pointed at the new
		// controller.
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
		// The same rule as the end state: an unsettled result, a timed host and a ready model are
		// all required.
		return !getSlotState().isResultSettled() && getSlotState().getHost().isTimed()
					&& getSlotState().isReady();
	}
	
	protected void scheduleMore() {
		// Reapplies the console state, then queues moreTask with the win effects' order as the
		// scheduler argument. Enter only reaches this when that order is above zero.
		getSlot().getWinDisplay().reapplyState();
		getSlot().getScheduler().enqueueAfter( moreTask, getSlot().getWinEffects().getOrder());
	}

	protected void proceed() {
		// Reached directly from enter, or when moreTask runs.
		this.finish();
	}
	
	@Override
	public String toString() {
		return "GuiStateFreeGamesMore (" + getStateId() + ")";
	}

}
