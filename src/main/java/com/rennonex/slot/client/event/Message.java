package com.rennonex.slot.client.event;

/**
 * A named value for the wrapper (GAME_MODE, BET, PAID...). A persistent one stays set.
 */
public class Message extends SlotEvent {

    private final String name;
    private final String value;
    private final boolean persistent;

    public Message(int type, String name, String value) {
        this(type, name, value, false);
    }

    public Message(int type, String name, String value, boolean persistent) {
        super(type);
        this.name = name;
        this.value = value;
        this.persistent = persistent;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public boolean isPersistent() {
        return persistent;
    }
}
