/*
 * Root-layer decorator that puts a container into the child slot keyed by
 * SizzlingHotGame.reelsKey, with the same key as its z-order, at location 722, -13.
 */
package com.rennonex.slot.client.sizzlinghot.skin;

import com.rennonex.slot.client.sizzlinghot.game.SizzlingHotGame;
import com.rennonex.slot.client.skin.DecoratorChainSkin;
import com.rennonex.slot.client.skin.SkinDecorator;
import com.rennonex.ui.descriptor.BaseDescriptor2;
import com.rennonex.ui.descriptor.ContainerDescriptor;

public class MobileSizzlingHotDecorator extends SkinDecorator {

	@Override
	public ContainerDescriptor decorateCreateRootLayer(ContainerDescriptor layout,
			DecoratorChainSkin skin) {
		return layout.setChildAt(
				SizzlingHotGame.reelsKey,
				ContainerDescriptor.create().setZOrder(SizzlingHotGame.reelsKey).setLocation(722, -13)
						);
	}

}
