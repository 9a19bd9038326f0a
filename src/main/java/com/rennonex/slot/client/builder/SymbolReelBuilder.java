package com.rennonex.slot.client.builder;

import com.rennonex.slot.client.paytable.ReelLayout;
import com.rennonex.slot.client.reel.ReelBase;
import com.rennonex.slot.client.reel.TweenReel;
import com.rennonex.ui.widget.Animation2;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.ResourceContext;

/**
 * Deployment descriptor for the reel that shows a symbol animation.
 *
 */
public final class SymbolReelBuilder extends ComponentBuilder {

  /** The key of the reel animation. */
  protected String symbolName;

  /**
   * Constructs a new descriptor.
   */
  protected SymbolReelBuilder() {
  }

  /**
   * Creates a new deployment descriptor.
   *
   * @return the new instance.
   */
  public static SymbolReelBuilder create() {
    return new SymbolReelBuilder();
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
    return createComponent(parent, resources, textLayout.build(), symbolIndex);
  }

  /**
   * Constructs a new reel component.
   *
   * @param parent the owner of the new component (must not be null).
   * @param resources the current resource context (must not be null).
   * @param reelLayout the layout descriptor (must not be null).
   * @param reelIndex the index of the reel.
   *
   * @return the new reel component (never null).
   */
  @Override
  protected ReelBase createComponent(final Group parent, final ResourceContext resources, final ReelLayout reelLayout, final int reelIndex) {
    // load preloads the animation only when symbolName is set, but here it is looked up whatever
    // its value.
    final Animation2 reel = resources.getResourceManager().getVideo(symbolName);
    // The reel gets both the symbol set and the animation at construction; the style rows are
    // applied afterwards.
    final TweenReel tween = new TweenReel(parent, resources.getTimer(), reelIndex, symbolSet.buildAll(resources.getResourceManager()), reel, reelLayout);
    tween.setStopCallback(style.build(resources.getResourceManager()));
    tween.setZOrder(zOrder);
    return tween;
  }

  /**
   * Customizes the component builder.
   *
   * @param  symbolSet the symbol source (must not be null).
   *
   * @return this descriptor
   */
  public SymbolReelBuilder setSymbolSet(final IndexedSymbolBuilder symbolSet) {
    this.symbolSet = symbolSet;
    return this;
  }

  /**
   * Customizes the component builder.
   *
   * @param  symbolName the key of the reel animation.
   *
   * @return this descriptor
   */
  public SymbolReelBuilder setSymbolName(final String symbolName) {
    this.symbolName = symbolName;
    return this;
  }

  /**
   * Preloads any resources required by the component.
   *
   * @param resources the resources to preload (must not be null).
   */
  @Override
  public void load(final ResourceContext resources) {
    // The style is prepared here along with the symbol set, because createComponent builds both.
    symbolSet.initAll(resources.getResourceManager());
    style.draw(resources.getResourceManager());
    if (symbolName != null) {
      resources.getResourceManager().getVideo(symbolName);
    }
  }

}
