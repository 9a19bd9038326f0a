/*
 * Callbacks a game client implements for state updates, messages, input commands, spin and
 * autoplay enabling, reset and close. onMessage and handle take two different Command types.
 */
package com.rennonex.slot.client;

import com.rennonex.slot.client.input.Command;

public interface GameListener {
    public void onState(OptionMenu stateInfo);

    public void onMessage(Command message);

    public void handle(com.rennonex.slot.client.command.Command input);

    public void setSpinEnabled(boolean enabled);

    public void setAutoplay(boolean enabled);

    public void onReset();

    public void onClose();
}
