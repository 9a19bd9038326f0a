/*
 * Starts the client once game data has loaded. prepare, run on each refresh, queues the init GUI
 * state once the reel strip and stops are present. If the host reports an active round, it
 * restores the free-spin count, broadcasts the bet and routes by reel count to the state that
 * round needs. onEnter only clears the shared flag; input, signals and activation are ignored.
 * States entered straight from here get spin-requested set by StateManager.
 */
package com.rennonex.slot.client.state;

import com.rennonex.slot.client.ReelCounters;
import com.rennonex.slot.client.SlotController;
import com.rennonex.slot.client.event.SlotEvent;
import com.rennonex.slot.client.event.Message;
import com.rennonex.slot.client.gui.state.GuiStateFreeGamesStart;

public class InitState extends ClientState {

	/**
	 * Static, so every instance shares it; onEnter clears it for each entry.
	 */
	private static boolean initialized;

	public static final int STATE_ID = StateManager.nextId();

	public InitState(SlotController client) {
		super(client);
	}

	@Override
	protected void onSignal(final int messageType) {
	}

	@Override
	protected void onEvent(SlotEvent event) {
	}

	@Override
	protected void onEnter(SlotEvent event) {
		initialized = false;
	}

	@Override
	protected void onActivate() {
	}

	@Override
	public int getStateId() {
		return STATE_ID;
	}

	@Override
	protected void prepare() {
		// The init GUI state is queued at most once per entry, once the game's reels and the
		// round's stops have arrived.
		if (!initialized) {
			if (getGameData().getReelStrip().getReelCount() > 0 && getGameData().getReelStops() != null) {
				queueSignal(com.rennonex.slot.client.gui.state.InitState.stateId);
				getClient().setAutoplayAndNotify(false, false);
				initialized = true;
			}
		}

		if (getGameData().getHost().isRoundActive()) {
			// Free spins are restored only when matches exceed pending ones and the client has
			// none left. For example, match 10, pending 4 and spins left 0 gives 6 > 0, so spins
			// are set to the selected count, or to 10 when nothing is selected.
			if (getGameData().getHost().isRoundActive() && (getGameData().getPaySettings().getMatchCount() - getGameData().getPaySettings().getPendingCount()) > 0
					&& getClient().getState().getSpinsLeft() <= 0) {
				if (getClient().getState().getSelected() <= 0) {
					getClient().setFreeSpins(getGameData().getPaySettings().getMatchCount());
				} else {
					getClient().setFreeSpins(getClient().getState().getSelected());
				}
			}

			// The bet message carries the cell count as text and is followed by a bet-confirmed
			// event before routing.
			Message e = new Message(SlotEvent.MESSAGE, "BET", "" + getGameData().getCellCount());
			getClient().getEventBus().send(e);
			getClient().getEventBus().send(new SlotEvent(SlotEvent.BET_CONFIRMED));
			getClient().refreshState();

			final ReelCounters reels = getGameData().getPaySettings();
			// A reel count not listed below leaves the client in this state.
			switch (getGameData().getReelCount()) {
			case 1:
				// With reel count 1, a stop request leads to the paytable. Otherwise all-matched
				// pay settings lead to the free-games end state, and anything else leads to
				// before-spin.
				if (!getGameData().isStopRequested()) {
					if (reels.isAllMatched()) {
						dispatchSignal(ClientStateFreeGamesEnd.ID);
					} else {
						dispatchSignal(ClientStateBeforeSpin.ID);
					}
				} else {
					dispatchSignal(PaytableState.STATE_ID);

				}
				break;
			case 3:
				// The free-games-start GUI signal is queued before the dispatch, and only when
				// there are matches but the set is not complete.
				if (reels.hasMatches() && !reels.isComplete()) {
					queueSignal(GuiStateFreeGamesStart.stateType);
				}
				dispatchSignal(GambleState.STATE_ID);
				break;
			case 5:
				// With reel count 5, a stop request takes precedence. An incomplete set goes to
				// free-games-more when a bonus is present, or to free-games before-spin otherwise;
				// a complete set goes to the free-games start state.
				if (!reels.isComplete() || getGameData().isStopRequested()) {
					queueSignal(GuiStateFreeGamesStart.stateType);
				}
				if (getGameData().isStopRequested()) {
					dispatchSignal(PaytableState.STATE_ID);
				} else if (!reels.isComplete()) {
					if (reels.hasBonus()) {
						dispatchSignal(FreeGamesMoreState.STATE_ID);
					} else {
						dispatchSignal(ClientStateFreeGamesBeforeSpin.ID);
					}
				} else {
					dispatchSignal(FreeGamesStartState.STATE_ID);
				}
				break;
			case 6:
				dispatchSignal(ClientStateSuperGames.SUPER_GAMES_STATE);
				break;
			case 11:
				if (reels.hasMatches() && !reels.isComplete()) {
					queueSignal(GuiStateFreeGamesStart.stateType);
				}

				if (getGameData().getPaySettings().hasMatches() && getGameData().getSpecialReels().amountCount() == 0) {
					// collect directly when a bonus is available and gambling is not allowed
					changeStateWith(ClientStateCollectWin.ID, new SlotEvent(SlotEvent.GAMBLE_COLLECT));
				} else {
					dispatchSignal(ClientStateBeforeGamble.ID);
				}
				break;
			case 13:
				dispatchSignal(SpecialWinVisualizationState.STATE_ID);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public final String toString() {
		return "ClientStateInit (" + getStateId() + ")";
	}
}
