/*
 * Places the paytable in a box centred horizontally on the screen, setting the same x and size
 * both on the root layer's paytable slot and on the paytable descriptor itself. Subclasses reshape
 * the box by overriding the base width, the base height and the y offset.
 */
package com.rennonex.slot.client.skin;

import com.rennonex.graphics.Rectangle;
import com.rennonex.slot.client.builder.PaytableDescriptor;
import com.rennonex.slot.client.paytable.SpinController;
import com.rennonex.ui.descriptor.ContainerDescriptor;
import com.rennonex.ui.descriptor.BaseDescriptor2;

public class DecoratorBigPaytable extends SkinDecorator {
	
	private Rectangle screen;
	private int maxWidth;
	
	public DecoratorBigPaytable(Rectangle screen, int layer) {
		this(screen, Integer.MAX_VALUE, layer);
	}
	
	public DecoratorBigPaytable(Rectangle screen, int maxWidth, int layer) {
		super(layer);
		this.screen = screen;
		this.maxWidth = maxWidth;
	}
	
	private int getClampedWidth() {
		// The box is never wider than the screen, the base width or maxWidth; with the default
		// Integer.MAX_VALUE cap, only the first two apply.
		return Math.min(Math.min(screen.width, getBaseWidth()), maxWidth);
	}
	
	private int getOffsetX() {
		return screen.x + Math.max(0, (screen.width-getClampedWidth())/2);
	}

	@Override
	public ContainerDescriptor decorateCreateRootLayer(ContainerDescriptor g1, DecoratorChainSkin chain) {
		// The slot group uses the same x and size as decorateCreatePaytable, so the two must stay in
		// step.
		return g1.setModifier(SpinController.PAYTABLE_SLOT, ContainerDescriptor.create()
			.setDimensions(getOffsetX(), 0).setExtent(getClampedWidth(), getBaseHeight()));
	}
	
	protected int getBaseWidth() {
		return 1536;
	}
	
	protected int getBaseHeight() {
		return 835;
	}
	
	protected int getOffsetY() {
		return 0;
	}

	@Override
	public BaseDescriptor2 decorateCreatePaytable(BaseDescriptor2 l, DecoratorChainSkin chain) {
		// Only PaytableDescriptor instances are moved and resized; any other descriptor passes
		// through unchanged.
		return (l instanceof PaytableDescriptor) ? 
			((PaytableDescriptor)l).setPosition(getOffsetX(), getOffsetY()).setSize(getClampedWidth(), getBaseHeight())
			: l;
	}
}
