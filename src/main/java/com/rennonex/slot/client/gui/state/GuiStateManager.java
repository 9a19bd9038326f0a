/*
 * Keeps the registered GUI states by id and switches between them, reporting each step to
 * listeners. setState finds the target by id, calls leave() on the current state, sends
 * onStateLeft, then calls enter(evt) on the new state and sends onStateEntered. An unknown id
 * sends onStateNotFound instead and leaves the current state unchanged. dispatchInput, update and
 * toString dereference the current state, so setState must have run first.
 */
package com.rennonex.slot.client.gui.state;

import com.rennonex.slot.client.event.SlotEvent;
import com.rennonex.logging.Log2;
import java.util.Vector;

public final class GuiStateManager {

    private final Vector states;
    private final Vector listeners;
    private GuiState current;
    /**
     * The counter is static and shared by every state class; because nextId pre-increments, the
     * first id is 1001, so ids never collide with the -1 that getCurrentId returns when no state
     * is set.
     */
    private static int idCounter = 1000;

    public static int nextId() {
        return ++idCounter;
    }

    public GuiStateManager() {
        states = new Vector();
        listeners = new Vector();
    }

    private void notifyEntered(int stateId) {
        int sz = listeners.size();
        for (int i = 0; i < sz; i++) {
            ((GuiStateListener) listeners.elementAt(i)).onStateEntered(stateId);
        }
    }

    private void notifyLeft(int stateId) {
        int sz = listeners.size();
        for (int i = 0; i < sz; i++) {
            ((GuiStateListener) listeners.elementAt(i)).onStateLeft(stateId);
        }
    }

    public int getCurrentId() {
        return current == null ? -1 : current.getStateId();
    }

    public void setState(int guiStateId) {
        setState(guiStateId, null);
    }

    public void setState(int guiStateId, SlotEvent evt) {
        GuiState next = null;
        int sz = states.size();
        for (int i = 0; i < sz; i++) {
            if (((GuiState) states.elementAt(i)).getStateId() == guiStateId) {
                next = (GuiState) states.elementAt(i);
                break;
            }
        }

        if (next == null) {
            // Nothing is left or entered here, so if execution continues past the check the
            // previous state stays current.
            Log2.checkCondition(false, "GuiState not found " + guiStateId);
            notifyNotFound(guiStateId);
        } else {
            Log2.debug("[GUI] " + current + " -> " + next.toString());

            if (current != null) {
                current.leave();
                notifyLeft(current.getStateId());
            }
            // current is switched before enter() runs, so getCurrentId already returns the new id
            // during enter. Setting the current id again leaves and re-enters the same instance.
            current = next;
            current.enter(evt);

            notifyEntered(current.getStateId());
        }
    }

    /**
     * Reports the state with this id as done (GuiState.finish): the listeners hear it as an id this
     * manager does not switch to, and the slot controller hands it on to its client state as a signal.
     */
    public void finishState(int guiStateId) {
        notifyNotFound(guiStateId);
    }

    public void addState(GuiState s) {
        int sz = states.size();
        for (int i = 0; i < sz; i++) {
            // Registering a state whose id already exists replaces the old entry in place, so ids
            // stay unique. If the replaced state is the current one, current still refers to the
            // old object.
            if (((GuiState) states.elementAt(i)).getStateId() == s.getStateId()) {
                states.setElementAt(s, i);
                Log2.debug("replaced State " + s);
                return;
            }
        }
        states.addElement(s);
        Log2.debug("added gui State " + s);
    }

    public void addListener(GuiStateListener listener) {
        listeners.addElement(listener);
    }

    public final void dispatchInput(SlotEvent event) {
        current.onSlotEvent(event);
    }

    public void setEnabled(boolean enable) {
        if (current != null) {
            current.onSpinChanged(enable);
        }
    }

    public final void update() {
        current.onExit();
    }

    void notifyNotFound(int guiStateId) {
        int sz = listeners.size();
        for (int i = 0; i < sz; i++) {
            ((GuiStateListener) listeners.elementAt(i)).onStateNotFound(guiStateId);
        }
    }

    /**
     * The current state is dropped without its leave() being called. Both lists are emptied, so
     * states and listeners must be added again before the next setState.
     */
    public void reset() {
        current = null;                 // reset current state
        if (states != null) {
            states.removeAllElements();
        }
        if (listeners != null) {
            listeners.removeAllElements();
        }
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("CurrentGUIState: ");
        sb.append(current.toString());
        return sb.toString();
    }
}
