/*
 * Runs a client state that acts on player input only after its own GUI state signals back. onEnter
 * resets the flags and queues that GUI signal through advance. Spin, auto-spin, collect or
 * bonus-pick input that arrives before the signal is stored in pendingEvent and replayed once the
 * signal comes. Spin and auto-spin move to the free-games spinning state when the host allows
 * betting, and collect moves to the paytable state. A bonus pick is parked in deferredEvent and
 * forwarded to the view only when the before-spin GUI state signals.
 */
package com.rennonex.slot.client.state;

import com.rennonex.slot.client.SlotController;
import com.rennonex.slot.client.event.SlotEvent;
import com.rennonex.slot.client.event.IndexedEvent;
import com.rennonex.slot.client.gui.state.GuiStateBeforeSpin;
import com.rennonex.slot.client.gui.state.GuiStateFreeGamesMore;

public class FreeGamesMoreState extends ClientState {

	public FreeGamesMoreState(SlotController client) {
		super(client);
	}

	/**
	 * Set only when the GUI signal arrives in onSignal; until then input is stored instead of
	 * handled.
	 */
	private boolean entered;
	private SlotEvent pendingEvent;
	private SlotEvent deferredEvent;

	@Override
	protected void onSignal(int messageType) {
		if (messageType == GuiStateFreeGamesMore.stateType) {
			getBank().setSpinEnabled(false);
			entered = true;
			if (pendingEvent != null) {
				// The stored input is cleared before replay so it is handled only once, and the
				// return skips the automatic spin below.
				SlotEvent held = pendingEvent;
				pendingEvent = null;
				handleEvent(held);
				return;
			}
			// Outside a free game, when data is ready, autoplay gets one tick. The second isReady
			// check sees whether that tick changed readiness before a spin is synthesized.
			if (!getGameData().isFreeGame()) {
				if (getGameData().isReady()) {
					getClient().tickAutoplay();
					if (getGameData().isReady()) {
						onEvent(new SlotEvent(SlotEvent.SPIN));
					}
				}
			}
		} else if (messageType == GuiStateBeforeSpin.stateId && deferredEvent != null) {
			// The parked bonus pick reaches the view only now. A spin then follows if the game
			// data is ready.
			getClient().getView().dispatchInput(deferredEvent);
			deferredEvent = null;
			if (getGameData().isReady()) {
				onEvent(new SlotEvent(SlotEvent.SPIN));
			}
		}
	}

	@Override
	protected void onEvent(SlotEvent event) {
		if (event.getType() == SlotEvent.WIN_UPDATE || event.getType() == SlotEvent.WIN_END) {
			if (event instanceof IndexedEvent) {
				IndexedEvent e = (IndexedEvent) event;
				// A win counter that has not reached its target queues the before-spin GUI signal.
				// For example, value 40 of target 100 queues it, while 100 of 100 does not.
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
				// The stored input is replayed in onSignal; a second input before entry overwrites
				// the first.
				pendingEvent = event;
				flushSignals();
			}
		}
	}

	private void handleEvent(SlotEvent event) {
		// Spin and auto-spin are ignored when canBet is false, while collect and bonus pick do not
		// check it.
		if (event.getType() == SlotEvent.SPIN && getGameData().getHost().canBet()) {
			goToNextState();
		} else if (event.getType() == SlotEvent.AUTO_SPIN && getGameData().getHost().canBet()) {
			getClient().setAutoplay(true);
			getClient().tickAutoplay();
			goToNextState();
		} else if (event.getType() == SlotEvent.COLLECT) {
			goToRestart();
		} else if (event.getType() == SlotEvent.BONUS_PICK) {
			queueSignal(GuiStateBeforeSpin.stateId);
			deferredEvent = event;
		}
	}

	protected void advance() {
		queueSignal(GuiStateFreeGamesMore.stateType);
	}

	@Override
	protected void onEnter(SlotEvent event) {
		entered = false;
		pendingEvent = null;
		deferredEvent = null;
		// Spin is enabled on entry and disabled again when the GUI signal arrives in onSignal.
		getBank().setSpinEnabled(true);
		if (getGameData().isFreeGame()) {
			getClient().setAutoplayAndNotify(false, false);
		}
		advance();
		reportStatus("BONUS_GAME");
		// Spin-requested is set by StateManager only for entry straight from InitState; in that
		// case queued signals are flushed at once.
		if (getSpinRequested()) {
			flushSignals();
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
	}

	protected void goToNextState() {
		dispatchSignal(FreeGamesSpinningState.STATE_ID2);
	}

	protected void goToRestart() {
		dispatchSignal(PaytableState.STATE_ID);
	}

	@Override
	public String toString() {
		return "ClientStateFreeGamesMore (" + getStateId() + ")";
	}
}
