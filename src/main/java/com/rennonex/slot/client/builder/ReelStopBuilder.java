package com.rennonex.slot.client.builder;

import com.rennonex.slot.client.paytable.ReelLayout;
import com.rennonex.slot.client.reel.CardReel;
import com.rennonex.slot.client.reel.ReelBase;
import com.rennonex.ui.descriptor.ImageDescriptor;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.ResourceContext;
import com.rennonex.logging.Log2;

import java.util.Vector;

/**
 * Deployment descriptor for the card reel.
 *
 */
public class ReelStopBuilder extends ComponentBuilder {

  /** The keys of the reveal sounds, one per row. */
  private Vector revealSounds;
  /** The descriptor of the symbol image shown by the card reel. */
  private ImageDescriptor stopAnimation;
  /** The key of the sound handed to the card reel or null. */
  private String spinSound;
  /** The first timing value handed to the card reel. */
  private int delay;
  /** The second timing value handed to the card reel. */
  private int offset;
  /** The third timing value handed to the card reel. */
  private int duration;

  /**
   * Constructs a new deployment descriptor.
   */
  protected ReelStopBuilder() {
    // Defaults apply when no setter is called: delay 300, offset 0, duration 600. spinSound and
    // stopAnimation start null.
    delay = 300;
    offset = 0;
    duration = 600;
    // Starts empty so setRevealSound can grow it and load can iterate it without a null check.
    revealSounds = new Vector();
  }

  /**
   * Creates a new deployment descriptor.
   *
   * @return the new instance.
   */
  public static ReelStopBuilder create() {
    return new ReelStopBuilder();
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
    // Builds the reel from this builder's own layout and index. ReelsBuilder instead calls
    // createComponent directly with the shared layout and the column index.
    return createComponent(parent, resources, textLayout.build(), symbolIndex);
  }

  /**
   * Constructs a card reel component.
   *
   * @param parent the owner of the new component (must not be null).
   * @param resources the current resource context (must not be null).
   * @param reelLayout the layout descriptor (must not be null).
   * @param reelIndex the index of the reel.
   *
   * @return the new card reel component (never null).
   */
  @Override
  protected ReelBase createComponent(final Group parent, final ResourceContext resources, final ReelLayout reelLayout, final int reelIndex) {
    // symbolSet and stopAnimation are used without null checks here and below, so both must be set
    // before the component is built.
    final CardReel card = new CardReel(parent, resources.getTimer(), reelIndex, symbolSet.buildAll(resources.getResourceManager()), reelLayout);
    // setSpinSound is skipped entirely when no spin sound key is set.
    if (spinSound != null) {
      card.setSpinSound(resources.getResourceManager().getSound(spinSound), resources.getSoundPlayer());
    }
    // Sounds are loaded in row order, so entry i of the vector passed to setRevealSounds belongs to row
    // i. An empty list skips setRevealSounds.
    if (revealSounds != null && revealSounds.size() != 0) {
      final Vector soundVector = new Vector();
      for (int i = 0; i < revealSounds.size(); ++i) {
        soundVector.add(resources.getResourceManager().getSound((String)revealSounds.elementAt(i)));
      }
      card.setRevealSounds(soundVector, resources.getSoundPlayer());
    }
    card.setSymbolImage(stopAnimation.loadImage(resources.getResourceManager()));
    card.setShowDuration(delay);
    card.setTurnOffset(offset);
    card.setTurnDuration(duration);
    card.setZOrder(zOrder);
    return card;
  }

  /**
   * Customizes the component builder.
   *
   * @param  delay the first timing value of the card reel.
   *
   * @return this descriptor
   */
  public ReelStopBuilder setDelay(final int delay) {
    this.delay = delay;
    return this;
  }

  /**
   * Customizes the component builder.
   *
   * @param  pos the row index.
   * @param  key the reveal sound key for the row.
   *
   * @return this descriptor
   */
  public ReelStopBuilder setRevealSound(final int pos, final String key) {
    // setSize pads with nulls. On an empty list, setRevealSound(2, key) gives [null, null, key]. A
    // negative pos fails in set.
    if (revealSounds.size() <= pos) {
      revealSounds.setSize(pos + 1);
    }
    revealSounds.set(pos, key);
    return this;
  }

  /**
   * Customizes the component builder.
   *
   * @param  stopAnimation the descriptor of the symbol image (must not be null).
   *
   * @return this descriptor
   */
  public ReelStopBuilder setStopAnimation(final ImageDescriptor stopAnimation) {
    this.stopAnimation = stopAnimation;
    return this;
  }

  /**
   * Customizes the component builder.
   *
   * @param  symbolSet the new symbol source for the reel (must not be null).
   *
   * @return this descriptor
   */
  public ReelStopBuilder setSymbolSet(final IndexedSymbolBuilder symbolSet) {
    this.symbolSet = symbolSet;
    return this;
  }

  /**
   * Customizes the component builder.
   *
   * @param  spinSound the key of the sound handed to the card reel or null.
   *
   * @return this descriptor
   */
  public ReelStopBuilder setSpinSound(final String spinSound) {
    this.spinSound = spinSound;
    return this;
  }

  /**
   * Preloads any resources required by the component.
   *
   * @param resources the resources to preload (must not be null).
   */
  @Override
  public void load(final ResourceContext resources) {
    symbolSet.initAll(resources.getResourceManager());
    stopAnimation.applyTo(resources.getResourceManager());
    if (spinSound != null) {
      resources.getResourceManager().getSound(spinSound);
    }
    // Every row up to the highest index set must have a key. Gaps left by setRevealSound are
    // reported here before the key is preloaded.
    for (int i = 0; i < revealSounds.size(); ++i) {
      Log2.checkCondition(revealSounds.get(i) != null, "The reveal sound for row " + i + " isn't set.");
      resources.getResourceManager().getSound((String)revealSounds.elementAt(i));
    }
  }

  /**
   * Customizes the component builder.
   *
   * @param  offset the second timing value of the card reel.
   *
   * @return this descriptor
   */
  public ReelStopBuilder setOffset(final int offset) {
    this.offset = offset;
    return this;
  }

  /**
   * Customizes the component builder.
   *
   * @param  duration the third timing value of the card reel.
   *
   * @return this descriptor
   */
  public ReelStopBuilder setDuration(final int duration) {
    this.duration = duration;
    return this;
  }

}
