/*
 * Single-screen layout for large screens: runs the base root-layer decoration, then sets the
 * location of its result to (0, -154).
 */
package com.rennonex.slot.client.thinclient.skin;

import com.rennonex.slot.client.skin.DecoratorChainSkin;
import com.rennonex.ui.descriptor.ContainerDescriptor;

public class DecoratorThinClientSingleScreenDynScreens extends DecoratorThinClientSingleScreen {
    @Override
    public ContainerDescriptor decorateCreateRootLayer (
        ContainerDescriptor root,
        DecoratorChainSkin skin
    ) {
    	return super.decorateCreateRootLayer (root, skin).setLocation (0, -154);
    }
}
