package com.rennonex.slot.client.event;

/**
 * An event with a text to show.
 */
public class TextEvent extends SlotEvent {

    private final String text;

    public TextEvent(int type, String text) {
        super(type);
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
