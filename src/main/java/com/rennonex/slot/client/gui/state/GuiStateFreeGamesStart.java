/*
 * Opens free games. Entering hides and locks the console, rebuilds the bet container, clears the
 * paytable and sets the start title and credits. If free games are already pending, it then
 * finishes at once. Otherwise it shows the won screen with the match count, plays the intro and
 * finishes. Leaving restarts the win effects and clears the title. It also rebuilds the reel group
 * with a padding taken from the reel strip, rebuilds the grid and controller, rewires the win
 * switcher and destroys the overlay.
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

public class GuiStateFreeGamesStart extends GuiState {
	
	/** the state machine key for this state */
	public static final int stateType = GuiStateManager.nextId();
	
	public GuiStateFreeGamesStart( SpinController slot) {
		super( slot);
	}
	
	@Override
	public int getStateId() {
		return stateType;
	}
	
	@Override
	protected void enter( SlotEvent event) {
		SlotReelModel session = getSlot().getSession();
		// console lifts into new mode
		GameConsole console = getSlot().getWinDisplay();
		console.applyStateWithAnimation( ConsoleState.ALL_HIDDEN);
		// bet stats display
		if( session.getSymbolCount() > 0 && !getSlot().getWinSwitcher().isRunning()) {
			getSlot().refreshBetDisplay();
			getSlot().presentSessionWins( true);
		}
		// rebuild bet container
		Group oContainer = (Group) getSlot().getComponents().findById( SpinController.SLOT_KEY_BET_CONTAINER);
		oContainer.clearChildren();
		getSlot().getSkin().createEmptyDecor().toComponent( oContainer, getSlot().getResourceContext());
		getSlot().updateBonusDisplay();
		
		Paytable table = (Paytable) getSlot().getComponents().findById( SpinController.PAYTABLE_ID);
		if( table != null && table.getChildCount() > 0)
			table.clearItems(table);
		// Locked here; GuiStateFreeGamesEnd unlocks it.
		console.setLocked( true);
		// balance and turn time update
		console.setBetAmount( 0.0, true);
		console.setTitle( getSlot().getResourceContext().localize( "${console_supergamestart}"));
		console.setCredits( getSlotState().getRatio());
		// continue already started free games or open the start screen
		if( getSlot().getSession().getPaySettings().getPendingCount() > 0)
			finish();
		else
			openStartScreen();
	}
	
	@Override
	protected void leave() {
		// reset bet stats and start them if needed
		getSlot().getWinEffects().stopCurrent();
		// The current effect is stopped, and the default effect starts only if nothing is playing
		// afterwards. Variant 3 also silences the effects.
		if( !getSlot().getWinEffects().isPlaying())
			getSlot().getWinEffects().playDefault();
		if( getSlotState().getVariant() == 3)
			getSlot().getWinEffects().setSilent( true);
		// rebuild reel group
		SlotReelModel session = getSlot().getSession();
		// Clears the start title set in enter.
		getSlot().getWinDisplay().setTitle( "");
		Group oContainer = (Group) getSlot().getComponents().findById( SpinController.SLOT_KEY_REEL_GROUP_CONTAINER);
		oContainer.clearChildren();
		ReelGroup oUnits = (ReelGroup) ((Group) getSlot().getSkin().createReels()
				.toComponent( oContainer, getSlot().getResourceContext())).findById( SpinController.SLOT_KEY_REEL_GROUP);
		oUnits.updateSymbols( session.getSymbolGrid(), session.getReelStops());
		oUnits.setShuffled( true);
		// apply the configured reel offset
		int new_offset = getSlotState().getReelStrip().getLines().length;
		if( new_offset != 0) {
			// Padding never shrinks. With 20 lines and a spin length of 15 the candidate is 5, so
			// a padding of 3 becomes 5 and a padding of 8 stays 8.
			oUnits.setPadding( Math.max( new_offset - oUnits.getSpinLength(), oUnits.getPadding()));
		}		
		// rebuild reel grid
		oContainer = (Group) getSlot().getComponents().findById( SpinController.SLOT_KEY_REEL_GRID);
		oContainer.clearChildren();
		ReelGrid grid = (ReelGrid) getSlot().getSkin().createFrameView().toComponent( oContainer, getSlot().getResourceContext());
		getSlot().refreshBetDisplay();
		// rebuild reel controller
		oContainer = (Group) getSlot().getComponents().findById( SpinController.SLOT_KEY_REEL_CONTROLLER);
		oContainer.clearChildren();
		ReelController controller = (ReelController) getSlot().getSkin().createWildLayer().toComponent( oContainer, getSlot().getResourceContext());
		// The new grid is attached to the new controller before the win switcher is pointed at
		// that controller.
		controller.attachBoard( grid);
		// console machen
		if( getSlot().getWinSwitcher().isRunning())
			getSlot().getWinSwitcher().reset();
		// Reset happens only while the switcher runs, but the highlighter is replaced either way.
		getSlot().getWinSwitcher().setHighlighter( controller);
		// turn off effects, select line number
		ReelLayout layout = (ReelLayout) getSlot().getComponents().findById( SpinController.SLOT_KEY_REEL_LAYOUT);
		layout.setRowsVisible( false, false); 
		layout.selectHighlight( false);
		// remove screen
		GuiObject.destroy( (Group) getSlot().getComponents().findById( SpinController.SLOT_KEY_OVERLAY));

	}

	// protected

	protected void openStartScreen() {
		// free games start screen
		Group oContainer = (Group) getSlot().getComponents().findById( SpinController.SLOT_KEY_MODAL);
		Log2.checkCondition( getSlot().getSkin().createFreeSpinsWonMessages() instanceof GridFrame, "freegamesstartendscreen is no freegamesstartendscreen");
		FormattedTextPage modal = (FormattedTextPage) getSlot().getSkin().createFreeSpinsWonMessages().toComponent( oContainer, getSlot().getResourceContext());
		modal.setFormatter( getSlot().getFormatter());
		// The modal shows the match count. finish follows playIntro directly, with no callback
		// awaited.
		modal.setDoubleValue( getSlot().getSession().getPaySettings().getMatchCount());
		getSlot().getWinEffects().playIntro();
		finish();
	}

	@Override
	public String toString() {
		return "GuiStateFreeGamesStart (" + getStateId() + ")";
	}

}
