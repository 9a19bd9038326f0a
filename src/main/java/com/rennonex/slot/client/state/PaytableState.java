/*
 * Shows a paytable screen and decides how play resumes from it. onEnter marks a stop as requested,
 * sending a BaseCommand if one was not already requested, and queues the opening GUI state. Input
 * is accepted only in phase 1, which only the opening and next-page signals set. Spin and
 * auto-spin set paid and close the screen; collect, or a win counter reaching its target, sends a
 * BaseCommand and closes it; bonus pick and next page turn the page. On closing, an unpaid visit
 * returns to a before-spin state chosen by reel count, and a paid one goes through chooseNext.
 */
package com.rennonex.slot.client.state;

import com.rennonex.slot.client.SlotController;
import com.rennonex.slot.client.command.BaseCommand;
import com.rennonex.slot.client.event.SlotEvent;
import com.rennonex.slot.client.event.IndexedEvent;
import com.rennonex.slot.client.gui.state.GuiStateChangeBet;
import com.rennonex.slot.client.gui.state.PaytableClosingState;
import com.rennonex.slot.client.gui.state.PaytableNextState;
import com.rennonex.slot.client.gui.state.PaytableOpenState;
import com.rennonex.slot.client.gui.state.PaytableOpeningState;

public class PaytableState extends ClientStateChangeBetBase {
	/**
	 * 1 while the open screen takes input, 0 otherwise. Each accepted action resets it to 0, so
	 * only one is taken before the next opening or next-page signal.
	 */
	private int phase;
	/**
	 * Set by spin or auto-spin; on closing it chooses between chooseNext and showPaytable.
	 */
	private boolean paid;

	public PaytableState(SlotController client) {
		super(client);
	}

	@Override
	protected void onSignal(int messageType) {
		if (messageType == PaytableOpeningState.STATE_ID) {
			phase = 1;
			getBank().setSpinEnabled(false);
			queueSignal(PaytableOpenState.STATE_ID);
		} else if (messageType == PaytableNextState.STATE_ID) {
			phase = 1;
			queueSignal(PaytableOpenState.STATE_ID);
		} else if (messageType == PaytableClosingState.STATE_ID) {
			// Closing clears the stop request that onEnter set.
			getGameData().setStopRequested(false);
			getBank().setSpinEnabled(false);
			if (!paid) {
				showPaytable();
			} else {
				chooseNext();
			}
		} else if (messageType == GuiStateChangeBet.stateId) {
			queueSignal(PaytableOpenState.STATE_ID);
		}
	}

	@Override
	protected void onEvent(SlotEvent event) {
		if (phase == 1) {
			// A spin is taken only when betting is allowed and the host is not already spinning.
			// Otherwise it falls through to the base-class handling further down.
			if (event.getType() == SlotEvent.SPIN && getGameData().getHost().canBet() && !getGameData().getHost().isSpinning()) {
				paid = true;
				phase = 0;
				getBank().setSpinEnabled(true);
				queueSignal(PaytableClosingState.STATE_ID);
			} else if (event.getType() == SlotEvent.AUTO_SPIN && getGameData().getHost().canBet()
					&& !getGameData().getHost().isSpinning()) {
				getClient().setAutoplay(true);
				getClient().tickAutoplay();
				paid = true;
				phase = 0;
				getBank().setSpinEnabled(true);
				queueSignal(PaytableClosingState.STATE_ID);
			} else if (event.getType() == SlotEvent.COLLECT) {
				phase = 0;
				getBank().setSpinEnabled(true);
				getBank().handle(new BaseCommand());
				queueSignal(PaytableClosingState.STATE_ID);
			} else if (event.getType() == SlotEvent.BONUS_PICK) {
				phase = 0;
				queueStateWith(PaytableNextState.STATE_ID, event);
			} else if (event.getType() == SlotEvent.NEXT_PAGE) {
				phase = 0;
				queueStateWith(PaytableNextState.STATE_ID, event);
			} else if (event.getType() != SlotEvent.WIN_UPDATE && event.getType() != SlotEvent.WIN_END) {
				super.onEvent(event);
			} else if (event.getType() == SlotEvent.WIN_UPDATE && event instanceof IndexedEvent
					&& ((IndexedEvent) event).getValue() == ((IndexedEvent) event).getTarget()) {
				phase = 0;
				getBank().setSpinEnabled(true);
				getBank().handle(new BaseCommand());
				queueSignal(PaytableClosingState.STATE_ID);
			} else {
				queueSignal(PaytableOpenState.STATE_ID);
			}
		}
	}

	@Override
	protected void onEnter(SlotEvent event) {
		paid = false;
		phase = 0;
		getBank().setSpinEnabled(true);
		// The BaseCommand is sent only when no stop was already requested, so entering with the
		// flag set skips it.
		if (!getGameData().isStopRequested()) {
			getGameData().setStopRequested(true);
			getBank().handle(new BaseCommand());
		}
		queueSignal(PaytableOpeningState.STATE_ID);
		// Reel count 5 reports the bonus status and others report ready; showPaytable uses the
		// same test to pick its target.
		if (getGameData().getReelCount() == 5) {
			reportStatus("BONUS_GAME");
		} else {
			reportStatus("READY");
		}
	}

	@Override
	protected void onActivate() {
		queueSignal(PaytableOpenState.STATE_ID);
	}

	@Override
	public int getStateId() {
		return STATE_ID;
	}

	public static final int STATE_ID = StateManager.nextId();

	@Override
	protected void prepare() {
	}

	protected void showPaytable() {
		if (getGameData().getReelCount() == 5) {
			dispatchSignal(ClientStateFreeGamesBeforeSpin.ID);
		} else {
			dispatchSignal(ClientStateBeforeSpin.ID);
		}
	}

	@Override
	public String toString() {
		return "ClientStatePaytable (" + getStateId() + ")";
	}
}
