/*
 * Prepares the console for the next spin: on entry it shows a row marker for each reel row,
 * presents the session's wins unless the win switcher is already running, refreshes the title text
 * and button states from the session and then ends itself. The two static helpers let other code
 * refresh text and buttons from a SpinController without entering the state. While the state is
 * active, each slot event refreshes the buttons, and leaving jumps win animations to their end and
 * hides the marker and win rows.
 */
package com.rennonex.slot.client.gui.state;

import com.rennonex.slot.client.core.ids.ConsoleState;
import com.rennonex.slot.client.SlotReelModel;
import com.rennonex.slot.client.event.SlotEvent;
import com.rennonex.slot.client.paytable.SpinController;
import com.rennonex.slot.client.gamepanel.GameConsole;
import com.rennonex.slot.client.gamepanel.ReelLayout;
import com.rennonex.slot.client.gamepanel.Paytable;
import com.rennonex.util.Utils;

/**
 * The state before a spin: updates the console text and buttons for the next spin.
 */

public class GuiStateBeforeSpin extends GuiState {

	public static final int stateId = GuiStateManager.nextId();

	/** Constructs an instance of this class.
	 * @param kernel
	 */

	public GuiStateBeforeSpin(SpinController kernel) {
		super(kernel);
	}

    /**
     * Changes nothing while the session is ready; otherwise the bet is cleared and the title
     * becomes a super game or bonus game message when matches exist but are not all matched, or
     * the before-spin text when there are none.
     */
    public static void updateWinText( SpinController kernel ) {
        SlotReelModel state = kernel.getSession();
        GameConsole suite = kernel.getWinDisplay();
        
        if (!kernel.getSession().isReady()) {
            suite.setBetAmount(0, true);
            
            if (state.getPaySettings().hasMatches() && !kernel.getSession().getPaySettings().isAllMatched()) {
                // A payout meter maximum above zero selects the super game message instead of the
                // bonus game text.
                boolean superGame = state.getPayoutMeter().getMaximum() > 0;
                
                String message = null;
                if (superGame) {
                    message = kernel.getResourceContext().localize( "${console_supergamestart}" );
                } else {
                    message = kernel.getResourceContext().localize( "${console_bonusgametext}" );
                    // The placeholders are filled in order, for example 3 pending and 5 matches
                    // turn #0 into 3 and #1 into 5.
                    message = Utils.replaceFirst( message, "#0", kernel.getSession().getPaySettings().getPendingCount() + "" );
                    message = Utils.replaceFirst( message, "#1", kernel.getSession().getPaySettings().getMatchCount() + "" );
                }
                
                suite.setTitle( message );
            }
            else if (!kernel.getSession().isReady()) {
                String text = kernel.getResourceContext().localize("${console_beforespintext}");
                suite.setTitle(text);
            }
        }
    }


    /**
     * Chooses one console state by priority: ready session, then unfinished matches, then nothing
     * spent, then a balance too low, then idle; only the last three also set the auto play flag,
     * true unless idle.
     */
    public static void updateWinButtons( SpinController kernel ) {
        SlotReelModel state = kernel.getSession();
        GameConsole suite = kernel.getWinDisplay();
        
        // Sound is on only when the host is timed and its audio is on; the same expression recurs
        // in leave and in GuiStateChangeBet.
        suite.setSoundEnabled(state.getHost().isTimed() && state.getHost().isAudioOn());

       if (state.isReady()) {
            if (state.getHost().getBalance() >= 1000) {
                suite.applyStateWithAnimation(ConsoleState.AUTO_PLAY);
            } else {
                suite.applyStateWithAnimation(ConsoleState.AUTO_PLAY);
            }
        } else if (state.getPaySettings().hasMatches() && !kernel.getSession().getPaySettings().isAllMatched()) {
            suite.applyStateWithAnimation( ConsoleState.BET_LOCKED );
        } else if (state.getSpent() == 0) {
            suite.applyStateWithAnimation(ConsoleState.START_DISABLED);
            suite.setAutoPlayActive(true);
        } else if (state.isBalanceTooLow()) {
            suite.applyStateWithAnimation(ConsoleState.START_BLOCKED);
            suite.setAutoPlayActive(true);
        } else {
            suite.applyStateWithAnimation(ConsoleState.IDLE);
            suite.setAutoPlayActive(false);
        }
    }


    
    @Override
    public int getStateId() {
        return stateId;
    }

    @Override
    protected void enter(SlotEvent causingEvent) {

    	SlotReelModel state = getSlot().getSession();

    	// All markers are hidden first so that only rows below the session's reel height end up
    	// visible.
    	ReelLayout markers = (ReelLayout) getSlot().getComponents().findById(SpinController.MARKER_LAYOUT_ID );
    	markers.setAllVisible(false);

    	for (int i = 0; i < state.getReelHeight(); i++) {
    		markers.setMarkerVisible( i, true );
    	}

    	if (state.getSymbolCount() > 0 && !getSlot().getWinSwitcher().isRunning()) {
    		getSlot().refreshBetDisplay();
    		getSlot().presentSessionWins(true);
    	}

    	getSlot().updateFromSession();

    	updateWinText(getSlot());
    	updateWinButtons(getSlot());

    	getSlot().updateBonusDisplay();

    	// The state ends right after setup by posting a finish task; events that arrive before
    	// that task runs still reach onSlotEvent.
    	finish();
    }

    
    @Override
    protected void onSlotEvent(SlotEvent event) {

    	if (event.getType() == SlotEvent.RESET_REELS) {
            Paytable paytable = (Paytable) getSlot().getComponents().findById(SpinController.PAYTABLE_ID );

            // The reels are reset only when a paytable component exists.
            if (paytable != null) {
                paytable.clearItems(paytable);
                getSlot().resetReels();
            }
        }

        updateWinButtons(getSlot());
    }


    @Override
    protected void leave() {

    	// A running win switcher is jumped to its end before the marker and win rows are hidden.
    	if (getSlot().getWinSwitcher().isRunning()) {
    		getSlot().getWinSwitcher().skipToEnd();
    	}
    	
        ReelLayout layout = (ReelLayout) getSlot().getComponents().findById( SpinController.MARKER_LAYOUT_ID );
        layout.setRowsVisible( false, false );
        layout.selectHighlight(false);
        
    	ReelLayout winLayout = (ReelLayout) getSlot().getComponents().findById(SpinController.WIN_LAYOUT_ID );
    	winLayout.setRowsVisible( false, false );

        
        getSlot().getWinDisplay().updateCounters(getSlot().getSession().getSelected());

        getSlot().getWinDisplay().setSoundEnabled(getSlot().getSession().getHost().isTimed() && getSlot().getSession().getHost().isAudioOn());
    }



    @Override
    public String toString() {
        return "GuiStateBeforeSpin (" + getStateId() + ")";
    }

}
