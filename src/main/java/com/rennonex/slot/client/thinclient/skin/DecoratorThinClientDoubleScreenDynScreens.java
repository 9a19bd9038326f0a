package com.rennonex.slot.client.thinclient.skin;

import com.rennonex.graphics.Rectangle;
import com.rennonex.slot.client.paytable.SpinController;
import com.rennonex.slot.client.skin.DecoratorChainSkin;
import com.rennonex.ui.descriptor.ContainerDescriptor;
import com.rennonex.ui.descriptor.SizeBuilder;

public class DecoratorThinClientDoubleScreenDynScreens extends DecoratorThinClientDoubleScreen {
	public DecoratorThinClientDoubleScreenDynScreens(Rectangle layout) {
		super(layout);
	}

    @Override
    public ContainerDescriptor decorateCreateRootLayer (
        ContainerDescriptor root,
        DecoratorChainSkin skin
    ) {
    	// The upper panel (the paytable) height is half the layout height minus 154, e.g. 1600 gives 646. This
    	// runs on the group the base class builds, not on the incoming root.
    	return super.decorateCreateRootLayer (root, skin).setModifier (SpinController.PAYTABLE_ID, SizeBuilder.create().setHeight (getLayout().height / 2 - 154));
    }
}
