package com.rennonex.slot.client.skin;

import com.rennonex.slot.client.builder.PaytableDescriptor;
import com.rennonex.slot.client.gamepanel.Paytable;
import com.rennonex.ui.descriptor.BaseDescriptor;
import com.rennonex.ui.descriptor.SizeBuilder;
import com.rennonex.ui.descriptor.BaseDescriptor2;

/**
 * Adapts the forward button of the paytable to the dynamic screen width.
 */
public class DecoratorPaytableLeftRightButtonDynScreens extends DecoratorPaytableLeftRightButton {

    /**
     * The priority is handed on unchanged.
     */
    public DecoratorPaytableLeftRightButtonDynScreens(int priority) {
        super(priority);
    }

    /**
     * Derives the forward button setting from the panel width of the dynamic screen.
     * 
     * @see com.rennonex.slot.client.skin.DecoratorPaytableLeftRightButton#decorateCreatePaytable(com.rennonex.ui.descriptor.BaseDescriptor,
     *      com.rennonex.slot.client.skin.DecoratorChainSkin)
     */
    @Override
    public BaseDescriptor2 decorateCreatePaytable(BaseDescriptor2 descriptor, DecoratorChainSkin skin) {
        // The type is checked first so that the cast of the superclass result only ever meets a
        // paytable.
        if (descriptor instanceof PaytableDescriptor) {
            // The width is the panel width minus 160; for example, a panel of 1280 gives 1120. The
            // child is found by explanationKey, the key the superclass gives the forward button.
            return ((PaytableDescriptor) super.decorateCreatePaytable(descriptor, skin)).setModifier(Paytable.explanationKey,
                    SizeBuilder.create().setWidth(DecoratorDynScreens.getPanelWidth() - 160));
        }
        // Other descriptors are returned without the superclass buttons.
        return descriptor;
    }
}
