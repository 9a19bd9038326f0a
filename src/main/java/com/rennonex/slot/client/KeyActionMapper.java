/*
 * Translates key names into the action ids that handleAction accepts. The choice depends on
 * whether the game is ready, the current client state id and, for tab, on the paytable component
 * and the stop request flag. mapKeyToAction only returns the id and never sends anything itself. A
 * key that has no meaning in the current state gives null.
 */
package com.rennonex.slot.client;

import com.rennonex.slot.client.event.CommandSink;
import com.rennonex.slot.client.paytable.SpinController;
import com.rennonex.slot.client.gamepanel.Paytable;
import com.rennonex.slot.client.state.ClientStateBeforeGamble;
import com.rennonex.slot.client.state.ClientStateBeforeSpin;
import com.rennonex.slot.client.state.ClientStateChangeBet;
import com.rennonex.slot.client.state.ClientStateCollectWin;
import com.rennonex.slot.client.state.ClientStateFreeGamesBeforeSpin;
import com.rennonex.slot.client.state.ClientStateFreeGamesEnd;
import com.rennonex.slot.client.state.ClientStateSuperGames;
import com.rennonex.slot.client.state.ClientStateWinAnimations;
import com.rennonex.slot.client.state.FreeGamesMoreState;
import com.rennonex.slot.client.state.FreeGamesSpinningState;
import com.rennonex.slot.client.state.FreeGamesStartState;
import com.rennonex.slot.client.state.GambleState;
import com.rennonex.slot.client.state.PaytableState;
import com.rennonex.slot.client.state.SpinningState;

class KeyActionMapper extends ActionHandler {

    KeyActionMapper(CommandSink commandSink, SlotController state, SpinController view) {
        super(commandSink, state, view);
    }

    /**
     * Maps specific key events on actions relevant for the client
     */
    public String mapKeyToAction(String keyString) {
        // Every key maps to null while the host cannot bet.
        SlotController state = getState();
        if (!state.getState().getHost().canBet()) {
            return null;
        }
        int stateId = state.getCommands().getCurrentStateId();
        String actionId = null;
        // While not ready, space, the arrow keys and tab are handled; while ready, only space is.
        if (!state.getState().isReady()) {
            if (" ".equals(keyString)) {
                actionId = "STARTSPIN";
                // Space defaults to STARTSPIN, but in gamble and win-display states it becomes
                // COLLECT, unless a feature round is running, where it stays STARTSPIN.
                if (stateId == ClientStateBeforeGamble.ID || stateId == GambleState.STATE_ID ||
                        stateId == ClientStateCollectWin.ID || stateId == ClientStateWinAnimations.WIN_ANIMATIONS_STATE) {
                    if (!state.getState().isFeatureRound()) {
                        actionId = "COLLECT";
                    }
                }
            } else if (keyString.equals("left")) {
                // In the bet-setting states the left and right keys step the bet. Before a gamble
                // or during win animations they open the gamble, and inside the gamble they pick a
                // colour: left is red, right is black.
                if (stateId == ClientStateBeforeSpin.ID || stateId == ClientStateChangeBet.ID || stateId == PaytableState.STATE_ID || stateId == ClientStateFreeGamesEnd.ID) {
                    actionId = "BET_DOWN";
                } else if (stateId == ClientStateBeforeGamble.ID || stateId == ClientStateWinAnimations.WIN_ANIMATIONS_STATE) {
                    actionId = "GAMBLE";
                } else if (stateId == GambleState.STATE_ID) {
                    actionId = "GAMBLE_RED";
                }
            } else if (keyString.equals("right")) {
                if (stateId == ClientStateBeforeSpin.ID || stateId == ClientStateChangeBet.ID || stateId == PaytableState.STATE_ID || stateId == ClientStateFreeGamesEnd.ID) {
                    actionId = "BET_UP";
                } else if (stateId == ClientStateBeforeGamble.ID || stateId == ClientStateWinAnimations.WIN_ANIMATIONS_STATE) {
                    actionId = "GAMBLE";
                } else if (stateId == GambleState.STATE_ID) {
                    actionId = "GAMBLE_BLACK";
                }
            } else if (keyString.equals("down")) {
                // Up and down change the line count, and only in the same bet-setting states that
                // left and right use.
                if (stateId == ClientStateBeforeSpin.ID || stateId == ClientStateChangeBet.ID || stateId == PaytableState.STATE_ID || stateId == ClientStateFreeGamesEnd.ID) {
                    actionId = "LINE_DOWN";
                }
            } else if (keyString.equals("up")) {
                if (stateId == ClientStateBeforeSpin.ID || stateId == ClientStateChangeBet.ID || stateId == PaytableState.STATE_ID || stateId == ClientStateFreeGamesEnd.ID) {
                    actionId = "LINE_UP";
                }
            } else if (keyString.equals("tab")) {
                // pt is null when no paytable component is currently found under PAYTABLE_ID.
                Paytable pt = (Paytable) getView().getComponents().findById(SpinController.PAYTABLE_ID);
                // With a stop requested, tab closes the paytable (PAYTABLE) on its last page and
                // otherwise pages on, even with no paytable shown. Without a stop request, tab
                // pages on if a paytable is shown, or else opens one only in the listed pre-spin
                // and free-game states.
                if (state.getState().isStopRequested()) {
                    if (pt != null && pt.isLastPage()) {
                        actionId = "PAYTABLE";
                    } else {
                        actionId = "PAYTABLE_NEXT";
                    }
                } else {
                    if (pt != null) {
                        actionId = "PAYTABLE_NEXT";
                    } else {
                        if (stateId == ClientStateBeforeSpin.ID || stateId == ClientStateChangeBet.ID
                                || stateId == ClientStateFreeGamesEnd.ID || stateId == FreeGamesStartState.STATE_ID
                                || stateId == FreeGamesMoreState.STATE_ID || stateId == ClientStateFreeGamesBeforeSpin.ID) {
                            actionId = "PAYTABLE";
                        }
                    }
                }
            }
        } else {
            if (" ".equals(keyString)) {
                // While ready, space sends STARTSPIN in the spinning and super-game states and
                // COLLECT in the collect and win-animation states.
                if (stateId == FreeGamesSpinningState.STATE_ID2 || stateId == SpinningState.STATE_ID || stateId == ClientStateSuperGames.SUPER_GAMES_STATE) {
                    actionId = "STARTSPIN";
                } else if (stateId == ClientStateCollectWin.ID || stateId == ClientStateWinAnimations.WIN_ANIMATIONS_STATE) {
                    actionId = "COLLECT";
                }
            }
        }

        return actionId;
    }

}
