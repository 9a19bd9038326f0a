package com.rennonex.slot.client.event;

import com.rennonex.slot.client.gamepanel.ReelMap;

/**
 * An event with a console state (its buttons) and whether it is enabled.
 */
public class ButtonStateEvent extends SlotEvent {

    private final ReelMap buttons;
    private final boolean enabled;

    public ButtonStateEvent(int type, ReelMap buttons, boolean enabled) {
        super(type);
        this.buttons = buttons;
        this.enabled = enabled;
    }

    public ReelMap getButtons() {
        return buttons;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
