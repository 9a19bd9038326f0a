/*
 * Client state for the super-game round, driven by the signals of the GUI super-game states:
 * opening, open, wheel spinning, wheel stopping and closing. inSuperGame decides whether SPIN and
 * START_AUTOPLAY events are acted on. superGameStep tracks the wheel: 0 before a spin, 1 once
 * dispatchEvent starts one, and 2 after prepare. When the wheel stops with a payout maximum of 0,
 * the closing signal leads back to ClientStateCheckingForOpenRound through startBaseGame.
 */
package com.rennonex.slot.client.state;

import com.rennonex.slot.client.SlotController;
import com.rennonex.slot.client.command.PingCommand;
import com.rennonex.slot.client.event.SlotEvent;
import com.rennonex.slot.client.gui.state.GuiStateSuperGameClosing;
import com.rennonex.slot.client.gui.state.GuiStateSuperGameOpen;
import com.rennonex.slot.client.gui.state.GuiStateSuperGameOpening;
import com.rennonex.slot.client.gui.state.GuiStateSuperGameWheelSpinning;
import com.rennonex.slot.client.gui.state.GuiStateSuperGameWheelStopping;

public class ClientStateSuperGames extends ClientState {
	/**
	 * Drawn once from StateManager.nextId() when the class loads.
	 */
	public static final int SUPER_GAMES_STATE = StateManager.nextId();

	private boolean inSuperGame;
	private int superGameStep;

	public ClientStateSuperGames(final SlotController client) {
		super(client);
	}

	protected void startBaseGame() {
		dispatchSignal(ClientStateCheckingForOpenRound.ID);
	}

	@Override
	protected void onSignal(final int signalId) {
		// Spin stays disabled while the open state is queued. With auto-continue, a SPIN is fed
		// straight into onEvent, which can act on it because inSuperGame was set just before.
		if (signalId == GuiStateSuperGameOpening.ID) {
			getBank().setSpinEnabled(false);
			inSuperGame = true;
			queueSignal(GuiStateSuperGameOpen.ID);
			if(getGameData().isAutoContinue()) {
				onEvent(new SlotEvent(SlotEvent.SPIN));
			}
		} else if (signalId == GuiStateSuperGameWheelSpinning.ID) {
			// The spin button stays enabled during the wheel spin only when fast spin is on.
			getBank().setSpinEnabled(getGameData().isFastSpin());
		} else if(signalId == GuiStateSuperGameWheelStopping.ID) {
			// Resetting to 0 lets the next accepted SPIN start a new wheel spin in dispatchEvent.
			superGameStep = 0;

			if(getGameData().isAutoContinue() && !getGameData().getHost().isSpinning()) {
				getClient().setAutoplayAndNotify(false, false);
			}

			// There are three outcomes. A payout maximum of 0 enables spin and closes the round.
			// Otherwise, auto-continue enables spin and spins again at once. In every other case
			// spin is disabled and the state waits in the open state.
			if (getGameData().getPayoutMeter().getMaximum() == 0) {
				getBank().setSpinEnabled(true);
				queueSignal(GuiStateSuperGameClosing.ID);
			} else if(getGameData().isAutoContinue()) {
				getBank().setSpinEnabled(true);
				inSuperGame = true;
				onEvent(new SlotEvent(SlotEvent.SPIN));
			} else {
				getBank().setSpinEnabled(false);
				inSuperGame = true;
				queueSignal(GuiStateSuperGameOpen.ID);
			}

		} else if(signalId == GuiStateSuperGameClosing.ID) {
			// Spin is disabled before control returns to the base game.
			getBank().setSpinEnabled(false);
			startBaseGame();
		}
	}

	@Override
	protected void onEnter(SlotEvent event) {
		// If a spin was already requested, spin is disabled, inSuperGame is set and the opening
		// step is skipped. Otherwise spin is enabled and the opening signal is queued, and that
		// signal sets inSuperGame later.
		getBank().setSpinEnabled(!getSpinRequested());
		inSuperGame = getSpinRequested();

		if(getSpinRequested()) {
			queueSignal(GuiStateSuperGameOpen.ID);
		} else {
			queueSignal(GuiStateSuperGameOpening.ID);
		}
		superGameStep = 0;
		reportStatus("SUPER_GAME");
	}

	@Override
	protected void onEvent(SlotEvent event) {
		// SPIN and START_AUTOPLAY act only while the host can bet and inSuperGame is true.
		// STOP_AUTOPLAY always clears inSuperGame and autoplay. Every other event is ignored.
		if(event.getType() == SlotEvent.SPIN && getGameData().getHost().canBet() && inSuperGame) {
			dispatchEvent(event);
		} else if(event.getType() == SlotEvent.START_AUTOPLAY && getGameData().getHost().canBet() && inSuperGame) {
			getClient().setAutoplay(true);
			dispatchEvent(event);
		} else if (event.getType() == SlotEvent.STOP_AUTOPLAY) {
			inSuperGame = false;
			getClient().setAutoplay(false);
		}
	}

	protected void dispatchEvent(SlotEvent event) {
		// At step 0, autoplay is stopped, the bank is pinged and the wheel-spinning signal is
		// queued, moving to step 1. At any other step, the event goes to the client's event bus
		// and inSuperGame is cleared, so further SPINs are ignored until a signal sets it again.
		if(superGameStep == 0) {
			getClient().stopAutoplay();

			getBank().setSpinEnabled(getGameData().isReady());
			getBank().handle(new PingCommand());
			inSuperGame = true;
			superGameStep = 1;
			queueSignal(GuiStateSuperGameWheelSpinning.ID);
		} else {
			inSuperGame = false;
			getClient().getEventBus().send(event);
		}
	}

	@Override
	protected void onActivate() {
	}

	@Override
	public int getStateId() {
		return SUPER_GAMES_STATE;
	}

	@Override
	protected void prepare() {
		getBank().setSpinEnabled(true);
		// Step 2 marks the wheel as stopping; the handler for the wheel-stopping signal sets it
		// back to 0.
		superGameStep = 2;
		queueSignal(GuiStateSuperGameWheelStopping.ID);
	}

	@Override
	public String toString() {
		return "ClientStateSuperGames (" + getStateId() + ")";
	}
}
