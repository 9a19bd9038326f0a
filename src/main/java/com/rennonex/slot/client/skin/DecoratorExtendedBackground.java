/*
 * When the screen is wider than 1024, wraps both the game background and the general background in
 * a container that holds the given descriptor twice: once directly and once inside an inner
 * container. Otherwise each background is returned unchanged. Both methods build the same
 * structure, so a change to one belongs in the other too.
 */
package com.rennonex.slot.client.skin;

import com.rennonex.graphics.Rectangle;
import com.rennonex.ui.descriptor.ContainerDescriptor;
import com.rennonex.ui.descriptor.BaseDescriptor2;

public class DecoratorExtendedBackground extends SkinDecorator {
	
	private int screenWidth;
	
	public DecoratorExtendedBackground(Rectangle screen, int layer) {
		super(layer);
		this.screenWidth = screen.width;
	}
	
	protected int getExtendedWidth() {
		return 2048;
	}
	
	protected int getThresholdWidth() {
		return 1024;
	}

	@Override
	public BaseDescriptor2 decorateGetGameBackground(BaseDescriptor2 l,
			DecoratorChainSkin chain) {
		// At exactly 1024 the original descriptor is returned; at 1920 the inner container gets
		// (0, 896), the amount the screen width exceeds the threshold.
		return screenWidth > getThresholdWidth() ? ContainerDescriptor.create()
			// set extended BG size
			.setDimensions(getExtendedWidth(), screenWidth)
			// tiled background
			.addChild2(ContainerDescriptor.create()
				.setDimensions(0, screenWidth-getThresholdWidth())
				.addChild2(l))
			// standard background
			.addChild2(l) : l;
	}

	@Override
	public BaseDescriptor2 decorateGetBackground(BaseDescriptor2 l,
			DecoratorChainSkin chain) {
		return screenWidth > getThresholdWidth() ? ContainerDescriptor.create()
			// set extended BG size
			.setDimensions(getExtendedWidth(), screenWidth)
			// tiled background
			.addChild2(ContainerDescriptor.create()
				.setDimensions(0, screenWidth-getThresholdWidth())
				.addChild2(l))
			// standard background
			.addChild2(l) : l;
	}
}
