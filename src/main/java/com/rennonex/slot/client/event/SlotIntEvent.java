package com.rennonex.slot.client.event;

/**
 * An event with one int value (bet per line, lines, index, size, dialog id...).
 */
public class SlotIntEvent extends SlotEvent {

    private final int value;

    public SlotIntEvent(int type, int value) {
        super(type);
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
