/*
 * Reacts to slot events on behalf of the game console: counter and win updates, state reapplied
 * after a reel stop, and the spin and stop sounds.
 */
package com.rennonex.slot.client.paytable;

import com.rennonex.slot.client.SlotReelModel;
import com.rennonex.slot.client.event.CommandListener;
import com.rennonex.slot.client.event.SlotEvent;
import com.rennonex.slot.client.event.SlotBoolEvent;
import com.rennonex.slot.client.event.SlotIntEvent;
import com.rennonex.slot.client.gamepanel.GameConsole;
import com.rennonex.ui.widget.SoundPlayer;

class ResultEventListener implements CommandListener {
    /**
     * Supplies the clips played through the SoundPlayer; a null player turns off all sounds but
     * leaves the display updates running.
     */
    private final GameConsole winDisplay;
    private final SoundPlayer betInfo;
    private final SlotReelModel session;

    ResultEventListener(GameConsole winDisplay, SoundPlayer soundPlayer, SlotReelModel session) {
        this.winDisplay = winDisplay;
        betInfo = soundPlayer;
        this.session = session;
        
    }

    @Override
    public void onEvent(SlotEvent event) {
        if (event.getType() == SlotEvent.VALUE_CHANGED) {
            // A VALUE_CHANGED event must be a SlotIntEvent, or the cast throws.
            int countVal = ((SlotIntEvent) event).getValue();
            winDisplay.updateCounters(countVal);
        }
        if (betInfo != null) 
        {
            if (event.getType() == SlotEvent.REEL_STOPPED) {
                // On a reel stop, a SlotBoolEvent whose bonus flag is true plays the bonus sound when
                // one exists. Every other case falls back to the stop sound.
                if ((event instanceof SlotBoolEvent) && ((SlotBoolEvent) event).getValue() && winDisplay.getBonusSound() != null) {
                    betInfo.play(winDisplay.getBonusSound());
                }
                else if (winDisplay.getStopSound() != null) {
                    betInfo.play(winDisplay.getStopSound());
                }
            } else if (event.getType() == SlotEvent.SPIN_STARTED && winDisplay.getSpinStart() != null) {
                betInfo.play(winDisplay.getSpinStart());
            }
        }
        if (event.getType() == SlotEvent.REEL_STOPPED) {
            // Runs on every reel stop, after the sound branch, whether or not a sound was played.
            winDisplay.reapplyState();
        }
        if (event.getType() == SlotEvent.WIN_CHANGED)
        {
            // The win meter shows the session's spent value, read from the session when the event
            // arrives.
            winDisplay.setWinAmount(session.getSpent(), true);
        }
    }

}
