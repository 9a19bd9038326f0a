package com.rennonex.slot.client.gui.state;

/**
 * GuiStateManager reports onStateLeft after the old state's leave() and before the new state is
 * entered, and onStateEntered after enter(). onStateNotFound is sent for an unregistered id.
 */
public interface GuiStateListener {

    void onStateNotFound(int stateId);

    void onStateLeft(int stateId);

    void onStateEntered(int stateId);
}
