package com.rennonex.slot.client.builder;

import com.rennonex.graphics.RgbColor;
import com.rennonex.slot.client.gamepanel.GameConsole;
import com.rennonex.ui.descriptor.BaseDescriptor2;
import com.rennonex.ui.descriptor.ColorBuilder;
import com.rennonex.ui.descriptor.WidgetGroup;
import com.rennonex.ui.descriptor.WidgetModifier;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.ResourceContext;

import java.util.Hashtable;

/**
 * Deployment descriptor for the game console.
 *
 */
public final class GridBuilder extends WidgetGroup {

  /** The key of the first console sound. */
  private String name;
  /** The key of the win sound. */
  private String winSoundName;
  /** The key of the loop sound. */
  private String loopSoundName;
  /** The key of the spin sound. */
  private String spinSoundName;
  /** The key of the big win sound. */
  private String bigWinSoundName;
  /** The key of the bonus sound. */
  private String bonusSoundName;
  /** The key of the first sound of the sound pair. */
  private String soundName1;
  /** The key of the second sound of the sound pair. */
  private String soundName2;
  /** The first console color. */
  private RgbColor primaryColor;
  /** The second console color. */
  private RgbColor secondaryColor;
  /** The third console color. */
  private RgbColor tertiaryColor;
  /** True to show the indicator. */
  private boolean indicatorVisible;
  /** The key of the status text; "#0" splits the localized text into prefix and suffix. */
  private String text;
  /** The start of the loop sound segment. */
  private double loopStart;
  /** The end of the loop sound segment. */
  private double loopEnd;
  /** The registered controls by id. */
  private Hashtable controls;
  /** True to enable quick stop. */
  private boolean quickStop;

  /**
   * Constructs a new component descriptor.
   */
  protected GridBuilder() {
    // The status text key starts empty, the loop segment runs from 0 to 0 and the indicator is
    // hidden. controls starts empty so addControl needs no null check.
    text = "";
    loopStart = 0;
    loopEnd = 0;
    indicatorVisible = false;
    controls = new Hashtable();
  }

  /**
   * Creates a new deployment descriptor.
   *
   * @return the new instance.
   */
  public static GridBuilder create() {
    return new GridBuilder();
  }

  /**
   * Constructs a composite component.
   *
   * @param parent the owner of the new component (must not be null).
   * @param resources the current resource context (must not be null).
   *
   * @return the new component (never null).
   */
  @Override
  public GuiObject toComponent(final Group parent, final ResourceContext resources) {
    // The localized text is split at the first "#0": "Win #0 credits" gives text2 "Win " and text1
    // " credits". Without the marker, text2 stays empty and text1 gains a leading space, so "Spin"
    // becomes " Spin".
    String text1 = resources.localize(text);
    String text2 = "";
    final int index = text1.indexOf("#0");
    if (index == -1) {
      text1 = " " + text1;
    } else {
      text2 = text1.substring(0, index);
      // Skips the two marker characters. Only the first occurrence is split, so a later "#0" stays
      // in the suffix.
      text1 = text1.substring(index + 2, text1.length());
    }
    // A width or height of -1 stretches to the parent's edge: with a parent 800 wide and x = 120,
    // the console is 680 wide.
    final int ln_width = (width == -1 ? parent.getWidth() - x : width);
    final int ln_height = (height == -1 ? parent.getHeight() - y : height);
    // Controls are handed over at construction, so addControl must be called before the console is
    // built.
    final GameConsole gameConsole = new GameConsole(parent, x, y, ln_width, ln_height, controls, resources);
    // Children are built into the console in the order added, before any sound or color is set on
    // it.
    for (int i = 0; i < children.size(); ++i) {
      final BaseDescriptor2 child = (BaseDescriptor2)children.elementAt(i);
      child.toComponent(gameConsole, resources);
    }
    if (this.name != null) {
      gameConsole.setIdleSound(resources.getResourceManager().getSound(this.name), resources.getSoundPlayer());
    }
    if (winSoundName != null) {
      gameConsole.setWinSound(resources.getResourceManager().getSound(winSoundName), resources.getSoundPlayer());
    }
    if (this.loopSoundName != null) {
      gameConsole.setLoopSound(resources.getResourceManager().getSound(this.loopSoundName), loopStart, loopEnd, resources.getSoundPlayer());
    }
    if (spinSoundName != null) {
      gameConsole.setSpinSound(resources.getResourceManager().getSound(spinSoundName), resources.getSoundPlayer());
    }
    // Both sounds of the pair are loaded when the first key is set, so the second key must be set
    // as well.
    if (soundName1 != null) {
      gameConsole.setSounds(resources.getResourceManager().getSound(soundName1), resources.getResourceManager().getSound(soundName2), resources.getSoundPlayer());
    }
    if (bonusSoundName != null) {
      gameConsole.setBonusSound(resources.getResourceManager().getSound(bonusSoundName), resources.getSoundPlayer());
    }
    if (bigWinSoundName != null) {
      gameConsole.setBigWinSound(resources.getResourceManager().getSound(bigWinSoundName), resources.getSoundPlayer());
    }
    // All three colors are passed whether set or not; a color never set arrives as null.
    gameConsole.setResultColors(primaryColor, secondaryColor, tertiaryColor);
    gameConsole.setMessage(text2, text1);
    gameConsole.setIndicatorVisible(indicatorVisible);
    gameConsole.setQuickStop(quickStop);
    gameConsole.setZOrder(zOrder);
    // reset runs last, after every sound, color, message and flag has been applied.
    gameConsole.reset();
    return gameConsole;
  }

  /**
   * Customizes the component builder.
   *
   * @param  id the control id.
   * @param  res the descriptor of the control.
   *
   * @return this descriptor
   */
  public GridBuilder addControl(final int id, final PositionSetBuilder res) {
    // Controls are keyed by the id as a decimal string, so 7 becomes "7". Adding the same id again
    // replaces the earlier control. The control is built now, not when the console is created.
    controls.put("" + id, res.build(id));
    return this;
  }

  /**
   * Customizes the component builder.
   *
   * @param  csb the new child (must not be null).
   *
   * @return this descriptor
   */
  public GridBuilder addComponent(final BaseDescriptor2 csb) {
    children.addElement(csb);
    return this;
  }

  /**
   * Customizes the component builder.
   *
   * @param  primaryColor the first console color.
   *
   * @return this descriptor
   */
  public GridBuilder setPrimaryColor(final ColorBuilder primaryColor) {
    // The color is read from the builder now; a null builder fails here.
    this.primaryColor = primaryColor.getColor();
    return this;
  }

  /**
   * Customizes the component builder.
   *
   * @param  zindex the index of the child to modify (must be in range).
   * @param  mod the new modifier for the child.
   *
   * @return this descriptor
   */
  public GridBuilder setModifier(final int zindex, final WidgetModifier mod) {
    return (GridBuilder) super.applyModifier(zindex, mod);
  }

  /**
   * Customizes the component builder.
   *
   * @param  zindex the index of the child to replace.
   * @param  csb the new occupant (must not be null).
   *
   * @return this descriptor
   */
  public GridBuilder setChildAt(final int zindex, final BaseDescriptor2 csb) {
    return (GridBuilder) super.replaceChild(zindex, csb);
  }

  /**
   * Customizes the component builder.
   *
   * @param  x the position on the horizontal axis in pixels.
   * @param  y the position on the vertical axis in pixels.
   *
   * @return this descriptor
   */
  public GridBuilder setPosition(final int x, final int y) {
    this.x = x;
    this.y = y;
    return this;
  }

  /**
   * Customizes the component builder.
   *
   * @param  text the key of the text to show in the status panel.
   *
   * @return this descriptor
   */
  public GridBuilder setText(final String text) {
    this.text = text;
    return this;
  }

  /**
   * Customizes the component builder.
   *
   * @param  key the key of the loop sound.
   * @param  start the start of the loop sound segment.
   * @param  end the end of the loop sound segment.
   *
   * @return this descriptor
   */
  public GridBuilder setLoopSound(final String key, final double start, final double end) {
    loopSoundName = key;
    // Key and segment are set together. The segment is only used when the key is not null.
    loopStart = start;
    loopEnd = end;
    return this;
  }

  /**
   * Preloads any resources required by the component.
   *
   * @param resources the resources to preload (must not be null).
   */
  @Override
  public void load(final ResourceContext resources) {
    // Children are preloaded first, then each sound key that is set. soundName2 is preloaded on
    // its own, even when soundName1 is null.
    for (int i = 0; i < children.size(); ++i) {
      ((BaseDescriptor2)children.elementAt(i)).load(resources);
    }
    if (name != null) {
      resources.getResourceManager().getSound(name);
    }
    if (winSoundName != null) {
      resources.getResourceManager().getSound(winSoundName);
    }
    if (loopSoundName != null) {
      resources.getResourceManager().getSound(loopSoundName);
    }
    if (spinSoundName != null) {
      resources.getResourceManager().getSound(spinSoundName);
    }
    if (soundName1 != null) {
      resources.getResourceManager().getSound(soundName1);
    }
    if (soundName2 != null) {
      resources.getResourceManager().getSound(soundName2);
    }
    if (bonusSoundName != null) {
      resources.getResourceManager().getSound(bonusSoundName);
    }
    if (bigWinSoundName != null) {
      resources.getResourceManager().getSound(bigWinSoundName);
    }
  }

  /**
   * Customizes the component builder.
   *
   * @param  bgs the key of the first console sound.
   *
   * @return this descriptor
   */
  public GridBuilder setName(final String bgs) {
    name = bgs;
    return this;
  }

  /**
   * Customizes the component builder.
   *
   * @param  componentIndex the drawing order in the parent component.
   *
   * @return this descriptor
   */
  public GridBuilder setZOrder(final int componentIndex) {
    zOrder = componentIndex;
    return this;
  }

  /**
   * Customizes the component builder.
   *
   * @param  secondaryColor the second console color.
   *
   * @return this descriptor
   */
  public GridBuilder setSecondaryColor(final ColorBuilder secondaryColor) {
    this.secondaryColor = secondaryColor.getColor();
    return this;
  }

  /**
   * Customizes the component builder.
   *
   * @param  winNotification the key of the win sound.
   *
   * @return this descriptor
   */
  public GridBuilder setWinSoundName(final String winNotification) {
    winSoundName = winNotification;
    return this;
  }

  /**
   * Customizes the component builder.
   *
   * @param  indicatorVisible True to show the indicator.
   *
   * @return this descriptor
   */
  public GridBuilder setIndicatorVisible(final boolean indicatorVisible) {
    this.indicatorVisible = indicatorVisible;
    return this;
  }

  /**
   * Customizes the component builder.
   *
   * @return this descriptor
   */
  public GridBuilder clearBonusSound() {
    bonusSoundName = null;
    return this;
  }

  /**
   * Customizes the component builder.
   *
   * @param  zindex the index of the child to remove.
   *
   * @return this descriptor
   */
  public GridBuilder removeChildAt(final int zindex) {
    return (GridBuilder) super.removeChild(zindex);
  }

  /**
   * Customizes the component builder.
   *
   * @param  key the key of the big win sound.
   *
   * @return this descriptor
   */
  public GridBuilder setBigWinSound(final String key) {
    bigWinSoundName = key;
    return this;
  }

  /**
   * Customizes the component builder.
   *
   * @param  spinSoundWav the key of the spin sound.
   *
   * @return this descriptor
   */
  public GridBuilder setSpinSoundName(final String spinSoundWav) {
    spinSoundName = spinSoundWav;
    return this;
  }

  /**
   * Customizes the component builder.
   *
   * @param  quickStop True to enable quick stop.
   *
   * @return this descriptor
   */
  public GridBuilder setQuickStop(final boolean quickStop) {
    this.quickStop = quickStop;
    return this;
  }

  /**
   * Customizes the component builder.
   *
   * @param  width the width or -1 to extend horizontally to the edge of the owner.
   * @param  height the height or -1 to extend vertically to the bottom edge of the owner.
   *
   * @return this descriptor
   */
  public GridBuilder setDimensions(final int width, final int height) {
    // -1 marks a dimension to be derived in toComponent from the parent's size and the position.
    this.width = width;
    this.height = height;
    return this;
  }

  /**
   * Customizes the component builder.
   *
   * @param  tertiaryColor the third console color.
   *
   * @return this descriptor
   */
  public GridBuilder setTertiaryColor(final ColorBuilder tertiaryColor) {
    this.tertiaryColor = tertiaryColor.getColor();
    return this;
  }

  /**
   * Customizes the component builder.
   *
   * @return this descriptor
   */
  public GridBuilder clearSoundName1() {
    soundName1 = null;
    return this;
  }

  /**
   * Customizes the component builder.
   *
   * @param  bonusSoundName the key of the bonus sound.
   *
   * @return this descriptor
   */
  public GridBuilder setBonusSoundName(final String bonusSoundName) {
    this.bonusSoundName = bonusSoundName;
    return this;
  }

  /**
   * Customizes the component builder.
   *
   * @return this descriptor
   */
  public GridBuilder clearSoundName2() {
    soundName2 = null;
    return this;
  }

  /**
   * Customizes the component builder.
   *
   * @param  sound1 the key of the first sound of the sound pair.
   *
   * @return this descriptor
   */
  public GridBuilder setSoundName1(final String sound1) {
    soundName1 = sound1;
    return this;
  }

  /**
   * Customizes the component builder.
   *
   * @param  sound2 the key of the second sound of the sound pair.
   *
   * @return this descriptor
   */
  public GridBuilder setSoundName2(final String sound2) {
    soundName2 = sound2;
    return this;
  }

}
