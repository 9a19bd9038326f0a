package com.rennonex.slot.client.builder;

import com.rennonex.slot.client.paytable.ReelLayout;
import com.rennonex.slot.client.reel.ReelBase;
import com.rennonex.slot.client.reel.TimedReel;
import com.rennonex.ui.descriptor.TransformBuilder;
import com.rennonex.ui.widget.ColorTransformation;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.ResourceContext;
import com.rennonex.util.MathUtil;

/**
 * Deployment descriptor for the component implementing the spin reel.
 *
 */
public final class SpinReelBuilder extends ComponentBuilder {

  /** The speed factor of the reel. */
  private double speedFactor;
  /** The key of the stop sound or null. */
  private String stopSound;
  /** True to make the reel bounce. */
  private boolean reverse;
  /** The value handed to the reel along with the stop sound. */
  private double offset;
  /** The second symbol source of the reel. */
  private IndexedSymbolBuilder reelSet;
  /** The stop factor of the reel; the reelspeed parameter overrides it when set. */
  private int spinCount;
  /** The spin transformation or null to spin without it. */
  private ColorTransformation spinFrames;

  /**
   * Creates a new deployment descriptor.
   */
  protected SpinReelBuilder() {
    // Defaults are a stop factor of 12, a speed of 1.4 and a stop sound offset of 0. reelSet,
    // stopSound and spinFrames start null.
    spinCount = 12;
    speedFactor = 1.4;
    offset = 0;
  }

  /**
   * Creates a new deployment descriptor.
   *
   * @return the new instance.
   */
  public static SpinReelBuilder create() {
    return new SpinReelBuilder();
  }

  /**
   * Constructs the reel component.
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
   * Constructs a reel component.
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
    // symbolSet and reelSet are both dereferenced without checks, so both must be set first.
    final TimedReel reel = new TimedReel(parent, resources.getTimer(), reelIndex, symbolSet.buildAll(resources.getResourceManager()), reelSet.buildAll(resources.getResourceManager()), reelLayout);
    reel.setStopFactor(spinCount);
    // The reelspeed parameter replaces spinCount whenever it parses to a non-zero value. A result
    // of 0 keeps the configured stop factor, so 0 itself can never be set through the parameter.
    final int debugSpinIndex = MathUtil.parseInt(resources.getFallbackString("reelspeed"));
    if (debugSpinIndex != 0) {
      reel.setStopFactor(debugSpinIndex);
    }
    // offset is only passed together with the stop sound; without a stop sound key it has no
    // effect.
    if (stopSound != null) {
      reel.setStopSound(resources.getResourceManager().getSound(stopSound), resources.getSoundPlayer(), offset);
    }
    reel.setStopCallback(style.build(resources.getResourceManager()));
    reel.setSpeed(speedFactor);
    reel.setZOrder(zOrder);
    // A null spinFrames is passed on as is, so the reel spins without a transformation.
    reel.setAnimator(spinFrames);
    reel.setBouncing(reverse);
    return reel;
  }

  /**
   * Customizes the component builder.
   *
   * @param  offset the value handed to the reel along with the stop sound.
   *
   * @return this descriptor
   */
  public SpinReelBuilder setOffset(final double offset) {
    this.offset = offset;
    return this;
  }

  /**
   * Customizes the component builder.
   *
   * @param  spinFrames the new spin transformation or null to spin without it.
   *
   * @return this descriptor
   */
  public SpinReelBuilder setSpinFrames(final TransformBuilder spinFrames) {
    // The transform is read from the builder when this setter runs, not when the reel is created.
    if (spinFrames == null) {
      this.spinFrames = null;
    } else {
      this.spinFrames = spinFrames.getTransform();
    }
    return this;
  }

  /**
   * Customizes the component builder.
   *
   * @param  symbolSet the new symbol source of the reel (must not be null).
   *
   * @return this descriptor
   */
  public SpinReelBuilder setSymbolSet(final IndexedSymbolBuilder symbolSet) {
    this.symbolSet = symbolSet;
    return this;
  }

  /**
   * Customizes the component builder.
   *
   * @param  stopSound the key of the stop sound or null.
   *
   * @return this descriptor
   */
  public SpinReelBuilder setStopSound(final String stopSound) {
    this.stopSound = stopSound;
    return this;
  }

  /**
   * Preloads any resources required by the component.
   *
   * @param resources the resources to preload (must not be null).
   */
  @Override
  public void load(final ResourceContext resources) {
    // Mirrors createComponent: both symbol sources, the optional stop sound and the style are
    // prepared. The reelspeed override needs no preload.
    symbolSet.initAll(resources.getResourceManager());
    reelSet.initAll(resources.getResourceManager());
    if (stopSound != null) {
      resources.getResourceManager().getSound(stopSound);
    }
    style.draw(resources.getResourceManager());
  }

  /**
   * Customizes the component builder.
   *
   * @param  reelSet the new second symbol source of the reel (must not be null).
   *
   * @return this descriptor
   */
  public SpinReelBuilder setReelSet(final IndexedSymbolBuilder reelSet) {
    this.reelSet = reelSet;
    return this;
  }

}
