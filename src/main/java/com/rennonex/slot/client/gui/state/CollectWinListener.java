/*
 * Listens to the win display while a win is collected: on reset it ends the owning state at once
 * when the session holds no value, otherwise it runs itself a second later to show that value as a
 * line payout, and when the display reports an index equal to the value it queues the state's exit
 * one second later.
 */
package com.rennonex.slot.client.gui.state;

import com.rennonex.slot.client.PayoutMeter;
import com.rennonex.slot.client.gamepanel.ReelMap;
import com.rennonex.slot.client.gamepanel.RowListener;
import com.rennonex.ui.widget.StatefulSprite;

class CollectWinListener implements RowListener, Runnable {

    private final GuiStateCollectWin owner;
    
    CollectWinListener(GuiStateCollectWin owner) {
        this.owner = owner;
    }
    
    
    @Override
    public void reset() {
        if (owner.getSlot().getSession().computeTotalValue(true) > 0) {
            owner.getSlot().getScheduler().enqueueAfter(this , 1000);
        } else {
            owner.finish();
        }
    }

    
    @Override
    public void setOffset( int offset ) {
    }
    
    @Override
    public void setStyle( StatefulSprite state ) {
    }

    
    @Override
    public void showSymbol( ReelMap symbol, boolean start ) {
    }


    @Override
    public void setSpeed( int time ) {
    }


    @Override
    public void selectIndex( int index ) {
    }


    @Override
    public void setDelay( int index ) {
    	
    	// The index is compared with the session's value as read at call time; any other index
    	// leaves the state running.
    	if (index == owner.getSlot().getSession().computeTotalValue(true)) {
            owner.getSlot().getScheduler().enqueueAfter(new StateExitTask(owner), 1000);
    	}
    }

    @Override
    public void run() {
        int total = owner.getSlot().getSession().computeTotalValue(true);
        PayoutMeter payoutMeter = owner.getSlot().getSession().getPayoutMeter();
        
    	owner.getSlot().getWinDisplay().showPayout(0, payoutMeter.getTierLabel(), false);
    	owner.getSlot().getWinDisplay().showLinePayout(total, payoutMeter.getTierLabel(), false);
    }
}
