/*
 * Spins the reels for one round in two phases. onEnter resets the flags, queues the spinning GUI
 * state, starts the spin on the bank when a round is active, marks the host busy and sends an
 * empty PAID message. prepare then switches to phase 1 and queues the stopping GUI state, whose
 * signal calls goToNextState. A spin input during phase 0 is passed to the view and makes prepare
 * flush signals at once; in phase 1 it flushes them immediately. goToNextState picks win
 * animations, free games or the open-round check from the game data.
 */
package com.rennonex.slot.client.state;

import com.rennonex.slot.client.SlotController;
import com.rennonex.slot.client.command.IntCommand;
import com.rennonex.slot.client.event.SlotEvent;
import com.rennonex.slot.client.event.Message;
import com.rennonex.slot.client.gui.state.ReelsSpinningState;
import com.rennonex.slot.client.gui.state.ReelsStoppingState;

public class SpinningState extends ClientState {
	/**
	 * 0 from entry until prepare and 1 after; each signal is acted on only in the phase that
	 * expects it.
	 */
	private int phase;
	private boolean bonusPending;
	/**
	 * Only the first STOP_AUTO, or the first accepted SPIN, per visit is handled.
	 */
	private boolean eventHandled;

	void startSpin() {
		getBank().handle(new IntCommand());
	}

	@Override
	protected void onSignal(int messageType) {
		if (phase == 0 && messageType == ReelsSpinningState.STATE_ID) {
			getBank().setSpinEnabled(false);
		}

		if (phase == 1 && messageType == ReelsStoppingState.STATE_ID) {
			getBank().setSpinEnabled(false);
			goToNextState();
		}
	}

	@Override
	protected void onEvent(SlotEvent event) {
		if (!eventHandled) {
			if (event.getType() == SlotEvent.STOP_AUTO) {
				eventHandled = true;
				getClient().setAutoplay(false);
			} else if (event.getType() == SlotEvent.SPIN && getGameData().getHost().canBet()
					&& getGameData().computeTotalWeight(false) < 1000) {
				eventHandled = true;
				if (phase == 0) {
					bonusPending = true;
					getClient().getView().dispatchInput(event);
				} else {
					flushSignals();
				}
			}
		}
	}

	@Override
	protected void onEnter(SlotEvent event) {
		phase = 0;
		bonusPending = false;
		eventHandled = false;
		getBank().setSpinEnabled(true);
		startSpinVisual();
		getBank().setAutoplay(true);
		// startSpin is overridable; the free-games subclass sends a CountCommand instead.
		if (getGameData().getHost().isRoundActive()) {
			startSpin();
		}
		getGameData().getHost().setBusy(true);
		reportStatus("SPINNING");
		Message e = new Message(SlotEvent.MESSAGE, "PAID", "");
		getClient().getEventBus().send(e);
	}

	@Override
	protected void onActivate() {
	}

	@Override
	public int getStateId() {
		return STATE_ID;
	}

	public static final int STATE_ID = StateManager.nextId();

	@Override
	protected void prepare() {
		// prepare acts only once per visit, so later refreshes do nothing.
		if (phase == 0) {
			phase = 1;
			getBank().setSpinEnabled(true);
			getBank().setAutoplay(false);
			queueSignal(ReelsStoppingState.STATE_ID);
			if (bonusPending) {
				flushSignals();
			}
		}
	}

	protected void goToNextState() {
		// Symbols take priority. Otherwise all-matched pay settings and no matches both go to the
		// open-round check, and partial matches go to free-games before-spin.
		if (getGameData().getSymbolCount() > 0) {
			dispatchSignal(ClientStateWinAnimations.WIN_ANIMATIONS_STATE);
		} else if (getGameData().getPaySettings().hasMatches()) {
			if (getGameData().getPaySettings().isAllMatched()) {
				dispatchSignal(ClientStateCheckingForOpenRound.ID);
			} else {
				dispatchSignal(ClientStateFreeGamesBeforeSpin.ID);
			}
		} else {
			dispatchSignal(ClientStateCheckingForOpenRound.ID);
		}
	}

	protected void startSpinVisual() {
		queueSignal(ReelsSpinningState.STATE_ID);
	}

	public SpinningState(SlotController client) {
		super(client);
	}

	@Override
	public String toString() {
		return "ClientStateSpinning (" + getStateId() + ")";
	}
}
