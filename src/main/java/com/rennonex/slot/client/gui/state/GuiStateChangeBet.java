/*
 * Sets the console up for changing the bet: on entry it resets the reels, sets the bet buttons and
 * title from the session, and if the stake or line count changed during the session refresh it
 * plays a win or idle sound before ending itself. While the state is active, reset and bet events
 * clear the paytable or refresh the sound, and every event refreshes the buttons. Leaving hides
 * the win rows and carries the shown win cells over to the row markers.
 */
package com.rennonex.slot.client.gui.state;

import com.rennonex.slot.client.core.ids.ConsoleState;
import com.rennonex.slot.client.SlotReelModel;
import com.rennonex.slot.client.event.SlotEvent;
import com.rennonex.slot.client.paytable.SpinController;
import com.rennonex.slot.client.gamepanel.GameConsole;
import com.rennonex.slot.client.gamepanel.ReelLayout;
import com.rennonex.slot.client.gamepanel.Paytable;
import com.rennonex.ui.widget.SoundClip;
import com.rennonex.ui.widget.SoundPlayer;

/**
 * The state for changing the bet of a game.
 */

public class GuiStateChangeBet extends GuiState {

    public static final int stateId = GuiStateManager.nextId();
    
    /** Constructs an instance of this class.
     * @param kernel
     */

    public GuiStateChangeBet( SpinController kernel ) {
        super( kernel );
    }

    /**
     * The console state is left alone while a stop is requested, but the auto play flag is still
     * set: true when nothing is spent or the balance is too low, false when a bet can be set up.
     */
    public static void updateBetButtons( SpinController kernel ) {
        SlotReelModel state = kernel.getSession();
        GameConsole suite = kernel.getWinDisplay();
        
        suite.setSoundEnabled( state.getHost().isTimed() && state.getHost().isAudioOn() );
        
        if (state.getSpent() == 0) {
            if (!state.isStopRequested()) {
                suite.applyStateWithAnimation(ConsoleState.START_DISABLED);
            }
            suite.setAutoPlayActive(true);
        } else if (state.isBalanceTooLow()) {
            if (!state.isStopRequested()) {
                suite.applyStateWithAnimation(ConsoleState.START_BLOCKED);
            }
            suite.setAutoPlayActive(true);
        } else {
            if (!state.isStopRequested()) {
                suite.applyStateWithAnimation(ConsoleState.BET_SETUP);
            }
            suite.setAutoPlayActive( false );
        }
    }

    
    @Override
    public int getStateId() {
        return stateId;
    }

    @Override
    protected void enter(SlotEvent causingEvent) {
    	getSlot().resetReels();
    	
        GameConsole suite = getSlot().getWinDisplay();
        // Stake and line count are read before updateFromSession so the values after it can be
        // compared.
        int stake = suite.getStake();
        int lines = suite.getLineCount();
        
        getSlot().getWinDisplay().setSoundEnabled( getSlot().getSession().getHost().isTimed() && getSlot().getSession().getHost().isAudioOn() );
        
        updateBetButtons(getSlot());
        
        suite.setBetAmount( 0, true );
        suite.setTitle(getSlot().getResourceContext().localize("${console_beforespintext}"));

        getSlot().updateFromSession();
        getSlot().updateBonusDisplay();

        SoundPlayer player = getSlot().getResourceContext().getSoundPlayer();
       
        if (player != null && getSlot().getSession().getHost().isTimed()) {
            int newStake = suite.getStake();
            int newLines = suite.getLineCount();
            
            if (newStake != stake || newLines != lines) {
                // A stake increase plays the win sound only when the last reel has stopped, a line
                // increase only when the last stop is reached; for example stake 10 to 20 with the
                // last reel stopped plays the win sound, while 20 to 10 plays the idle sound.
                boolean playWin = (newStake > stake) && suite.isLastReelStopped();
                playWin = playWin || ((newLines > lines) && suite.isLastStopReached());
                
                SoundClip clip;
                
                // Falls back to the idle sound when there is no win sound; a null clip plays
                // nothing.
                if (playWin && suite.getWinSound() != null) {
                    clip = suite.getWinSound();
                } else {
                    clip = suite.getIdleSound();
                }
                
                if (clip != null) {
                    player.play(clip);
                }
            }
        }
        
        finish();
    }


    
    @Override
    protected void onSlotEvent(SlotEvent evt) {

    	if (evt.getType() == SlotEvent.RESET_REELS) {
    		Paytable paytable =  (Paytable)getSlot().getComponents().findById(SpinController.PAYTABLE_ID );
    		if (paytable != null) {
    			paytable.clearItems(paytable);
    		}
    	}
    	else if (evt.getType() == SlotEvent.BET_UPDATED || evt.getType() == SlotEvent.BET_STAKE_UPDATED) {
    		getSlot().getWinDisplay().setSoundEnabled( getSlotState().getHost().isTimed() && getSlotState().getHost().isAudioOn() );
    	}
    	
    	

    	updateBetButtons( getSlot() );
    }



    @Override
    protected void leave() {
    	
    	ReelLayout layout = (ReelLayout) getSlot().getComponents().findById( SpinController.WIN_LAYOUT_ID );

    	layout.setRowsVisible( false, false );
    	
    	GameConsole suite = getSlot().getWinDisplay();
    	suite.setTitle("");
    	suite.setAutoPlayActive(false);
    	suite.setSoundEnabled( getSlot().getSession().getHost().isTimed() && getSlot().getSession().getHost().isAudioOn() );

    	ReelLayout markerLayout = (ReelLayout) getSlot().getComponents().findById( SpinController.MARKER_LAYOUT_ID );

    	// Runs before setAllVisible(false) so it still reads which win cells were shown, keeping a
    	// marker visible for each such row below the reel height.
    	for (int i = 0; i < getSlot().getSession().getReelHeight(); i++) {
    		if (layout.isCellShown( i )) {
    			markerLayout.setMarkerVisible( i, true );
    		}
    	}

    	layout.setAllVisible(false);
    }

    

    @Override
    public String toString() {
        return "GuiStateChangeBet (" + getStateId() + ")";
    }
}
