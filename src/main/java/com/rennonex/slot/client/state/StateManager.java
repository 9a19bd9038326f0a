/*
 * Holds the registered client states and forwards calls to whichever one is current. States are
 * registered by id with addState and chosen with setState, which runs onEnter. The current state
 * then receives events, signals, activation, refresh and prepare through the forwarding methods.
 * Ids come from a static counter shared by every state class.
 */
package com.rennonex.slot.client.state;

import com.rennonex.logging.Log2;
import com.rennonex.slot.client.event.SlotEvent;
import java.util.Vector;

public final class StateManager {
	/**
	 * nextId pre-increments, so its first call returns 2. Each class gets its id when that class
	 * is initialized.
	 */
	private static int lastId = 1;

	public static int nextId() {
		return ++lastId;
	}

	private final Vector states = new Vector();
	private ClientState currentState;

	public void reset() {
		states.setSize(0);
		currentState = null;
	}

	public void setState(int stateToActivate) {
		setState(stateToActivate, null);
	}

	public void setState(int stateToActivate, SlotEvent arg) {
		ClientState newState = null;
		{
			final int s = states.size();
			for (int i = 0; i < s; ++i) {
				// Linear search by id; the first match wins.
				if (((ClientState) states.elementAt(i)).getStateId() == stateToActivate) {
					newState = (ClientState) states.elementAt(i);
					break;
				}
			}
		}
		if (newState == null) {
			Log2.checkCondition(false, "ClientState not found " + stateToActivate);
		} else {
			// Spin-requested is true only when the previous state was InitState.
			newState.setSpinRequested(currentState != null && currentState.getStateId() == InitState.STATE_ID);
			Log2.debug("[CLIENT]" + currentState + " -> " + newState);
			currentState = newState;
			// currentState is assigned before onEnter, so events forwarded during entry reach the
			// new state.
			currentState.onEnter(arg);
		}
	}

	public void addState(ClientState state) {
		final int s = states.size();
		for (int i = 0; i < s; ++i) {
			// A state whose id is already registered replaces the old one in the same position.
			if (((ClientState) states.elementAt(i)).getStateId() == state.getStateId()) {
				states.setElementAt(state, i);
				Log2.debug("replaced State " + state);
				return;
			}
		}
		states.addElement(state);
		Log2.debug("added State " + state);
	}

	public void handleEvent(SlotEvent event) {
		// These forwarders need a prior setState. Only getCurrentStateId handles the case of no
		// current state, returning -1.
		currentState.onEvent(event);
	}

	public void exitState() {
		currentState.onActivate();
	}

	public void sendMessage(int message) {
		currentState.onSignal(message);
	}

	public void updateState() {
		currentState.onRefresh();
	}

	public void refreshState() {
		currentState.prepare();
	}

	public int getCurrentStateId() {
		return currentState == null ? -1 : currentState.getStateId();
	}
}
