package com.rennonex.slot.client.builder;

import com.rennonex.slot.client.paytable.ReelLayout;
import com.rennonex.slot.client.grid.CyclingSymbolWin;
import com.rennonex.ui.descriptor.BaseDescriptor2;
import com.rennonex.ui.widget.ColorTransformation;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.ResourceContext;
import com.rennonex.logging.Log2;

/**
 * Deployment descriptor for the object implementing the symbol flash effect.
 * 
 */
public final class FadeInOutBuilder extends BaseDescriptor2 {

	/** The transformation handed to the effect. */
	private ColorTransformation transform;
   /** The number of pixel periods to fade in and fade out the symbols. */
   private int fadeTime;
	/** The set of symbol animations to display. */
	private CharActionBuilder charActions;
	/** True to reverse the animation. */	
   private boolean reverse;
	/** The duration of the effect. */
	private int duration;
   /** The cycle count handed to the effect. */
	private int cycleCount;
	/** True to cycle the effect. */
	private boolean cycling;
	/** The cycle time handed to the effect. */
	private int cycleTime;
	/** The reel layout descriptor. */
	private GridSizeBuilder gridSize;

	/**
	 * Constructs a new descriptor.
	 */
	protected FadeInOutBuilder() {
		// Defaults are a size derived from the layout, a duration of 1000, a fade time of -1 and
		// cycling on.
		width = -1;
		height = -1;
      duration = 1000;
      fadeTime = -1;
      cycling = true;
	}

	/**
	 * Creates a new deployment descriptor.
	 * 
	 * @return the new instance.
	 */
	public static FadeInOutBuilder create() {
		return new FadeInOutBuilder();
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
      // Fading in and out must fit within the duration: with a duration of 1000, fadeTime may be
      // at most 500. The halving is integer division, so 999 allows 499. The default of -1 always
      // passes.
      Log2.checkCondition(fadeTime <= duration / 2, "fadeInOuttime has to be less or equal to duration/2! (fadeInOuttime set: " + fadeTime + ", duration: " + duration + ")");
		final ReelLayout rl = gridSize.build();
		int ln_width, ln_height;
		if (width == -1) {
			// Sized like the reel grid, to the far edge of the last reel and row: getYOffset(2) =
			// 240 and symbolHeight 120 give a height of 360.
			ln_width = rl.getXOffset(rl.reelCount - 1) + rl.symbolWidth;
			ln_height = rl.getYOffset(rl.rowCount - 1) + rl.symbolHeight;
		} else {
			ln_width = this.width;
			ln_height = this.height;
		}
      // charActions must be set here even though load tolerates null. gridSize.build() is called
      // again rather than passing rl.
      final CyclingSymbolWin cycling = new CyclingSymbolWin(parent, x, y, ln_width, ln_height, charActions.buildAll(resources.getResourceManager()), duration, fadeTime, gridSize.build(), resources.getTimer(), cycleTime, cycleCount);
		cycling.setZOrder(zOrder);
		cycling.setReverse(reverse);
		cycling.setCycling(this.cycling);
		cycling.setStage(transform);
		return cycling;
	}

	/**
	 * Customizes the component builder.
	 * 
	 * @param duration the duration of the effect.
	 * 
	 * @return this descriptor
	 */
	public FadeInOutBuilder setDuration(final int duration) {
		this.duration = duration;
		return this;
	}

	/**
	 * Customizes the component builder.
	 * 
	 * @param gridSize The reel layout descriptor (must not be null).
	 * 
	 * @return this descriptor
	 */
	public FadeInOutBuilder setGridSize(final GridSizeBuilder gridSize) {
		this.gridSize = gridSize;
		return this;
	}

	/**
	 * Customizes the component builder.
	 * 
	 * @param charActions The set of symbol animations to display (must not be null).
	 * 
	 * @return this descriptor
	 */
	public FadeInOutBuilder setCharActions(final CharActionBuilder charActions) {
		this.charActions = charActions;
		return this;
	}

	/**
	 * Preloads any resources required by the component.
	 * 
	 * @param resources the resources to preload (must not be null).
	 */
	@Override
	public void load(final ResourceContext resources) {
		// A null charActions skips the preload.
		if (charActions != null) {
			charActions.initAll(resources.getResourceManager());
		}
	}

	/**
	 * Customizes the component builder.
	 * 
	 * @param fadeInOutTime the number of pixel periods to fade in and fade out the symbols.
	 * 
	 * @return this descriptor
	 */
	public FadeInOutBuilder setFadeTime(final int fadeInOutTime) {
		this.fadeTime = fadeInOutTime;
		return this;
	}

	/**
	 * Compares this instance to another object for semantic equality.
	 * 
	 * @param obj the object to compare with or null.
	 * 
	 * @return {@code true} if the objects have the same semantic value.
	 */
	@Override
	public boolean equals(final Object obj) {
		// Equality covers the superclass state plus cycleTime, cycleCount, duration, gridSize and
		// charActions. fadeTime, reverse, cycling and transform are not compared.
		if (this == obj) {
			return true;
		} else if (!super.equals(obj)) {
			return false;
		} else if (obj instanceof FadeInOutBuilder == false) {
			return false;
		}
		final FadeInOutBuilder x = (FadeInOutBuilder)obj;
		if (cycleTime != x.cycleTime) {
			return false;
		} else if (cycleCount != x.cycleCount) {
			return false;
		} else if (duration != x.duration) {
			return false;
		} else if (gridSize == null) {
			if (x.gridSize != null) {
				return false;
			}
		} else if (!gridSize.equals(x.gridSize)) {
			return false;
		}
		if (charActions == null) {
			if (x.charActions != null) {
				return false;
			}
		} else if (!charActions.equals(x.charActions)) {
			return false;
		}
		return true;
	}

}
