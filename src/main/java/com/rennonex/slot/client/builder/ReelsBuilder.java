package com.rennonex.slot.client.builder;

import com.rennonex.slot.client.paytable.ReelLayout;
import com.rennonex.slot.client.reel.ReelGroup;
import com.rennonex.slot.client.reel.TimedReel;
import com.rennonex.ui.descriptor.BaseDescriptor2;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.ResourceContext;
import com.rennonex.ui.widget.SoundClip;
import com.rennonex.ui.widget.TaskScheduler;
import com.rennonex.util.MathUtil;
import com.rennonex.logging.Log2;

import java.util.Vector;

/**
 * Deployment descriptor for the object implementing the reel section.
 *
 */
public class ReelsBuilder extends BaseDescriptor2 {

  /** The padding of the reel group; the reelrunduration parameter overrides it when set. */
  private int rowCount;
  /** The specifications of the triggers added to the reel group. */
  private Vector reelBuilders;
  /** The key of the reel group's stop sound or null. */
  private String soundName;
  /** The stride of the reel group; the reelstopdelay parameter overrides it when set. */
  private int reelDelay;
  /** The grid dimensions. */
  private GridSizeBuilder gridSize;
  /** The key of the reel group's end sound or null. */
  private String endSound;
  /** The sequential flag of the reel group. */
  private boolean enabled;
  /** The keys of the sounds handed to the reel group as strips. */
  private Vector sounds;
  /** The stagger of the reel group. */
  private int columnCount;
  /** The speed weight triples or null. */
  private Vector speeds;
  /** The reel builders, one per column or a single one for all columns. */
  private Vector reelElements;
  /** The delay of the reel group. */
  private int reelRunDuration;
  /** True to shuffle the reel order. */
  private boolean loop;

  /**
   * Constructs a new descriptor.
   */
  protected ReelsBuilder() {
    // Reels start in sequential mode. The three vectors start empty, while speeds stays null until
    // addSpeed is first called.
    enabled = true;
    reelBuilders = new Vector();
    sounds = new Vector();
    reelElements = new Vector();
  }

  /**
   * Creates a new deployment descriptor.
   *
   * @return the new instance.
   */
  public static ReelsBuilder create() {
    return new ReelsBuilder();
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
    // One layout is built here and shared by the group and every reel created below.
    final ReelLayout rl = gridSize.build();
    final ReelGroup reelGroup = createReelGroup(parent, resources.getTimer(), x, y, rl);
    // A single reel builder serves every column: with a 5-reel layout its createComponent runs 5
    // times, with indices 0 to 4. Otherwise there must be exactly one builder per column.
    if (reelElements.size() == 1) {
      final ComponentBuilder builder = (ComponentBuilder)reelElements.get(0);
      for (int i = 0; i < rl.reelCount; ++i) {
        builder.createComponent(reelGroup, resources, rl, i);
      }
    } else {
      Log2.checkCondition(rl.reelCount == reelElements.size(), "Number of set reels is not matching the number of columns in the reels layout.");
      for (int i = 0; i < rl.reelCount; ++i) {
        final ComponentBuilder reel = (ComponentBuilder)reelElements.get(i);
        // setReel can leave null gaps, so each column is checked before use.
        Log2.checkCondition(reel != null, "The reel with index " + i + " isn't set.");
        reel.createComponent(reelGroup, resources, rl, i);
      }
    }
    // The configured values are applied first so that the parameter overrides below can replace
    // stride and padding.
    reelGroup.setStagger(columnCount);
    reelGroup.setStride(reelDelay);
    reelGroup.setPadding(rowCount);
    reelGroup.setSequential(enabled);
    reelGroup.setShuffled(loop);
    // The reelstopdelay and reelrunduration overrides apply only when the first reel is a
    // TimedReel, as built by SpinReelBuilder. Other reel types keep the configured stride and
    // padding. A parsed value of 0 means no override.
    if (reelGroup.getChildCount() > 0 && reelGroup.getChild(0) instanceof TimedReel) {
      final int reelstopdelay = MathUtil.parseInt(resources.getFallbackString("reelstopdelay"));
      if (reelstopdelay != 0) {
        reelGroup.setStride(reelstopdelay);
      }
      final int reelrunduration = MathUtil.parseInt(resources.getFallbackString("reelrunduration"));
      if (reelrunduration != 0) {
        reelGroup.setPadding(reelrunduration);
      }
    }
    // delay is applied after the override block and has no parameter override.
    reelGroup.setDelay(reelRunDuration);
    // sounds is never null after construction, so strips are always set, as an empty array when no
    // sound was added.
    if (sounds != null) {
      // Array order follows addSound order, so strip i is the i-th key added.
      final SoundClip[] sca = new SoundClip[sounds.size()];
      for (int i = 0; i < sounds.size(); ++i) {
        sca[i] = resources.getResourceManager().getSound((String)sounds.elementAt(i));
      }
      reelGroup.setStrips(sca, resources.getSoundPlayer());
    }
    if (this.soundName != null) {
      reelGroup.setStopStrip(resources.getResourceManager().getSound(this.soundName), resources.getSoundPlayer());
    }
    if (endSound != null) {
      reelGroup.setEndStrip(resources.getResourceManager().getSound(endSound), resources.getSoundPlayer());
    }
    // Trigger specs are built against the current resources in the order they were added.
    if (reelBuilders != null) {
      for (int i = 0; i < reelBuilders.size(); ++i) {
        reelGroup.addTrigger(((ComponentSpec)reelBuilders.elementAt(i)).build(resources));
      }
    }
    // Each entry is a three-element array from addSpeed. Without any addSpeed call, setWeights is
    // not called.
    if (speeds != null && speeds.size() != 0) {
      final double[][] da = new double[speeds.size()][];
      for (int i = 0; i < da.length; ++i) {
        da[i] = (double[])speeds.get(i);
      }
      reelGroup.setWeights(da);
    }
    reelGroup.setZOrder(zOrder);
    return reelGroup;
  }

  /**
   * Constructs the composite reel component.
   *
   * @param parent the owner of the new component (must not be null).
   * @param timer the timer to use for timing (must not be null).
   * @param x the position on the horizontal axis in pixels.
   * @param y the position on the vertical axis in pixels.
   * @param rl the reel layout to activate (must not be null).
   *
   * @return the new instance (never null).
   */
  protected ReelGroup createReelGroup(final Group parent, final TaskScheduler timer, final int x, final int y, final ReelLayout rl) {
    return new ReelGroup(parent, timer, x, y, rl);
  }

  /**
   * Customizes the component builder.
   *
   * @param  startDelay the first weight of the triple.
   * @param  stopDelay the second weight of the triple.
   * @param  stepSize the third weight of the triple.
   *
   * @return this descriptor
   */
  public ReelsBuilder addSpeed(final double startDelay, final double stopDelay, final double stepSize) {
    // The list is created lazily, so a builder with no addSpeed call leaves speeds null.
    if (speeds == null) {
      speeds = new Vector();
    }
    // Stored as [startDelay, stopDelay, stepSize]; addSpeed(0.5, 1.0, 2.0) adds {0.5, 1.0, 2.0}.
    final double[] da = new double[3];
    da[0] = startDelay;
    da[1] = stopDelay;
    da[2] = stepSize;
    speeds.add(da);
    return this;
  }

  /**
   * Customizes the component builder.
   *
   * @param  depth the drawing order in the parent component.
   *
   * @return this descriptor
   */
  public ReelsBuilder setZOrder(final int depth) {
    zOrder = depth;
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
  public ReelsBuilder setPosition(final int x, final int y) {
    this.x = x;
    this.y = y;
    return this;
  }

  /**
   * Customizes the component builder.
   *
   * @param  rc the reel builder for the column.
   * @param  reelIndex The column index.
   *
   * @return this descriptor
   */
  public ReelsBuilder setReel(final int reelIndex, final ComponentBuilder rc) {
    // setSize pads with nulls. setReel(3, b) on an empty list gives [null, null, null, b], and
    // toComponent then needs columns 0 to 2 set too. Setting only index 0 makes that builder serve
    // every column.
    if (reelElements.size() <= reelIndex) {
      reelElements.setSize(reelIndex + 1);
    }
    reelElements.set(reelIndex, rc);
    return this;
  }

  /** Hands the symbol set to every reel builder set so far. */
  public ReelsBuilder setSymbolSet(final IndexedSymbolBuilder symbolSet) {
    for (int i = 0; i < reelElements.size(); ++i) {
      if (reelElements.get(i) != null) ((ComponentBuilder)reelElements.get(i)).symbolSet = symbolSet;
    }
    return this;
  }

  /**
   * Customizes the component builder.
   *
   * @param  dl the specification of a trigger to add to the reel group (must not be null).
   *
   * @return this descriptor
   */
  public ReelsBuilder addReelBuilder(final ComponentSpec dl) {
    reelBuilders.add(dl);
    return this;
  }

  /**
   * Customizes the component builder.
   *
   * @param  dimensions The dimensions of the grid.
   *
   * @return this descriptor
   */
  public ReelsBuilder setGridSize(final GridSizeBuilder dimensions) {
    gridSize = dimensions;
    return this;
  }

  /**
   * Customizes the component builder.
   *
   * @param  key the sound resource key (must not be null).
   *
   * @return this descriptor
   */
  public ReelsBuilder addSound(final String key) {
    sounds.add(key);
    return this;
  }

  /**
   * Preloads any resources required by the component.
   *
   * @param resources the resources to preload (must not be null).
   */
  @Override
  public void load(final ResourceContext resources) {
    // Each reel builder preloads its own resources; a null entry is reported with its index.
    for (int i = 0; i < reelElements.size(); ++i) {
      Log2.checkCondition(reelElements.get(i) != null, "The reel with index " + i + " isn't set.");
      ((ComponentBuilder)reelElements.get(i)).load(resources);
    }
    if (sounds != null) {
      for (int i = 0; i < sounds.size(); ++i) {
        resources.getResourceManager().getSound((String)sounds.elementAt(i));
      }
    }
    if (soundName != null) {
      resources.getResourceManager().getSound(soundName);
    }
    if (endSound != null) {
      resources.getResourceManager().getSound(endSound);
    }
    if (reelBuilders != null) {
      for (int i = 0; i < reelBuilders.size(); ++i) {
        ((ComponentSpec)reelBuilders.elementAt(i)).release(resources);
      }
    }
  }

  /**
   * Customizes the component builder.
   *
   * @return this descriptor
   */
  public ReelsBuilder clearSounds() {
    sounds.clear();
    return this;
  }

  /**
   * Customizes the component builder.
   *
   * @param  staggerDelay the stagger of the reel group.
   *
   * @return this descriptor
   */
  public ReelsBuilder setColumnCount(final int staggerDelay) {
    columnCount = staggerDelay;
    return this;
  }

  /**
   * Customizes the component builder.
   *
   * @param  key the sound resource key.
   *
   * @return this descriptor
   */
  public ReelsBuilder setSoundName(final String key) {
    soundName = key;
    return this;
  }

  /**
   * Customizes the component builder.
   *
   * @return this descriptor
   */
  public ReelsBuilder clearReelBuilders() {
    if (reelBuilders != null) {
      reelBuilders.clear();
    }
    return this;
  }

  /**
   * @param  duration the run duration of the reel group.
   *
   * @return this descriptor
   */
  public ReelsBuilder setReelRunDuration(final int duration) {
    reelRunDuration = duration;
    return this;
  }

  /**
   * @param  key the key of the sound played when the reels end.
   *
   * @return this descriptor
   */
  public ReelsBuilder setEndSound(final String key) {
    endSound = key;
    return this;
  }

  /**
   * Customizes the component builder.
   *
   * @param  padding the stride of the reel group.
   *
   * @return this descriptor
   */
  public ReelsBuilder setReelDelay(final int padding) {
    reelDelay = padding;
    return this;
  }

  /**
   * Switches the reels to feature mode: they stop in shuffled order.
   *
   * @return this descriptor.
   */
  public ReelsBuilder setFeatureMode() {
    loop = true;
    return this;
  }

  /**
   * Customizes the component builder.
   *
   * @param  rowCount the padding of the reel group.
   *
   * @return this descriptor
   */
  public ReelsBuilder setRowCount(final int rowCount) {
    this.rowCount = rowCount;
    return this;
  }

  /**
   * Returns the reel builder of a column.
   *
   * @param i the column index.
   *
   * @return the reel builder or null.
   */
  public ComponentBuilder reelAt(final int i) {
    // Returns null for an empty list or an unset column. An index at or past the list size makes
    // elementAt throw.
    if (reelElements != null && reelElements.size() > 0 && reelElements.elementAt(i) != null && reelElements.elementAt(i) instanceof ComponentBuilder) {
      return (ComponentBuilder)reelElements.elementAt(i);
    } else {
      return null;
    }
  }
}
