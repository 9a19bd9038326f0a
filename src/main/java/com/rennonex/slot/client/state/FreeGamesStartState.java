/*
 * Starts a free-games sequence. On entry it resets its flags, queues the free-games-start GUI
 * signal and broadcasts a FREE_BETS message carrying the pay settings' match count. Spin,
 * auto-spin, collect and bonus-pick input is acted on only after that GUI signal returns through
 * onSignal; earlier input is stored and replayed then. Spin and auto-spin go to the free-games
 * spinning state when betting is allowed, and collect goes to the paytable state. A bonus pick
 * waits for the before-spin GUI signal before it reaches the view.
 */
package com.rennonex.slot.client.state;

import com.rennonex.slot.client.SlotController;
import com.rennonex.slot.client.event.SlotEvent;
import com.rennonex.slot.client.event.IndexedEvent;
import com.rennonex.slot.client.event.Message;
import com.rennonex.slot.client.gui.state.GuiStateBeforeSpin;
import com.rennonex.slot.client.gui.state.GuiStateFreeGamesStart;

public class FreeGamesStartState extends ClientState {

	public FreeGamesStartState(SlotController client) {
		super(client);
	}

	private boolean entered;
	private SlotEvent pendingEvent;
	private SlotEvent deferredEvent;

	@Override
	protected void onSignal(int messageType) {
		if (messageType == GuiStateFreeGamesStart.stateType) {
			getBank().setSpinEnabled(false);
			entered = true;
			// A stored input is replayed in place of the automatic spin. pendingEvent keeps its
			// value here until the next onEnter.
			if (pendingEvent != null) {
				handleEvent(pendingEvent);
			} else if (!getGameData().isFreeGame()) {
				if (getGameData().isReady()) {
					getClient().tickAutoplay();
					if (getGameData().isReady()) {
						onEvent(new SlotEvent(SlotEvent.SPIN));
					}
				}
			}
		} else if (messageType == GuiStateBeforeSpin.stateId && deferredEvent != null) {
			// Forwarding the parked bonus pick to the view does not start a spin here.
			getClient().getView().dispatchInput(deferredEvent);
			deferredEvent = null;
		}
	}

	@Override
	protected void onEvent(SlotEvent event) {
		if (event.getType() == SlotEvent.WIN_UPDATE || event.getType() == SlotEvent.WIN_END) {
			if (event instanceof IndexedEvent) {
				IndexedEvent e = (IndexedEvent) event;
				// The before-spin GUI signal is queued while the win counter is short of its
				// target; for example, value 30 of target 50 queues it.
				if (e.getValue() != e.getTarget()) {
					queueSignal(GuiStateBeforeSpin.stateId);
				}
			}
		}
		if (event.getType() == SlotEvent.SPIN || event.getType() == SlotEvent.AUTO_SPIN || event.getType() == SlotEvent.COLLECT
				|| event.getType() == SlotEvent.BONUS_PICK) {
			if (entered) {
				handleEvent(event);
			} else {
				// Stored for replay when the GUI signal arrives; a later input before entry
				// replaces it.
				pendingEvent = event;
				flushSignals();
			}
		}
	}

	private void handleEvent(SlotEvent event) {
		// Spin and auto-spin need canBet, while collect and bonus pick are handled regardless.
		if (event.getType() == SlotEvent.SPIN && getGameData().getHost().canBet()) {
			goToNextState();
		} else if (event.getType() == SlotEvent.AUTO_SPIN && getGameData().getHost().canBet()) {
			getClient().setAutoplay(true);
			getClient().tickAutoplay();
			goToNextState();
		} else if (event.getType() == SlotEvent.COLLECT) {
			goToRestart();
		} else if (event.getType() == SlotEvent.BONUS_PICK) {
			// The pick waits behind the before-spin GUI signal and is forwarded from onSignal when
			// that signal arrives.
			queueSignal(GuiStateBeforeSpin.stateId);
			deferredEvent = event;
		}
	}

	protected void advance() {
		queueSignal(GuiStateFreeGamesStart.stateType);
	}

	@Override
	protected void onEnter(SlotEvent event) {
		// All three fields are reset so nothing from an earlier visit is replayed.
		entered = false;
		pendingEvent = null;
		deferredEvent = null;
		getBank().setSpinEnabled(true);
		if (getGameData().isFreeGame()) {
			getClient().setAutoplayAndNotify(false, false);
		}
		advance();
		// The match count is sent as text; for example, a count of 10 becomes "10".
		Message e = new Message(SlotEvent.MESSAGE, "FREE_BETS", "" + getGameData().getPaySettings().getMatchCount());
		getClient().getEventBus().send(e);
		reportStatus("BONUS_GAME");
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
	}

	protected void goToNextState() {
		dispatchSignal(FreeGamesSpinningState.STATE_ID2);
	}

	protected void goToRestart() {
		dispatchSignal(PaytableState.STATE_ID);
	}

	@Override
	public String toString() {
		return "ClientStateFreeGamesStart (" + getStateId() + ")";
	}

}
