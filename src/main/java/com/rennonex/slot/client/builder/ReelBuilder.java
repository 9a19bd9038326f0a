/*
 * Builds a StandardReel from images, a symbol set, a layout and timing values. load prepares the
 * resources through symbolSet, fill, overlay and style. toComponent then builds the reel layout
 * from textLayout and calls createComponent, which fetches the loaded images and sets speeds, the
 * return delay and zOrder. fill, symbolSet and textLayout are dereferenced without checks, so they
 * must be set first. overlay is optional.
 */
package com.rennonex.slot.client.builder;

import com.rennonex.slot.client.paytable.ReelLayout;
import com.rennonex.slot.client.reel.ReelBase;
import com.rennonex.slot.client.reel.StandardReel;
import com.rennonex.ui.descriptor.ImageDescriptor;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.ImageAsset;
import com.rennonex.ui.widget.ResourceContext;

public final class ReelBuilder extends ComponentBuilder {

	private ImageDescriptor fill;
	private ImageDescriptor overlay;
	private int gap;
	private int minDuration;
	private int maxDuration;

	protected ReelBuilder() {
		super();
		// minDuration goes to setSpinSpeed and maxDuration to setStopSpeed, so the defaults are
		// 200 and 500.
		this.minDuration  = 200;
		this.maxDuration = 500;
	}

	public static ReelBuilder create() {
		return new ReelBuilder();
	}

	@Override
	public GuiObject toComponent(Group parent, ResourceContext context) {
		// Every call builds a new ReelLayout from textLayout.
		return createComponent(parent, context, this.textLayout.build(),this.symbolIndex);
	}

	@Override
	protected ReelBase createComponent(Group parent, ResourceContext context, ReelLayout layout, int symbol) {
		ImageAsset fillImage = this.fill.loadImage(context.getResourceManager());
		// Without an overlay, the reel receives null for that image.
		ImageAsset overlayImage = this.overlay!=null?this.overlay.loadImage(context.getResourceManager()):null;
		StandardReel result = new StandardReel(parent,context.getTimer(),symbol,this.symbolSet.buildAll(context.getResourceManager()),fillImage,overlayImage,layout);
		// The inherited font style is built into the object that acts as the reel's stop callback.
		result.setStopCallback(this.style.build(context.getResourceManager()));
		result.setSpinSpeed(this.minDuration);
		result.setStopSpeed(this.maxDuration);
		// gap becomes the return delay and is 0 unless setGap is called.
		result.setReturnDelay(this.gap);
		result.setZOrder(this.zOrder);
		return result;
	}

	public ReelBuilder setMinDuration(int duration) {
		this.minDuration = duration;
		return this;
	}

	public ReelBuilder setFill(ImageDescriptor image) {
		this.fill = image;
		return this;
	}

	public ReelBuilder setSymbolSet(IndexedSymbolBuilder symbols) {
		this.symbolSet = symbols;
		return this;
	}

	@Override
	public void load(ResourceContext context) {
		// Prepares the same resources that createComponent later fetches, with overlay only when
		// it is set.
		this.symbolSet.initAll(context.getResourceManager());
		this.fill.applyTo(context.getResourceManager());
		if(this.overlay!=null) {
			this.overlay.applyTo(context.getResourceManager());
		}
		this.style.draw(context.getResourceManager());
	}

	public ReelBuilder setMaxDuration(int duration) {
		this.maxDuration = duration;
		return this;
	}

	/**
	 * The argument lower sets overlay.
	 */
	public ReelBuilder setOverlay(ImageDescriptor lower) {
		this.overlay = lower;
		return this;
	}

	public ReelBuilder setGap(int gap) {
		this.gap = gap;
		return this;
	}

	

	
}
