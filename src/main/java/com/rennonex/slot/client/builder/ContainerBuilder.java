package com.rennonex.slot.client.builder;

import com.rennonex.slot.client.grid.CompositeSymbolWin;
import com.rennonex.ui.descriptor.BaseDescriptor2;
import com.rennonex.ui.descriptor.WidgetGroup;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.ResourceContext;

/**
 * Deployment descriptor for a composite win effect holding child components.
 *
 */
public final class ContainerBuilder extends WidgetGroup {

	/**
	 * Constructs a new descriptor.
	 */
	protected ContainerBuilder() {
		// -1 stretches the effect to the parent's right and bottom edges: a parent 600 high with y
		// = 50 gives a height of 550.
		this.width = -1;
		this.height = -1;
	}

	/**
	 * Creates a new deployment descriptor.
	 *
	 * @return the new instance.
	 */
	public static ContainerBuilder create() {
		return new ContainerBuilder();
	}

	/**
	 * Constructs a new component.
	 *
	 * @param parent the owner of the new component (must not be null).
	 * @param resources the current resource context (must not be null).
	 *
	 * @return the new component (never null).
	 */
	@Override
	public GuiObject toComponent(final Group parent, final ResourceContext resources) {
		final int ce_width = (width == -1 ? parent.getWidth() - x : width);
		final int ce_height = (height == -1 ? parent.getHeight() - y : height);
		final CompositeSymbolWin winEffect = new CompositeSymbolWin(parent, x, y, ce_width, ce_height);
		// Children are built into the composite effect in the order added, before its depth is
		// set.
		for (int i = 0; i < children.size(); ++i) {
			final BaseDescriptor2 sd = (BaseDescriptor2)children.elementAt(i);
			sd.toComponent(winEffect, resources);
		}
		winEffect.setZOrder(zOrder);
		return winEffect;
	}

	/**
	 * Customizes the component builder.
	 *
	 * @param x the position on the horizontal axis in pixels.
	 * @param y the position on the vertical axis in pixels.
	 *
	 * @return this descriptor
	 */
	public ContainerBuilder setPosition(final int x, final int y) {
		this.x = x;
		this.y = y;
		return this;
	}

	/**
	 * Customizes the component builder.
	 *
	 * @param sd the new child (must not be null).
	 *
	 * @return this descriptor
	 */
	public ContainerBuilder addChild(final BaseDescriptor2 sd) {
		children.addElement(sd);
		return this;
	}

	/**
	 * Customizes the component builder.
	 *
	 * @param zIndex the drawing order in the parent component.
	 *
	 * @return this descriptor
	 */
	public ContainerBuilder setDepth(final int zIndex) {
		this.zOrder = zIndex;
		return this;
	}

	/**
	 * Preloads any resources required by the component.
	 *
	 * @param resources the current resource context (must not be null).
	 */
	@Override
	public void load(final ResourceContext resources) {
		// Preloading is delegated to the children in order; the container loads nothing itself.
		for (int i = 0; i < children.size(); ++i) {
			((BaseDescriptor2)children.elementAt(i)).load(resources);
		}
	}

}
