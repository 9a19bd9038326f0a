/*
 * Enables or disables the StatefulSprite children of the group found under
 * StarVegasSlotDecorator.BACKGROUND_ID when controls are switched off or on; every other event
 * type is ignored.
 */
package com.rennonex.slot.client.paytable;

import com.rennonex.slot.client.event.CommandListener;
import com.rennonex.slot.client.event.SlotEvent;
import com.rennonex.slot.client.skin.StarVegasSlotDecorator;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.StatefulSprite;

class ReelStateListener implements CommandListener {
    private final SpinController controller;

    ReelStateListener(SpinController controller) {
        this.controller = controller;
    }

    @Override
    public void onEvent(SlotEvent event) {
        Group activeMeter;
            if (event.getType() == SlotEvent.CONTROLS_DISABLED) {
                // The object under this id must be a Group or null; the work is skipped when the
                // group is missing or detached, so its sprites keep their current state.
                activeMeter = (Group) controller.getComponents().findById(StarVegasSlotDecorator.BACKGROUND_ID);
                if (activeMeter != null && activeMeter.hasParent()) {
                    int childCount = activeMeter.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        GuiObject child = activeMeter.getChild(i);
                        // Only attached StatefulSprites that are direct children change; nested
                        // groups are not walked.
                        if (child != null && child.hasParent() && (child instanceof StatefulSprite)) {
                            ((StatefulSprite) child).setEnabled(false);
                        }
                    }
                }
            } else if (event.getType() == SlotEvent.CONTROLS_ENABLED) {
                // Mirror of the disabled branch with setEnabled(true); both branches must change
                // together to keep the same set of sprites in step.
                activeMeter = (Group) controller.getComponents().findById(StarVegasSlotDecorator.BACKGROUND_ID);
                if (activeMeter != null) {
                    if (activeMeter.hasParent()) {
                        int size = activeMeter.getChildCount();
                        for (int i = 0; i < size; i++) {
                            GuiObject other = activeMeter.getChild(i);
                            if (other != null && other.hasParent() && (other instanceof StatefulSprite)) {
                                ((StatefulSprite) other).setEnabled(true);
                            }
                        }
                    }
                }
            }
        }
}
