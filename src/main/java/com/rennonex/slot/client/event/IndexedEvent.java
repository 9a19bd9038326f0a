package com.rennonex.slot.client.event;

/**
 * An event with a value and the target it is measured against (for example reels stopped of
 * total, or an amount and the amount expected).
 */
public class IndexedEvent extends SlotIntEvent {

    private final int target;

    public IndexedEvent(int type, int value, int target) {
        super(type, value);
        this.target = target;
    }

    public int getTarget() {
        return target;
    }
}
