/*
 * Like GridFrame, but builds a ReelSetPage that also receives a list of int sizes. The sizes are
 * collected with addSize in call order and passed as an array. A width or height of -1 fills the
 * rest of the parent from x or y. Children are converted with the page as their parent, and load
 * forwards to each child.
 */
package com.rennonex.slot.client.builder;

import com.rennonex.slot.client.gamepanel.ReelSetPage;
import com.rennonex.ui.descriptor.BaseDescriptor2;
import com.rennonex.ui.descriptor.WidgetGroup;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.ResourceContext;

import java.util.Vector;

public final class ListFrame extends WidgetGroup{
	/**
	 * Holds Integer objects in the order given to addSize.
	 */
	private Vector sizes;

	protected ListFrame() {
		super();
		this.width = -1;
		this.height = -1;
		this.sizes = new Vector();
	}

	public static ListFrame create() {
		return new ListFrame();
	}

	@Override
	public GuiObject toComponent(Group parent, ResourceContext context) {
		int width = this.width;
		int height = this.height;
		if (this.width == -1) {
			// For example, with a parent 480 wide and x at 30, the page is 450 wide.
			width = parent.getWidth() - this.x;
		}
		if (this.height == -1) {
			height = parent.getHeight() - this.y;
		}
		// Without any addSize calls, the page gets an empty array.
		int[] array = new int[sizes.size()];
		for (int index = 0; index < array.length; index++) {
			array[index] = ((Integer) sizes.elementAt(index)).intValue();
		}
		ReelSetPage frame = new ReelSetPage(parent, this.x, this.y, width, height,array);
		for (int index = 0, size = children.size(); index < size; index++) {
			BaseDescriptor2 child = (BaseDescriptor2) children.elementAt(index);
			child.toComponent(frame, context);
		}
		// zOrder is set after the children are created.
		frame.setZOrder(zOrder);
		return frame;
		
	}

	public ListFrame setLocation(int x, int y) {
		this.x = x;
		this.y = y;
		return this;
	}

	public ListFrame appendChild(BaseDescriptor2 child) {
		children.addElement(child);
		return this;
	}

	public @Override
	void load(ResourceContext context) {
		for (int index = 0; index < children.size(); index++) {
			BaseDescriptor2 child = (BaseDescriptor2) children.elementAt(index);
			child.load(context);
		}

	}

	public ListFrame setDimensions(int width, int height) {
		this.width = width;
		this.height = height;
		return this;
	}

	public ListFrame addSize(int size) {
		this.sizes.addElement(new Integer(size));
		return this;
	}

	/**
	 * Sizes are compared with Vector.equals, so the count, order and values must all match. The
	 * superclass state must match as well.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (!super.equals(obj)) return false;
		if (!(obj instanceof ListFrame)) return false;
		ListFrame other = (ListFrame) obj;
		if (sizes == null) {
			if (other.sizes != null) return false;
		}
		else if (!sizes.equals(other.sizes)) return false;
		return true;
	}
}
