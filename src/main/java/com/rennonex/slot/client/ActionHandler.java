/*
 * Maps UI action ids to SlotEvent commands and sends at most one per call to commandSink.
 * handleAction reads the current game state through SlotController to choose an event or skip it.
 * For most ids it first fires the matching UiEvents on the SpinController's win display. Bet and
 * line ids step through the reel strip's level arrays, wrapping at both ends. KeyActionMapper
 * extends this class and uses the state and view accessors.
 */
package com.rennonex.slot.client;

import com.rennonex.slot.client.event.SlotEvent;
import com.rennonex.slot.client.event.SlotIntEvent;
import com.rennonex.slot.client.event.CommandSink;
import com.rennonex.slot.client.paytable.SpinController;
import com.rennonex.slot.client.paytable.gamepanel.UiEvents;

/**
 * Turns action ids into SlotEvent objects for commandSink, notifying the win display first. Unknown
 * ids, and cases with nothing to do, send nothing.
 */
class ActionHandler {

    private final CommandSink commandSink;
    private final SlotController state;
    private final SpinController view;

    ActionHandler(CommandSink commandSink, SlotController state, SpinController view) {
        this.commandSink = commandSink;
        this.state = state;
        this.view = view;
    }

    /**
     * A null view only drops these display triggers; handleAction still builds and sends its
     * commands.
     */
    private void notifyView(int id) {
        if (view != null) {
            view.getWinDisplay().trigger(id);
        }
    }

    protected SlotController getState() {
        return state;
    }

    protected SpinController getView() {
        return view;
    }

    /**
     * One if-chain picks the branch; action stays null when no branch builds an event, and the
     * display triggers for a branch always fire before the send at the end.
     */
    public void handleAction(String actionId) {
        SlotEvent action = null;
        if ("STARTSPIN".equals(actionId)) {
            action = new SlotEvent(SlotEvent.SPIN);
            notifyView(UiEvents.SPIN_PRESSED);
            notifyView(UiEvents.SPIN_TRIGGERED);
        } else if ("COLLECT".equals(actionId)) {
            action = new SlotEvent(SlotEvent.COLLECT);
            notifyView(UiEvents.COLLECT_PRESSED);
        } else if ("AUTOPLAYTOGGLE".equals(actionId)) {
            // When the state is ready the toggle sends STOP_AUTO; otherwise it starts autoplay
            // only if the balance is not too low, and in that last case nothing is sent.
            if (state.getState().isReady()) {
                action = new SlotEvent(SlotEvent.STOP_AUTO);
                notifyView(UiEvents.AUTOPLAY_STOP_PRESSED);
                notifyView(UiEvents.AUTOPLAY_STOP_TRIGGERED);
            } else if (!state.getState().isBalanceTooLow()) {
                action = new SlotEvent(SlotEvent.AUTOPLAY);
                notifyView(UiEvents.AUTOPLAY_START_PRESSED);
                notifyView(UiEvents.AUTOPLAY_START_TRIGGERED);
            }
        } else if ("AUTOPLAYOFF".equals(actionId)) {
            if (state.getState().isReady()) {
                action = new SlotEvent(SlotEvent.STOP_AUTO);
                notifyView(UiEvents.AUTOPLAY_STOP_PRESSED);
                notifyView(UiEvents.AUTOPLAY_STOP_TRIGGERED);
            }
        } else if ("PAYTABLE_NEXT".equals(actionId)) {
            action = new SlotEvent(SlotEvent.NEXT_PAGE);
            notifyView(UiEvents.PAYTABLE_NEXT_PRESSED);
        } else if ("PAYTABLE".equals(actionId)) {
            action = new SlotEvent(SlotEvent.WAIT);
            notifyView(UiEvents.PAYTABLE_PRESSED);
        } else if ("BET_UP".equals(actionId)) {
            // Steps the bet, read through getReelWidth, to the next multiplier and wraps at the
            // end: with levels {1,2,5}, 2 becomes 5, 5 becomes 1, and an unlisted 3 becomes 1. The
            // loop does not break, so if a level appears twice the last match decides.
            int[] levels = state.getState().getReelStrip().getMultipliers();
            int currentBet = state.getState().getReelWidth();
            int newBet = -1;
            for (int i = 0; i < levels.length; i++) {
                if (currentBet == levels[i]) {
                    if (i == levels.length - 1) {
                        newBet = levels[0];
                    } else {
                        newBet = levels[i + 1];
                    }
                }
            }
            if (newBet == -1) {
                newBet = levels[0];
            }
            action = new SlotIntEvent(SlotEvent.BET_PER_LINE, newBet);
            notifyView(UiEvents.BET_UP_PRESSED);
        } else if ("BET_DOWN".equals(actionId)) {
            // Mirror of BET_UP: with {1,2,5}, 2 becomes 1, 1 wraps to 5, and an unlisted value
            // also falls back to the last level, 5.
            int[] levels = state.getState().getReelStrip().getMultipliers();
            int currentBet = state.getState().getReelWidth();
            int newBet = -1;
            for (int i = 0; i < levels.length; i++) {
                if (currentBet == levels[i]) {
                    if (i == 0) {
                        newBet = levels[levels.length - 1];
                    } else {
                        newBet = levels[i - 1];
                    }
                }
            }
            if (newBet == -1) {
                newBet = levels[levels.length - 1];
            }
            action = new SlotIntEvent(SlotEvent.BET_PER_LINE, newBet);
            notifyView(UiEvents.BET_DOWN_PRESSED);
        } else if ("LINE_UP".equals(actionId)) {
            // Same stepping as BET_UP, but over getBets with the current value from getReelHeight,
            // sent as a LINES event.
            int[] levels = state.getState().getReelStrip().getBets();
            int currentLine = state.getState().getReelHeight();
            int newLine = -1;
            for (int i = 0; i < levels.length; i++) {
                if (currentLine == levels[i]) {
                    if (i == levels.length - 1) {
                        newLine = levels[0];
                    } else {
                        newLine = levels[i + 1];
                    }
                }
            }
            if (newLine == -1) {
                newLine = levels[0];
            }
            action = new SlotIntEvent(SlotEvent.LINES, newLine);
            notifyView(UiEvents.LINE_UP_PRESSED);
        } else if ("LINE_DOWN".equals(actionId)) {
            // Steps lines down, wrapping from the first level to the last; an unlisted current
            // value also becomes the last level.
            int[] levels = state.getState().getReelStrip().getBets();
            int currentLine = state.getState().getReelHeight();
            int newLine = -1;
            for (int i = 0; i < levels.length; i++) {
                if (currentLine == levels[i]) {
                    if (i == 0) {
                        newLine = levels[levels.length - 1];
                    } else {
                        newLine = levels[i - 1];
                    }
                }
            }
            if (newLine == -1) {
                newLine = levels[levels.length - 1];
            }
            action = new SlotIntEvent(SlotEvent.LINES, newLine);
            notifyView(UiEvents.LINE_DOWN_PRESSED);
        } else if ("MINBET".equals(actionId)) {
            // Sends nothing when the bet already equals the first level; neither MINBET nor MAXBET
            // triggers the win display.
            int[] levels = state.getState().getReelStrip().getMultipliers();
            if (state.getState().getReelWidth() != levels[0]) {
                action = new SlotIntEvent(SlotEvent.BET_PER_LINE, levels[0]);
            }
        } else if ("MAXBET".equals(actionId)) {
            // Picks the highest level whose cost for the current lines fits the balance. Example:
            // levels {1,2,5}, 10 lines, balance 30: 5*10=50 is too much, and the loop from the top
            // finds 2*10=20, so the bet is 2. If no level fits, newBet stays levels[0].
            int[] levels = state.getState().getReelStrip().getMultipliers();
            int currentHighestLevel = levels[levels.length - 1];
            int currentLines = state.getState().getReelHeight();
            int newBet;
            if (state.getState().getHost().getBalance() >= (currentHighestLevel * currentLines)) {
                newBet = currentHighestLevel;
            } else {
                newBet = levels[0];
                for (int i = levels.length - 1; i >= 0; i--) {
                    if (state.getState().getHost().getBalance() >= (levels[i] * currentLines)) {
                        newBet = levels[i];
                        break;
                    }
                }
            }
            // No event when the chosen bet is already the current one.
            if (state.getState().getReelWidth() != newBet) {
                action = new SlotIntEvent(SlotEvent.BET_PER_LINE, newBet);
            }
        } else if ("GAMBLE".equals(actionId)) {
            action = new SlotEvent(SlotEvent.GAMBLE);
            notifyView(UiEvents.GAMBLE_PRESSED);
        } else if ("GAMBLE_RED".equals(actionId)) {
            action = new SlotEvent(SlotEvent.PICK_RED);
            notifyView(UiEvents.GAMBLE_RED_PRESSED);
        } else if ("GAMBLE_BLACK".equals(actionId)) {
            action = new SlotEvent(SlotEvent.PICK_BLACK);
            notifyView(UiEvents.GAMBLE_BLACK_PRESSED);
        } else if ("PAYOUT".equals(actionId)) {
            // PAYOUT, REPLAY and PAYOUT_FINISHED send their events without any display trigger.
            action = new SlotEvent(SlotEvent.SHOW_PAYOUT);
        } else if ("REPLAY".equals(actionId)) {
            action = new SlotEvent(SlotEvent.REPLAY);
        } else if ("PAYOUT_FINISHED".equals(actionId)) {
            action = new SlotEvent(SlotEvent.PAYOUT_FINISHED);
        }

        // Unknown ids, and branches that decided nothing is needed, leave action null, so nothing
        // is sent.
        if (action != null) {
            commandSink.send(action);
        }
    }
}
