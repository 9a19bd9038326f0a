package com.rennonex.slot.client.paytable;

import com.rennonex.slot.client.SlotReelModel;
import com.rennonex.slot.client.event.CommandListener;
import com.rennonex.slot.client.event.Event;
import com.rennonex.slot.client.event.FlagEvent;
import com.rennonex.slot.client.event.ValueEvent;
import com.rennonex.slot.client.gamepanel.GameConsole;
import com.rennonex.ui.widget.SoundPlayer;

/**
 * Updates the console from command events: counters, spin and stop sounds, state reapply, and the
 * win amount.
 */
class ResultEventListener implements CommandListener {
    private final GameConsole winDisplay;
    private final SoundPlayer betInfo;
    private final SlotReelModel session;

    ResultEventListener(GameConsole winDisplay, SoundPlayer soundPlayer, SlotReelModel session) {
        this.winDisplay = winDisplay;
        betInfo = soundPlayer;
        this.session = session;
        
    }

    @Override
    public void onEvent(Event event) {
        // The counter is updated even when there is no sound player.
        if (event.getType() == Event.VALUE_CHANGED) {
            int countVal = ((ValueEvent) event).getValue();
            winDisplay.updateCounters(countVal);
        }
        if (betInfo != null) 
        {
            if (event.getType() == Event.REEL_STOPPED) {
                // On a reel stop, a FlagEvent whose bonus flag is false plays the bonus sound when
                // one exists. Every other case falls back to the stop sound.
                if ((event instanceof FlagEvent) && !((FlagEvent) event).isBonus() && winDisplay.getBonusSound() != null) {
                    betInfo.play(winDisplay.getBonusSound());
                }
                else if (winDisplay.getStopSound() != null) {
                    betInfo.play(winDisplay.getStopSound());
                }
            } else if (event.getType() == Event.SPIN_STARTED && winDisplay.getSpinStart() != null) {
                betInfo.play(winDisplay.getSpinStart());
            }
        }
        // The state is reapplied on every reel stop, independently of whether a sound was played.
        if (event.getType() == Event.REEL_STOPPED) {
            winDisplay.reapplyState();
        }
        if (event.getType() == Event.WIN_CHANGED)
        {
            winDisplay.setWinAmount(session.getSpent(), true);
        }
    }

}
