package com.rennonex.slot.client.reel;

import com.rennonex.graphics.TextMeasurer;
import com.rennonex.logging.Log2;
import com.rennonex.slot.client.gamepanel.SymbolCell;
import com.rennonex.slot.client.paytable.ReelLayout;
import com.rennonex.ui.widget.ColorTransformation;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.ImageAsset;
import com.rennonex.ui.widget.TaskScheduler;

import java.util.Vector;

/**
 * Base class for all reels.
 */
public abstract class ReelBase extends Group {

  private ColorTransformation animator;
  private final ImageAsset[] strips;
  private final ReelLayout layout;
  private final int reelIndex;
  private final Vector listeners;
  private final TaskScheduler scheduler;
  private TextMeasurer stopCallback;

  /**
   * @param parent    where to register the new group
   * @param scheduler where to add start and stop ticks
   * @param reelIndex index of the reel to create
   * @param strips    symbol images, indexed by symbol
   * @param layout    size configuration
   */
  public ReelBase(Group parent, TaskScheduler scheduler, int reelIndex, ImageAsset[] strips, ReelLayout layout) {
    // The height spans down to the bottom of the last row. Example: 3 rows at offsets 0, 100 and
    // 200 with a symbol height of 100 give 300.
    super(parent, layout.getXOffset(reelIndex), 0, layout.symbolWidth, layout.getYOffset(layout.rowCount - 1) + layout.symbolHeight);
    this.scheduler = scheduler;
    this.strips = strips;
    this.layout = layout;
    this.reelIndex = reelIndex;
    listeners = new Vector();
  }

  /**
   * Creates a symbol instance.
   *
   * @param parent where to add to
   * @param x     position on strip
   * @param y     position on strip
   * @param w     symbol width
   * @param h     symbol height
   * @param symbol the symbol to show
   * @return a GUI object representing the symbol
   */
  protected final GuiObject createSymbol(Group parent, int x, int y, int w, int h, char symbol) {
    // Each cell keeps the callback that is current when it is created. Setting a new callback
    // later does not reach existing cells.
    return new SymbolCell(parent, x, y, w, h, symbol, false, stopCallback, !Log2.isDebugMode());
  }

  /**
   * @param id symbol id
   * @return image of the symbol
   */
  public final ImageAsset getStrip(char id) {
    // The symbol char indexes strips directly, so it must be below strips.length.
    return strips[id];
  }

  protected final TaskScheduler getScheduler() {
    return scheduler;
  }

  public abstract void startSpin(int speed);

  @Override
  protected void detach(int id, boolean remove) {
    super.detach(id, remove);
    // Detaching drops all listeners, so they must be added again after reattaching.
    listeners.setSize(0);
  }

  public abstract void stopWith(int startrow, char[] symbols);

  public abstract void stopWithDelay(int startrow, char[] symbols, int delay);

  public final void setStopCallback(TextMeasurer callback) {
    stopCallback = callback;
  }

  public final void addListener(ReelEventListener eventListener) {
    // Duplicates are ignored, so each listener gets one call per event.
    if (!listeners.contains(eventListener)) {
      listeners.addElement(eventListener);
    }
  }

  public abstract void setSymbols(char[] symbols, int startrow);

  public final ReelLayout getLayout() {
    return layout;
  }

  public final void setAnimator(ColorTransformation animator) {
    this.animator = animator;
  }

  public final ColorTransformation getAnimator() {
    return animator;
  }

  public final int getReelIndex() {
    return reelIndex;
  }

  public abstract boolean isSpinning();

  /**
   * Sends notification to registered listeners
   */
  protected final void notifyStart() {
    // Send start notification to all registered listeners
    for (int i = listeners.size() - 1; i > -1; i--) {
      ((ReelEventListener) listeners.elementAt(i)).onReelStart(this);
    }
  }

  /**
   * Sends notification to registered listeners
   */
  protected final void notifyStop() {
    // Send stop notification to all registered listeners
    for (int i = listeners.size() - 1; i > -1; i--) {
      ((ReelEventListener) listeners.elementAt(i)).onReelStop(this);
    }
  }

  public final Vector getListeners() {
    // Returns a copy, so registering a listener while looping over the result does not change that
    // loop.
    return (Vector) listeners.clone();
  }

}
