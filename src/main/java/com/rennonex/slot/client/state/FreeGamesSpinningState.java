package com.rennonex.slot.client.state;

import com.rennonex.slot.client.SlotController;
import com.rennonex.slot.client.command.CountCommand;

/**
 * Spinning state for free games. It sends a CountCommand instead of the base spin command.
 */
public class FreeGamesSpinningState extends SpinningState {

	@Override
	final void startSpin() {
		getBank().handle(new CountCommand());
	}

	@Override
	public int getStateId() {
		return STATE_ID2;
	}

	public static final int STATE_ID2 = StateManager.nextId();

	public FreeGamesSpinningState(SlotController client) {
		super(client);
	}

	@Override
	protected void goToNextState() {
		// While super games remain (the payout meter's maximum, the server's super games balance),
		// the super games state follows instead of the base next-state choice.
		if (getGameData().getPayoutMeter().getMaximum() > 0) {
			dispatchSignal(ClientStateSuperGames.SUPER_GAMES_STATE);
		} else {
			super.goToNextState();
		}
	}

	@Override
	public String toString() {
		return "ClientStateFreeGamesSpinning (" + getStateId() + ")";
	}
}
