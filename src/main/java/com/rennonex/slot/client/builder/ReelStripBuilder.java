package com.rennonex.slot.client.builder;

import com.rennonex.slot.client.paytable.ReelLayout;
import com.rennonex.slot.client.gamepanel.ReelGrid;
import com.rennonex.ui.descriptor.BaseDescriptor2;
import com.rennonex.ui.descriptor.FontBuilder;
import com.rennonex.ui.descriptor.TransformBuilder;
import com.rennonex.d.a.text.FontFace;
import com.rennonex.ui.widget.ColorTransformation;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.ResourceContext;

/**
 * Deployment descriptor for the reel grid.
 *
 */
public final class ReelStripBuilder extends BaseDescriptor2 {

  /** The symbol source of the grid. */
  private IndexedSymbolBuilder reelSource;
  /** The grid dimensions. */
  private GridSizeBuilder reelLayout;
  /** The font of the grid. */
  private final FontBuilder font;
  /** The background transformation or null. */
  private ColorTransformation background;
  /** The foreground transformation or null. */
  private ColorTransformation foreground;
  /** True to enable fast spin. */
  private boolean fastSpin;
  /** The stop offset handed to the grid. */
  private int stopOffset;
  /** True to lay out the grid bottom up. */
  private boolean bottomUp;
  /** The vertical offset of the grid. */
  private int offsetY;  
  /** The stop index handed to the grid. */
	private int stopIndex;
	/** True to skip filling the grid. */
	private boolean skipFill;
	/** The win line index or -1. */
	private int winLineIndex;

	/**
	 * Constructs a new descriptor.
	 */
  protected ReelStripBuilder() {
    // The default font is Arial at size 130 in bold. A width and height of -1 size the grid from
    // the layout, and the win line index defaults to -1.
    font = FontBuilder.create().setFont(FontFace.ARIAL).setSize(130).setBold();
    this.stopIndex = 0;
    this.stopOffset = 0;
    this.width = -1;
    this.height = -1;
    this.winLineIndex = -1;
  }

  /**
   * Creates a new deployment descriptor.
   *
   * @return the new instance.
   */
  public static ReelStripBuilder create() {
    return new ReelStripBuilder();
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
    // reelLayout and reelSource are used without null checks, so both must be set before building.
    final ReelLayout rl = reelLayout.build();
    int ln_width, ln_height;
    // Only width is tested; whenever width is set, height is used exactly as stored.
    if (width == -1) {
      // The grid reaches the far edge of the last reel and the last row: if getXOffset(4) is 480
      // and symbolWidth is 120, the width is 600.
      ln_width = rl.getXOffset(rl.reelCount - 1) + rl.symbolWidth;
      ln_height = rl.getYOffset(rl.rowCount - 1) + rl.symbolHeight;
    } else {
      ln_width = this.width;
      ln_height = this.height;
    }
    // stopIndex and stopOffset go in at construction; every other setting is applied afterwards.
    final ReelGrid reelGrid = new ReelGrid(parent, x, y, ln_width, ln_height, reelSource.buildAll(resources.getResourceManager()), rl, this.stopIndex, this.stopOffset);	
    reelGrid.setForeground(foreground);
    reelGrid.setFastSpin(fastSpin);
    reelGrid.setImageLoader(font.build(resources.getResourceManager()));
    reelGrid.setZOrder(zOrder);
    reelGrid.setBackground(background);
    reelGrid.setWinLineIndex(winLineIndex);    
    reelGrid.setBottomUp(bottomUp);
    reelGrid.setSkipFill(skipFill);
    reelGrid.setOffsetY(offsetY);
    return reelGrid;
  }

  /**
   * Customizes the component builder.
   *
   * @param  depth the drawing order in the parent component.
   *
   * @return this descriptor
   */
  public ReelStripBuilder setZOrder(final int depth) {
    this.zOrder = depth;
    return this;
  }

  /**
   * Customizes the component builder.
   *
   * @param  x the position on the horizontal axis in pixels.
   * @param  y the position on the vertical axis in pixels.
   *
   * @return this descriptor
   */
  public ReelStripBuilder setPosition(final int x, final int y) {
    this.x = x;
    this.y = y;
    return this;
  }

  /**
   * Customizes the component builder.
   *
   * @param  effects the new background transformation descriptor or null.
   *
   * @return this descriptor
   */
  public ReelStripBuilder setBackground(final TransformBuilder effects) {
    // null clears the background; otherwise the transform is read from the builder now.
    if (effects == null) {
      this.background = null;
    } else {
      this.background = effects.getTransform();
    }
    return this;
  }

  /**
   * Customizes the component builder.
   *
   * @param  reelLayout the grid dimensions (must not be null).
   *
   * @return this descriptor
   */
  public ReelStripBuilder setReelLayout(final GridSizeBuilder reelLayout) {
    this.reelLayout = reelLayout;
    return this;
  }

  /**
   * Customizes the component builder.
   *
   * @param  reelSource the symbol source of the grid (must not be null).
   *
   * @return this descriptor
   */
  public ReelStripBuilder setReelSource(final IndexedSymbolBuilder reelSource) {
    this.reelSource = reelSource;
    return this;
  }

  /**
   * Preloads any resources required by the component.
   *
   * @param resources the resources to preload (must not be null).
   */
  @Override
  public void load(final ResourceContext resources) {
    // Only the symbol source is preloaded; the font is built from the resource manager in
    // toComponent.
    reelSource.initAll(resources.getResourceManager());
  }

  /**
   * Customizes the component builder.
   *
   * @param  stopIndex the stop index handed to the grid.
   * @param  stopOffset the stop offset handed to the grid.
   *
   * @return this descriptor
   */
  public ReelStripBuilder setStops(final int stopIndex, final int stopOffset) {
    this.stopIndex = stopIndex;
    this.stopOffset = stopOffset;
    return this;
  }

  /**
   * Customizes the component builder.
   *
   * @param  effects the new foreground transformation descriptor or null.
   *
   * @return this descriptor
   */
  public ReelStripBuilder setForeground(final TransformBuilder effects) {
    if (effects == null) {
      this.foreground = null;
    } else {
      this.foreground = effects.getTransform();
    }
    return this;
  }

}
