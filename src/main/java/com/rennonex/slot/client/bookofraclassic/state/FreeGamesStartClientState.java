/*
 * Client-side free-games start state that picks which start screen runs and holds back events
 * until that screen signals. onEnter turns autoplay off, queues the skip screen's id when a spin
 * was requested and the normal id otherwise, and sends FREE_BETS and GAME_MODE parameter messages.
 * A signal carrying either id ends the hold and reaches the base class as the normal id.
 */
package com.rennonex.slot.client.bookofraclassic.state;

import com.rennonex.slot.client.SlotController;
import com.rennonex.slot.client.bookofraclassic.gui.state.FreeGamesStartSkipGuiState;
import com.rennonex.slot.client.event.Message;
import com.rennonex.slot.client.event.SlotEvent;
import com.rennonex.slot.client.gui.state.GuiStateFreeGamesStart;
import com.rennonex.slot.client.state.FreeGamesStartState;

public class FreeGamesStartClientState extends FreeGamesStartState {
    public FreeGamesStartClientState(final SlotController slot) {
        super(slot);
    }

    @Override
    protected void onSignal(final int signalType) {
        // Signals of any other type are dropped and never reach the base class.
        if ((signalType == GuiStateFreeGamesStart.stateType) || (signalType == FreeGamesStartSkipGuiState.stateId)) {
            active = false;
            super.onSignal(GuiStateFreeGamesStart.stateType);
        }
    }

    /**
     * True from onEnter until the start-screen signal arrives; while it is true, onEvent swallows
     * every event.
     */
    private boolean active;

    @Override
    protected final void onEnter(final SlotEvent event) {
        active = true;
        getClient().setAutoplay(false);

        if (getSpinRequested()) {
            queueSignal(FreeGamesStartSkipGuiState.stateId);

        } else {
            queueSignal(GuiStateFreeGamesStart.stateType);
        }

        // The match count is sent as its String.valueOf text.
        final Message freeBetsParameter = new Message(SlotEvent.PARAMETER_EVENT,
                "FREE_BETS", String.valueOf(getGameData().getPaySettings().getMatchCount()));
        getClient().getEventBus().send(freeBetsParameter);

        final Message gameModeParameter = new Message(SlotEvent.PARAMETER_EVENT, "GAME_MODE", "BONUS_GAME");
        getClient().getEventBus().send(gameModeParameter);

    }

    @Override
    protected void onEvent(final SlotEvent event) {
        if (!active) {
            super.onEvent(event);
        }
    }

    @Override
    public String toString() {
        return "BookOfRaClassicClientStateFreeGamesStart (" + getStateId() + ")";
    }
}
