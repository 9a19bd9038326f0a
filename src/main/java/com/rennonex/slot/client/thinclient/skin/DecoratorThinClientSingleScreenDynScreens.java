package com.rennonex.slot.client.thinclient.skin;

import com.rennonex.slot.client.skin.DecoratorChainSkin;
import com.rennonex.gfx.ui.descriptor.GroupDescriptor;

public class DecoratorThinClientSingleScreenDynScreens extends DecoratorThinClientSingleScreen {
    @Override
    public GroupDescriptor decorateCreateRootLayer (
        GroupDescriptor root,
        DecoratorChainSkin skin
    ) {
    	// Applied after the base layout, this gives a root y of -154 instead of the base -116.
    	return super.decorateCreateRootLayer (root, skin).setPosition (0, -154);
    }
}
