package com.rennonex.slot.client.event;

import java.util.Vector;

/**
 * Hands each event sent to it to all its listeners, in the order they were added.
 */
public class CommandSink {

    private final Vector listeners = new Vector();

    public void addListener(CommandListener listener) {
        if (!listeners.contains(listener)) {
            listeners.addElement(listener);
        }
    }

    /**
     * Listeners added or removed while an event is handed on take part from the next event.
     */
    public void send(SlotEvent event) {
        Object[] current = new Object[listeners.size()];
        listeners.copyInto(current);
        for (int i = 0; i < current.length; i++) {
            ((CommandListener) current[i]).onEvent(event);
        }
    }

    public void reset() {
        listeners.removeAllElements();
    }
}
