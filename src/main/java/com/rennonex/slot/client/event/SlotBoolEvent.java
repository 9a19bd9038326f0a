/*
 * Pairs an event type with one boolean; both are final, so the event cannot change once sent.
 */
package com.rennonex.slot.client.event;

/**
 * An event with one flag.
 */
public class SlotBoolEvent extends SlotEvent {

    private final boolean value;

    public SlotBoolEvent(int type, boolean value) {
        super(type);
        this.value = value;
    }

    public boolean getValue() {
        return value;
    }
}
