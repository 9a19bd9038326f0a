/*
 * Wraps a single child descriptor in a Group that is scaled so the child fits a reference size.
 * toComponent first scales the group by the frame size and positions it by the reference size. It
 * then renders the children and rescales by the reference size divided by the first child's size.
 * setChild clears the list, so only one child is kept.
 */
package com.rennonex.slot.client.builder;

import com.rennonex.ui.descriptor.BaseDescriptor2;
import com.rennonex.ui.descriptor.WidgetGroup;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.ResourceContext;

public class ScalingFrame extends WidgetGroup {

	/**
	 * Both reference sizes default to 1 until setRefSize is called.
	 */
	private int refWidth =1;
	private int refHeight =1;

	protected ScalingFrame() {
		super();
	}

	public static ScalingFrame create() {
		return new ScalingFrame();
	}



	@Override
	public GuiObject toComponent(Group parent, ResourceContext context) {
		Group bounds = new Group(parent);
		bounds.setScale(this.width, this.height);
		bounds.onPosition(this.refWidth, this.refHeight);
		renderChildren(bounds, context);
		// Without any child, the first scale and position stay as they are.
		if (bounds.getChildCount() > 0) {
			// For example, a 400x300 reference and an 800x600 child give a scale of 0.5 by 0.5,
			// and the child is moved to 0,0.
			bounds.setScale((double) refWidth/bounds.getChild(0).getWidth(),(double) refHeight/bounds.getChild(0).getHeight());
			bounds.getChild(0).setPosition(0, 0);	
		}
		
		return bounds;
	}

	public ScalingFrame setDimensions(int width, int height) {
		this.setSize(width, height);
		return this;
	}

	public ScalingFrame setChild(BaseDescriptor2 frames) {
		children.clear();
		addChild(frames);
		return this;
	}

	@Override
	public void load(ResourceContext context) {
		loadChildren(context);
	}

	public ScalingFrame setRefSize(int width, int height) {
		this.refWidth = width;
		this.refHeight = height;
		return this;
	}

	
}
