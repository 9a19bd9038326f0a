/*
 * Client state for the win-animation phase. On the GuiStateWinAnimations signal it chooses the
 * next state from the reel count, whether there is a win, and which pending input was recorded.
 * onEvent turns BET, feature-round SPIN and GAMBLE into pending flags and calls flushSignals.
 * onEnter clears the flags before queuing the signal, so each entry starts with nothing pending.
 */
package com.rennonex.slot.client.state;

import com.rennonex.slot.client.SlotController;
import com.rennonex.slot.client.event.SlotEvent;
import com.rennonex.slot.client.gui.state.GuiStateWinAnimations;

public class ClientStateWinAnimations extends ClientState {
	public static final int WIN_ANIMATIONS_STATE = StateManager.nextId();

	private boolean bonusPending;
	private boolean gamblePending;
	private boolean collectPending;

	public ClientStateWinAnimations(final SlotController client) {
		super(client);
	}

	protected void startWinPresentation() {
		dispatchSignal(SpecialWinVisualizationState.STATE_ID);
	}

	@Override
	protected void onSignal(final int signalId) {
		if(signalId == GuiStateWinAnimations.ID) {
			getBank().setSpinEnabled(false);

			boolean hasWin = false;
			// A reel count of 13 goes to the special win visualization, and 5 or 1 goes to
			// ClientStateCheckingForOpenRound, both ignoring the pending flags. Only other counts
			// use them.
			if (getGameData().getReelCount() == 13) {
				startWinPresentation();
			} else if(getGameData().getReelCount() == 5 || getGameData().getReelCount() == 1) {
				enterIdleState();
			} else {
				// There is a win when the total weight or the total value, each computed with
				// false, is positive.
				if ((getGameData().computeTotalWeight(false) > 0D) || (getGameData().computeTotalValue(false) > 0)) {
					hasWin = true;
				}

				// The checks run in priority order. collectPending goes to ClientStateCollectWin
				// with a SPIN event. Next, bonusPending, or a ready game that has no win or is a
				// feature round, signals ClientStateCollectWin. Then gamblePending signals
				// GambleState, and otherwise ClientStateBeforeGamble is signalled. Example: reel
				// count 3, a win, not ready and only gamblePending set leads to GambleState.
				if (collectPending) {
					enterBonusGamble();
				} else if(bonusPending || (getGameData().isReady() && (!hasWin || getGameData().isFeatureRound()))) {
					enterGambleState();
				} else if (gamblePending) {
					enterWinAnimation();
				} else {
					enterCollectState();
				}
			}
		}
	}

	@Override
	protected void onEnter(SlotEvent event) {
		// Clears choices left over from an earlier visit.
		bonusPending = gamblePending = collectPending = false;

		getBank().setSpinEnabled(true);
		// A balance that is too low switches autoplay off.
		if(getGameData().isBalanceTooLow()) {
			getClient().setAutoplayAndNotify(false, false);
		}

		queueSignal(GuiStateWinAnimations.ID);

		reportStatus("WINS");
	}

	@Override
	protected void onEvent(SlotEvent event) {
		// Only the first matching branch runs. STOP_AUTOPLAY always applies. BET, SPIN in a
		// feature round, and GAMBLE with a special-reel amount count above 0 each also need the
		// host to be able to bet.
		if (event.getType() == SlotEvent.STOP_AUTOPLAY) {
			getClient().setAutoplay(false);
		} else if(event.getType() == SlotEvent.BET && getGameData().getHost().canBet()) {
			bonusPending = true;
			flushSignals();
		} else if(getGameData().isFeatureRound() && event.getType() == SlotEvent.SPIN && getGameData().getHost().canBet()) {
			collectPending = true;
			flushSignals();
		} else if( (event.getType() == SlotEvent.GAMBLE) && (getGameData().getHost().canBet()) && getGameData().getSpecialReels().amountCount() > 0) {
			gamblePending = true;
			flushSignals();
		}
	}

	@Override
	protected void onActivate() {
	}

	@Override
	public int getStateId() {
		return WIN_ANIMATIONS_STATE;
	}

	@Override
	protected void prepare() {
		// empty by purpose
	}

	protected void enterCollectState() {
		dispatchSignal(ClientStateBeforeGamble.ID);
	}

	protected void enterGambleState() {
		dispatchSignal(ClientStateCollectWin.ID);
	}

	protected void enterIdleState() {
		dispatchSignal(ClientStateCheckingForOpenRound.ID);
	}

	protected void enterBonusGamble() {
		changeStateWith(ClientStateCollectWin.ID, new SlotEvent(SlotEvent.SPIN));
	}

	protected void enterWinAnimation() {
		dispatchSignal(GambleState.STATE_ID);
	}

	@Override
	public String toString() {
		return "ClientStateWinAnimations (" + getStateId() + ")";
	}
}
