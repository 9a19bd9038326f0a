/*
 * Gives the paytable paging buttons. decorateCreatePaytable sets an offset of 3 and selects index
 * 0, then adds one container holding a backward button at x 0 and a forward button at x 1072. The
 * container and its buttons are keyed by Paytable.rtpKey, minBetKey and explanationKey.
 * DecoratorPaytableLeftRightButtonDynScreens calls this method first and then sets a width on the
 * explanationKey child, so these ids are shared with that subclass.
 */
package com.rennonex.slot.client.skin;

import com.rennonex.d.a.text.ButtonState;
import com.rennonex.ui.descriptor.ButtonDescriptor;
import com.rennonex.slot.client.builder.PaytableDescriptor;
import com.rennonex.slot.client.gamepanel.Paytable;
import com.rennonex.ui.descriptor.FrameSetBuilder;
import com.rennonex.ui.descriptor.ContainerDescriptor;
import com.rennonex.ui.descriptor.BaseDescriptor;
import com.rennonex.ui.descriptor.BaseDescriptor2;

/**
 * Adds backward and forward buttons at the left and right border of the paytable.
 */
public class DecoratorPaytableLeftRightButton extends SkinDecorator {

    /**
     * Relies on SkinDecorator's no-argument constructor, unlike the constructor below, which
     * passes a priority.
     */
    public DecoratorPaytableLeftRightButton() {
    }

    public DecoratorPaytableLeftRightButton(int priority) {
        super(priority);
    }

    /**
     * Places a backward button on the left and a forward button on the right border of the paytable.
     * 
     * @see com.rennonex.slot.client.skin.SkinDecorator#decorateCreatePaytable(com.rennonex.ui.descriptor.BaseDescriptor2,
     *      com.rennonex.slot.client.skin.DecoratorChainSkin)
     */
    @Override
    public BaseDescriptor2 decorateCreatePaytable(BaseDescriptor2 descriptor, DecoratorChainSkin skin) {
        if (descriptor instanceof PaytableDescriptor) {
            // All four button states map to frame 0, so each button image looks the same whether
            // normal, hovered, pressed or disabled.
            return ((PaytableDescriptor) descriptor)
                    .setOffset(3).setSelectedIndex(0).addChild(ContainerDescriptor.create().setZOrder(Paytable.rtpKey)
                            .addChild2(ButtonDescriptor
                                    .create()
                                    .setZOrder(Paytable.minBetKey)
                                    .setLocation(0, 0)
                                    .setFrameSource(
                                            FrameSetBuilder.create().setFrame(0, ButtonState.NORMAL).setFrame(0,
                                                    ButtonState.HOVER).setFrame(0, ButtonState.PRESSED).setFrame(0,
                                                    ButtonState.DISABLED)).setImageFile(
                                            "/com/rennonex/slot/client/res/bigbutton/paytable_backward.png"))
                            .addChild2(ButtonDescriptor
                                    .create()
                                    .setZOrder(Paytable.explanationKey)
                                    .setLocation(1072, 0)
                                    .setFrameSource(
                                            FrameSetBuilder.create().setFrame(0, ButtonState.NORMAL).setFrame(0,
                                                    ButtonState.HOVER).setFrame(0, ButtonState.PRESSED).setFrame(0,
                                                    ButtonState.DISABLED)).setImageFile(
                                            "/com/rennonex/slot/client/res/bigbutton/paytable_forward.png")));
        }
        // Any other descriptor type, including null, passes through unchanged.
        return descriptor;
    }
}
