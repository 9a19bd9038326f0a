/*
 * Plays a special-win presentation and hands over to the before-gamble state. onEnter queues the
 * visualization directly when entered from InitState or when there is not exactly one bonus
 * symbol; otherwise it queues the opening sequence. The opening signal finishes the win, and the
 * closing signal opens the bonus. prepare either queues the closing state or, for reel count 13,
 * tells the view the win is ready. enterNamedState reports a status and sets bonusGame, which
 * decides whether spin and auto-spin are accepted.
 */
package com.rennonex.slot.client.state;

import com.rennonex.slot.client.SlotController;
import com.rennonex.slot.client.event.SlotEvent;
import com.rennonex.slot.client.gui.state.GuiStateSpecialWinVisualization;
import com.rennonex.slot.client.gui.state.GuiStateSpecialWinVisualizationClosing;
import com.rennonex.slot.client.gui.state.GuiStateSpecialWinVisualizationOpening;

public class SpecialWinVisualizationState extends ClientState {
	/**
	 * Set by enterNamedState; spin and auto-spin are accepted only while it is true.
	 */
	protected boolean bonusGame;

	public SpecialWinVisualizationState(SlotController client) {
		super(client);
	}

	@Override
	protected void onSignal(int messageType) {
		// The opening signal queues the visualization and switches to the bonus status, which
		// enables spin input.
		if (messageType == GuiStateSpecialWinVisualizationOpening.ID) {
			finishWin();
			enterNamedState("BONUS_GAME");
			getBank().setSpinEnabled(false);
		} else if (messageType == GuiStateSpecialWinVisualization.ID) {
			getBank().setSpinEnabled(false);
		} else if (messageType == GuiStateSpecialWinVisualizationClosing.ID) {
			// The closing signal leaves for the before-gamble state.
			openBonus();
			getBank().setSpinEnabled(false);
		}
	}

	@Override
	protected void onEnter(SlotEvent event) {
		if (getGameData().isFreeGame()) {
			getClient().setAutoplayAndNotify(false, false);
		}
		// For example, two bonus symbols, or entry from InitState, skip the opening animation and
		// report the bonus status at once.
		if (getSpinRequested() || getGameData().getBonusSymbols().length != 1) {
			queueSignal(GuiStateSpecialWinVisualization.ID);
			enterNamedState("BONUS_GAME");
		} else {
			getBank().setSpinEnabled(true);
			queueSignal(GuiStateSpecialWinVisualizationOpening.ID);
			enterNamedState("SPINNING");
		}
	}

	@Override
	protected void onEvent(SlotEvent event) {
		if (event.getType() == SlotEvent.SPIN && getGameData().getHost().canBet() && bonusGame) {
			getBank().setSpinEnabled(true);
			advance();
			enterNamedState("SPINNING");
		} else if (event.getType() == SlotEvent.AUTO_SPIN && getGameData().getHost().canBet() && bonusGame) {
			getBank().setSpinEnabled(true);
			getClient().setAutoplay(true);
			advance();
			enterNamedState("SPINNING");
		} else if (event.getType() == SlotEvent.PENDING) {
			getBank().setSpinEnabled(true);
			sendEvent(event);
			enterNamedState("SPINNING");
		}
	}

	protected void enterNamedState(String status) {
		bonusGame = status == "BONUS_GAME";
		reportStatus(status);
	}

	protected void advance() {
		queueSignal(GuiStateSpecialWinVisualization.ID);
	}

	protected void sendEvent(SlotEvent event) {
		queueSignal(GuiStateSpecialWinVisualization.ID);
	}

	@Override
	public int getStateId() {
		return STATE_ID;
	}

	public static final int STATE_ID = StateManager.nextId();

	@Override
	protected void prepare() {
		// Any reel count other than 13 queues the closing GUI state, whose signal leads to
		// openBonus. Count 13 instead sends READY_WIN to the view and waits in the bonus status.
		if (getGameData().getReelCount() != 13) {
			getBank().setSpinEnabled(true);
			startWinVisual();
		} else {
			getClient().getView().dispatchInput(new SlotEvent(SlotEvent.READY_WIN));
			enterNamedState("BONUS_GAME");
		}
	}

	protected void finishWin() {
		queueSignal(GuiStateSpecialWinVisualization.ID);
	}

	protected void startWinVisual() {
		queueSignal(GuiStateSpecialWinVisualizationClosing.ID);
	}

	protected void openBonus() {
		dispatchSignal(ClientStateBeforeGamble.ID);
	}

	@Override
	public String toString() {
		return "ClientStateSpecialWinVisualization (" + getStateId() + ")";
	}
}
