package com.rennonex.slot.client.gui.state;

import com.rennonex.android.main.GameActivity;
import com.rennonex.slot.client.event.SlotEvent;
import com.rennonex.slot.client.paytable.SpinController;
import com.rennonex.slot.client.state.StateManager;

public class GuiStateAfterCollectWin extends GuiState {

    /**
     * Takes its ID from StateManager; the other states here use GuiStateManager.
     */
    public static final int stateId = StateManager.nextId();
    
    
    /** Constructs an instance of this class.
     * @param kernel
     */

    public GuiStateAfterCollectWin( SpinController kernel ) {
        super( kernel );
    }


    
    
    @Override
    public int getStateId() {
        return stateId;
    }
    
    
    
    @Override
    protected void enter( SlotEvent causingEvent ) {
    	
        // When the feature listener does not take the state it ends at once. Otherwise it stays
        // and refreshes from the session.
        if (!GameActivity.getInstance().onFeatureEvent(this)) {
            finish();
        } else {
            getSlot().updateFromSession();
        }
    }



    @Override
    public String toString() {
        return "GuiStateAfterCollectWin (" + getStateId() + ")";
    }
}
