/*
 * Runs the gamble step after a win. onEnter either asks the server first or opens the gamble
 * screen, and onSignal walks the GUI through the opening, open, show-win, show-lost, closing and
 * after-collect states. Colour picks and a gamble start send a command to the bank and set
 * resolved, which blocks further input until a GUI signal clears it. Collect and auto-spin send a
 * StartCommand, queue the collect-win GUI state and broadcast a PAID message with the total
 * weight. prepare, run on refresh, uses the flags and the reel count to reopen the screen, close
 * it, or show the win or the loss.
 */
package com.rennonex.slot.client.state;

import com.rennonex.logging.Log2;
import com.rennonex.slot.client.SlotController;
import com.rennonex.slot.client.command.CharCommand;
import com.rennonex.slot.client.command.EndCommand;
import com.rennonex.slot.client.command.ResetCommand;
import com.rennonex.slot.client.command.StartCommand;
import com.rennonex.slot.client.event.SlotEvent;
import com.rennonex.slot.client.event.Message;
import com.rennonex.slot.client.gui.state.GambleShowLostState;
import com.rennonex.slot.client.gui.state.GambleShowWinState;
import com.rennonex.slot.client.gui.state.GambleWaitingForServerState;
import com.rennonex.slot.client.gui.state.GuiStateAfterCollectWin;
import com.rennonex.slot.client.gui.state.GuiStateCollectWin;
import com.rennonex.slot.client.gui.state.GuiStateGambleScreenClosing;
import com.rennonex.slot.client.gui.state.GuiStateGambleScreenOpen;
import com.rennonex.slot.client.gui.state.GuiStateGambleScreenOpening;

public class GambleState extends ClientStatePostRound {

	public GambleState(SlotController client) {
		super(client);
	}

	/**
	 * Set when the collect-win GUI state signals; prepare then closes the screen instead of
	 * showing a result.
	 */
	private boolean entered;
	/**
	 * Limits the collect payment to one per visit; a second collect only flushes signals.
	 */
	private boolean paidOnce;
	/**
	 * Set when onEnter takes the reel-count-11 path; prepare clears it and opens the screen.
	 */
	private boolean gambling;
	/**
	 * While true, picks, gamble start, collect and auto-spin are ignored. onEnter starts it true,
	 * and the opening, show-win and show-lost signals clear it.
	 */
	private boolean resolved;

	@Override
	protected void onSignal(int messageType) {
		if (messageType == GuiStateGambleScreenOpening.STATE_ID) {
			resolved = false;
			getBank().setSpinEnabled(false);
			// The opening signal re-arms input and moves the GUI on to the open screen.
			queueSignal(GuiStateGambleScreenOpen.stateType);
		} else if (messageType == GuiStateGambleScreenClosing.STATE_ID) {
			queueSignal(GuiStateAfterCollectWin.stateId);
		} else if (messageType == GuiStateAfterCollectWin.stateId) {
			getBank().setSpinEnabled(false);
			advance();
		} else if (messageType == GuiStateCollectWin.stateId) {
			entered = true;
			getBank().setSpinEnabled(false);
		} else if (messageType == GambleShowLostState.STATE_ID) {
			resolved = false;
			queueSignal(GuiStateGambleScreenClosing.STATE_ID);
		} else if (messageType == GambleShowWinState.STATE_ID) {
			resolved = false;
			getBank().setSpinEnabled(false);
			queueSignal(GuiStateGambleScreenOpen.stateType);
		}
	}

	@Override
	protected void onEvent(SlotEvent event) {
		if (event.getType() == SlotEvent.STOP_AUTO) {
			getClient().setAutoplay(false);
		}
		// Win counter events reach the view only while its current GUI state is the open gamble
		// screen.
		if (getClient().getView().getCurrentId() == GuiStateGambleScreenOpen.stateType) {
			if (event.getType() == SlotEvent.WIN_UPDATE || event.getType() == SlotEvent.WIN_END) {
				getClient().getView().dispatchInput(event);
			}
		}
		if (getGameData().getHost().canBet() && !resolved) {
			// Colour picks count only when the special reels report extra amounts. PICK_BLACK and
			// PICK_BLACK_ALT both send 'b'.
			if (getGameData().getSpecialReels().hasExtraAmounts()) {
				if (event.getType() == SlotEvent.PICK_BLACK || event.getType() == SlotEvent.PICK_BLACK_ALT) {
					resolved = true;
					getClient().getView().dispatchInput(event);
					getBank().setAutoplay(true);
					getBank().handle(new CharCommand('b'));
				} else if (event.getType() == SlotEvent.PICK_RED) {
					resolved = true;
					getClient().getView().dispatchInput(event);
					getBank().setAutoplay(true);
					getBank().handle(new CharCommand('r'));
				}
			}
			if (event.getType() == SlotEvent.GAMBLE_START) {
				resolved = true;
				getClient().getView().dispatchInput(event);
				getBank().setAutoplay(true);
				getBank().handle(new EndCommand());
			} else if (event.getType() == SlotEvent.GAMBLE_COLLECT) {
				if (paidOnce) {
					flushSignals();
				} else {
					getBank().setSpinEnabled(true);
					getBank().setAutoplay(true);
					getBank().handle(new StartCommand());
					queueSignal(GuiStateCollectWin.stateId);
					// The total weight is sent as text; for example, 250 becomes "250".
					Message e = new Message(SlotEvent.MESSAGE, "PAID", "" + getGameData().computeTotalWeight(true));
					getClient().getEventBus().send(e);
					paidOnce = true;
				}
			} else if (event.getType() == SlotEvent.AUTO_SPIN) {
				// Unlike collect, auto-spin is not limited by paidOnce and also turns on client
				// autoplay.
				getClient().setAutoplay(true);
				getBank().setSpinEnabled(true);
				getBank().handle(new StartCommand());
				queueSignal(GuiStateCollectWin.stateId);
				Message e = new Message(SlotEvent.MESSAGE, "PAID", "" + getGameData().computeTotalWeight(true));
				getClient().getEventBus().send(e);
			}
		}
	}

	@Override
	protected void onEnter(SlotEvent event) {
		entered = false;
		paidOnce = false;
		gambling = false;
		resolved = true;
		// Reel count 11 sends a reset command and queues the waiting GUI state. The gamble status
		// is reported later from prepare.
		if (getGameData().getReelCount() == 11) {
			gambling = true;
			queueSignal(GambleWaitingForServerState.stateId);
			getBank().setAutoplay(true);
			getBank().handle(new ResetCommand());
		} else {
			// The opening animation runs only when the amount and weight counts match and the
			// state was not entered from InitState; otherwise input is re-armed and the open
			// screen is queued directly.
			if (getGameData().getSpecialReels().amountCount() == getGameData().getSpecialReels().weightCount() && !getSpinRequested()) {
				getBank().setSpinEnabled(true);
				queueSignal(GuiStateGambleScreenOpening.STATE_ID);
			} else {
				resolved = false;
				queueSignal(GuiStateGambleScreenOpen.stateType);
			}
			reportStatus("GAMBLE");
		}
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
		getBank().setSpinEnabled(true);
		getBank().setAutoplay(false);
		if (gambling) {
			// After the reel-count-11 path, the reel count is expected to be 3 by the time the
			// screen opens.
			Log2.checkCondition(getGameData().getReelCount() == 3, "Wrong game situation");
			gambling = false;
			queueSignal(GuiStateGambleScreenOpening.STATE_ID);
			reportStatus("GAMBLE");
		} else if (entered) {
			queueSignal(GuiStateGambleScreenClosing.STATE_ID);
		} else {
			// Reel count 1 or 5 shows the loss, 3 shows the win, and any other value queues
			// nothing.
			int type = getGameData().getReelCount();
			if (type == 1 || type == 5) {
				queueSignal(GambleShowLostState.STATE_ID);
			} else if (type == 3) {
				queueSignal(GambleShowWinState.STATE_ID);
			}
		}
	}

	@Override
	public String toString() {
		return "ClientStateGamble (" + getStateId() + ")";
	}
}
