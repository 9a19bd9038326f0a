package com.rennonex.slot.client.event;

/**
 * Receives the events sent through a CommandSink.
 */
public interface CommandListener {
    void onEvent(SlotEvent event);
}
