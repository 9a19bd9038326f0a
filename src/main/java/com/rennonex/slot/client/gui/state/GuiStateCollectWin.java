/*
 * Animates moving the session's win into the win display: entry computes the win, picks a collect
 * console state, and counts the win and bet displays over a delay scaled to the win per grid cell,
 * registering a CollectWinListener that drives the exit. onExit snaps both displays to their final
 * values, shows the payouts and ends the state, while leave turns pending win effects off and
 * removes the listener.
 */
package com.rennonex.slot.client.gui.state;

import com.rennonex.slot.client.core.ids.ConsoleState;
import com.rennonex.slot.client.PayoutMeter;
import com.rennonex.slot.client.event.SlotEvent;
import com.rennonex.slot.client.paytable.SpinController;

/**
 * The state animating the collection of a win into the win display.
 */

public class GuiStateCollectWin extends GuiState {

    public static final int stateId = GuiStateManager.nextId();
    
    
    private CollectWinListener listener;
    /**
     * Spent amount plus win, kept from enter so onExit can set the win display to its final value
     * at once.
     */
    private double totalWin;
    
    /** Constructs an instance of this class.
     * @param kernel
     */

    public GuiStateCollectWin( SpinController kernel ) {
        super( kernel );
    }

    
    /**
     * Grows with the square root of the amount, with amounts below 1 treated as 1 and the result
     * capped at 7000 ms: 0.5 gives 750, 4 gives 1250, and amounts above about 182 hit the cap.
     */
    private int computeCollectDelay(double amount) {
        int ms = (int)(Math.sqrt((amount < 1) ? 1 : amount)*500) + 250;
        if (ms > 7000) {
            ms = 7000;
        }
        
        return ms;
    }
    
    
    @Override
    public int getStateId() {
        return stateId;
    }
    
    @Override
    protected void enter(SlotEvent causingEvent) {

    	double win = getSlot().getSession().computeTotalWeight(true);
    	totalWin = getSlot().getSession().getSpent()+win;

    	// With no win the state ends at once and no listener is registered.
    	if (win == 0) {
    		finish();
    	}
    	
    	else {
    		listener = new CollectWinListener(this);    		
    		getSlot().getWinDisplay().addListener(listener);

    		if (getSlot().getSession().isReady()) {
    			getSlot().getWinDisplay().applyStateWithAnimation( ConsoleState.AUTO_PLAY_COLLECT_SKIP );
    		}
    		else if (getSlot().getSession().isAutoStop()) {
    			getSlot().getWinDisplay().applyStateWithAnimation(ConsoleState.COLLECT_SKIP_ONLY);
    		}
    		else {
    			getSlot().getWinDisplay().applyStateWithAnimation(ConsoleState.COLLECT_ONLY);
    		}
    		
    		getSlot().getWinEffects().applyPending(true);

    		// The win is averaged over the grid cells first, e.g. 100 on a 5 by 3 grid gives about
    		// 6.67 and a delay of 1540 ms.
    		int ms = computeCollectDelay(win/(getSlot().getSession().getReelWidth()*getSlot().getSession().getReelHeight()));
    		
    		double total = win + getSlot().getSession().getSpent();
    		getSlot().getWinDisplay().setWinAmount(total, false, ms);

    		if (!getSlot().getSession().isReady() || getSlot().getSession().computeTotalValue(true) != 0) {
	    		getSlot().getWinDisplay().setBetAmount(0, false, ms);
    		}
    	}
    }

    @Override
    protected void onExit() {
    	getSlot().getWinDisplay().removeListener(listener);
    	
    	getSlot().getWinDisplay().setWinAmount(totalWin, true);
    	getSlot().getWinDisplay().setBetAmount(0, true);

    	PayoutMeter payoutMeter = getSlot().getSession().getPayoutMeter();
		int total = getSlot().getSession().computeTotalValue(true);
    	getSlot().getWinDisplay().showPayout(0, payoutMeter.getTierLabel(), true);
    	getSlot().getWinDisplay().showLinePayout(total, payoutMeter.getTierLabel(), true);

    	getSlot().getWinDisplay().reapplyState();

    	finish();
    }


    @Override
    protected void leave() {
    	getSlot().getWinEffects().applyPending( false );
    	
    	if (getSlot().getSession().isReady()) {
    		getSlot().getWinDisplay().setBetAmount(0, true);
    	}
    	
    	getSlot().getWinDisplay().removeListener(listener);
    	listener = null;
    }
    
    

    @Override
    public String toString() {
        return "GuiStateCollectWin (" + getStateId() + ")";
    }
}
