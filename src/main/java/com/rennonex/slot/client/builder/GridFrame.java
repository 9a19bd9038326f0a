/*
 * Describes a FormattedTextPage placed at x, y inside a parent. A width or height of -1 means the
 * page fills the rest of the parent in that direction. toComponent creates the page, converts each
 * child with the page as parent and then applies zOrder. load forwards to the children in order.
 */
package com.rennonex.slot.client.builder;

import com.rennonex.slot.client.gamepanel.FormattedTextPage;
import com.rennonex.ui.descriptor.BaseDescriptor2;
import com.rennonex.ui.descriptor.WidgetGroup;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.ResourceContext;

public final class GridFrame extends WidgetGroup {

	protected GridFrame() {
		super();
		// A -1 value marks the size as unset until setDimensions is called.
		this.width = -1;
		this.height = -1;
	}

	public static GridFrame create() {
		return new GridFrame();
	}

	@Override
	public GuiObject toComponent(Group parent, ResourceContext context) {
		int bound1 = this.width;
		int bound2 = this.height;
		if (this.width == -1) {
			// For example, with a parent 800 wide and x at 100, the page is 700 wide.
			bound1 = parent.getWidth() - this.x;
		}
		if (this.height == -1) {
			bound2 = parent.getHeight() - this.y;
		}
		FormattedTextPage frame = new FormattedTextPage(parent, this.x, this.y, bound1, bound2);
		for (int index = 0, len = children.size(); index < len; index++) {
			BaseDescriptor2 child = (BaseDescriptor2) children.elementAt(index);
			// The returned component is not stored here; the page is given as the child's parent.
			child.toComponent(frame, context);
		}
		frame.setZOrder(this.zOrder);
		return frame;
		
	}

	public GridFrame setLocation(int x, int y) {
		this.x = x;
		this.y = y;
		return this;
	}

	public GridFrame appendChild(BaseDescriptor2 child) {
		children.addElement(child);
		return this;
	}

	public @Override
	void load(ResourceContext context) {
		for (int index = 0, size = children.size(); index < size; index++) {
			BaseDescriptor2 child = (BaseDescriptor2) children.elementAt(index);
			child.load(context);
		}
	
	}

	public GridFrame setDimensions(int width, int height) {
		this.width = width;
		this.height = height;
		return this;
	}

	public GridFrame setZOrder(int zOrder) {
		this.zOrder = zOrder;
		return this;
	}

}
