/*
 * Holds the GUI while a gamble request is pending: entering only reapplies the win display's
 * state, with no animation, listener or leave() of its own.
 */
package com.rennonex.slot.client.gui.state;

import com.rennonex.slot.client.event.SlotEvent;
import com.rennonex.slot.client.paytable.SpinController;

public class GambleWaitingForServerState extends GuiState {

    public static final int stateId = GuiStateManager.nextId();

    public GambleWaitingForServerState(SpinController slot) {
        super(slot);
    }

    @Override
    public int getStateId() {
        return stateId;
    }

    @Override
    protected void enter(SlotEvent event) {
        getSlot().getWinDisplay().reapplyState();
    }

    @Override
    public String toString() {
        return "GuiStateGambleWaitingForServer (" + getStateId() + ")";
    }
}
