/*
 * Builds the gamble screen inside a ScalingFrame that is centred horizontally on the given screen,
 * and leaves an empty container with the same z-order at the root layer's gamble slot. The frame
 * width is the smallest of the screen width, the base width and maxWidth, and its height is the
 * base height.
 */
package com.rennonex.slot.client.skin;

import com.rennonex.graphics.Rectangle;
import com.rennonex.slot.client.builder.ScalingFrame;
import com.rennonex.slot.client.paytable.SpinController;
import com.rennonex.ui.descriptor.ContainerDescriptor;
import com.rennonex.ui.descriptor.BaseDescriptor2;

public class DecoratorBigGamble extends SkinDecorator {
	
	private Rectangle screen;
	private int maxWidth;
	
	public DecoratorBigGamble(Rectangle screen) {
		// Integer.MAX_VALUE as maxWidth leaves only the screen and base width as limits; the layer
		// defaults to 0.
		this(screen, Integer.MAX_VALUE, 0);
	}
	
	public DecoratorBigGamble(Rectangle screen, int layer) {
		this(screen, Integer.MAX_VALUE, layer);
	}
	
	public DecoratorBigGamble(Rectangle screen, int maxWidth, int layer) {
		super(layer);
		this.screen = screen;
		this.maxWidth = maxWidth;
	}
	
	private int getClampedWidth() {
		return Math.min(Math.min(screen.width, getBaseWidth()), maxWidth);
	}
	
	private int getOffsetX() {
		// Example: screen x 0 and width 1920 give a width of 1536 and x (1920-1536)/2 = 192, while
		// width 1280 gives a width of 1280 and x 0.
		return screen.x + Math.max(0, (screen.width-getClampedWidth())/2);
	}	

	@Override
	public ContainerDescriptor decorateCreateRootLayer(ContainerDescriptor g1, DecoratorChainSkin chain) {
		return g1.removeChildAt(SpinController.GAMBLE_SLOT).addChild2(ContainerDescriptor
			.create()
			.setZOrder(SpinController.GAMBLE_SLOT));
	}	

	protected int getBaseWidth() {
		return 1536;
	}
	
	protected int getBaseHeight() {
		return 835;
	}
	
	@Override
	public BaseDescriptor2 decorateGetGambleScreen(BaseDescriptor2 l, DecoratorChainSkin chain) {
		return ScalingFrame.create()
				.setDimensions(getOffsetX(), 0)
				.setChild(l)
				.setRefSize(getClampedWidth(), getBaseHeight());
	}
}
