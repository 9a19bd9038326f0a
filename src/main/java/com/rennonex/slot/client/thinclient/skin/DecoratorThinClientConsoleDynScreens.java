package com.rennonex.slot.client.thinclient.skin;

import com.rennonex.slot.client.core.SkinIds;
import com.rennonex.slot.client.builder.ScalingFrame;
import com.rennonex.slot.client.skin.DecoratorChainSkin;
import com.rennonex.ui.descriptor.ContainerDescriptor;

/**
 * Console skin that also inserts the console into the dynamic screens group inside a ScalingFrame.
 */
public class DecoratorThinClientConsoleDynScreens extends DecoratorThinClientConsole {

	@Override
	public ContainerDescriptor decorateCreateRootLayer(ContainerDescriptor dynamicScreens, DecoratorChainSkin chainSkin) {
		// SLOT_KEY_CONSOLE is both the insertion slot and the widget's z-order, so the two must
		// stay the same key. The frame has size 382 by 810 and a reference size of 1284 by 150.
		return dynamicScreens.setChildAt(
				SkinIds.CONSOLE,
				ScalingFrame.create().
						setDimensions(382, 810).
						setChild(chainSkin.createInfoPanel().
								setZOrder(SkinIds.CONSOLE)).
						setRefSize(1284, 150)
				);
	}

}
