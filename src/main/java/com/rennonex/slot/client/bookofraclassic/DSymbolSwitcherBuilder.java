package com.rennonex.slot.client.bookofraclassic;

import com.rennonex.logging.Log2;
import com.rennonex.ui.descriptor.BaseDescriptor2;
import com.rennonex.ui.descriptor.ImageDescriptor;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.ResourceContext;

/**
 * Represents the "final" properties of a DSymbolSwitcher and allows creating it
 * through {@link #toComponent(Group, ResourceContext)}
 */
public class DSymbolSwitcherBuilder extends BaseDescriptor2 {

	/**
	 * Delay defaults to 1000 unless setDelay is called. The image has no default and must be set
	 * before toComponent.
	 */
	private int delayMs = 1000;
	private ImageDescriptor image = null;

	public static DSymbolSwitcherBuilder create() {
		return new DSymbolSwitcherBuilder();
	}

	@Override
	public GuiObject toComponent(Group parent, ResourceContext context) {
		// Requires an image set through setImage; the builder position, size and delay are passed
		// as they stand.
		Log2.checkCondition(image != null,
				"The image of a DSymbolSwitcher has to be set to create it");
		return new DSymbolSwitcher(parent, context.getTimer(), x, y,
				width, height, image.loadImage(context.getResourceManager()),
				delayMs);
	}

	/**
	 * Sets the delay value passed to the DSymbolSwitcher
	 */
	public DSymbolSwitcherBuilder setDelay(int newDelay) {
		delayMs = newDelay;
		return this;
	}

	/**
	 * Sets the coordinates of the DSymbolSwitcher.
	 */
	public DSymbolSwitcherBuilder setOrigin(int x, int y) {
		this.x = x;
		this.y = y;
		return this;
	}

	/**
	 * Sets the image sequence to be switched by this DSymbolSwitcher
	 */
	public DSymbolSwitcherBuilder setImage(ImageDescriptor image) {
		this.image = image;
		return this;
	}

	@Override
	public void load(ResourceContext context) {
		super.load(context);
		// Load skips the image when none is set, so load may run before setImage. toComponent
		// still requires the image.
		if (image != null) {
			image.applyTo(context.getResourceManager());
		}
	}
	
	/**
	 * Sets the size of the DSymbolSwitcher
	 */
	public DSymbolSwitcherBuilder setSize(int newWidth, int newHeight) {
		width = newWidth;
		height = newHeight;
		return this;
	}
}
