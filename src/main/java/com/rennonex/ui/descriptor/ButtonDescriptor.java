/*
 * Describes a multi-state button backed by one image whose rows hold one tile per state,
 * optionally with a single text descriptor as content. load must run first: it sets the image grid
 * to one column and one row per state, loads it through the resource manager, and then loads the
 * content. toComponent then fetches the loaded image. It either tiles the image straight into a
 * StatefulSprite or, when there is content, builds one text button per state over that state's
 * image tile. applyTo copies only the fields this descriptor has set onto another button.
 */
package com.rennonex.ui.descriptor;

import com.rennonex.d.a.text.ButtonState;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.ImageAsset;
import com.rennonex.ui.widget.ResourceContext;
import com.rennonex.ui.widget.StatefulSprite;
import com.rennonex.ui.widget.TextButton;
import com.rennonex.graphics.RgbColor;
import com.rennonex.logging.Log2;

public class ButtonDescriptor extends WidgetGroup implements WidgetModifier {

  /**
   * Set by setLocation so that applyTo copies the position only when one was given.
   */
  private boolean hasPosition;
  protected int effectType;

  protected RgbColor gradientStart;
  protected RgbColor gradientEnd;
  protected ImageDescriptor image;
  protected RgbColor borderColor;
  protected String text;
  protected FrameSetBuilder frameSource;
  protected PolygonDescriptor polygon;
  /**
   * Number of states used when no frame source is set; the no-argument constructor uses 4.
   */
  private final int frameCount;
  private boolean hasEnabledState;
  protected boolean enabled;
  protected int effectParam1;
  protected int effectParam2;
  protected int effectParam3;

  protected ButtonDescriptor() {
    this(4);
  }

  protected ButtonDescriptor(int frameCount) {
    this.frameCount = frameCount;
    hasPosition = false;
    effectType = -1;
    frameSource = null;
    gradientStart = null;
    gradientEnd = null;
    borderColor = null;
    image = null;
    text = null;
    hasEnabledState = false;
    enabled = true;
  }

  // ------------------------------- Construction
  // ------------------------------------------

  public static ButtonDescriptor create() {
    return new ButtonDescriptor();
  }

  // ------------------------------- Configuration
  // ------------------------------------------

  public ButtonDescriptor setLocation(int x, int y) {
    hasPosition = true;
    this.x = x;
    this.y = y;
    return this;
  }

  public ButtonDescriptor setPosition(int x, int y) {
    return setLocation(x, y);
  }

  public ButtonDescriptor setFrameSource(FrameSetBuilder frameSource) {
    this.frameSource = frameSource;
    return this;
  }

  public ButtonDescriptor setBorderColor(ColorBuilder color) {
    if (color == null)
      this.borderColor = null;
    else
      this.borderColor = color.getColor();
    return this;
  }

  public ButtonDescriptor setGradient(ColorBuilder top, ColorBuilder bot) {
    if (top == null)
      this.gradientStart = null;
    else
      this.gradientStart = top.getColor();
    if (bot == null)
      this.gradientEnd = null;
    else
      this.gradientEnd = bot.getColor();
    return this;
  }

  public ButtonDescriptor setImage(ImageDescriptor image) {
    Log2.checkCondition(image != null, "image is null");
    this.image = image;
    return this;
  }

  public ButtonDescriptor setPolygon(PolygonDescriptor polygon) {
    this.polygon = polygon;
    return this;
  }

  /**
   * Clears all children before adding, so the button holds at most one content descriptor, the one
   * getContent returns; null leaves it with none.
   */
  public ButtonDescriptor setContent(BaseDescriptor2 content) {
    children.setSize(0);
    if (content != null) {
      children.addElement(content);
    }
    return this;
  }

  // Convenience method
  public ButtonDescriptor setImageFile(String imageFile) {
    Log2.checkCondition(imageFile != null, "file is null");
    image = ImageDescriptor.create().setImageName(imageFile);
    return this;
  }

  // ------------------------------- Creation
  // ----------------------------------------

  @Override
  public GuiObject toComponent(Group parent, ResourceContext resources) {
    ButtonState[] statemap = null;
    if (frameSource != null) {
      statemap = frameSource.getFrames();
    }
    // The frame source's array length takes precedence over frameCount, matching the row count
    // that load gives the image.
    final int stateCount = statemap == null ? frameCount : statemap.length;

    ImageAsset pimg = null;

    if (image != null) {
      pimg = image.loadImage(resources.getResourceManager());
    }

    StatefulSprite sprite = createNode(parent, x, y);
    if (text != null) {
      sprite.setLabel(resources.localize(text));
    }
    
    if (this.effectType != -1) {
      sprite.setHoldingOnly(true);
      sprite.setClipRect(effectType, effectParam1, effectParam2, effectParam3);
    }

    BaseDescriptor2 content = getContent();

    // Without content the image is laid out directly: all tiles when no frame source is set,
    // otherwise mapped by the state array.
    if (content == null) {
      if (pimg != null) {
        Log2.checkCondition(pimg.hasImage(), "image " + image
            + " wasn't loaded");
        if (statemap == null) {
          sprite.fillWithTiles(pimg);
        } else {
          sprite.setTiles(pimg, statemap);
        }
      }
    } else {
      Log2
          .checkCondition(content instanceof TextAreaDescriptor
              || content instanceof DynamicTextDescriptor,
              "text must be of type DTextArea oder DDynamicTextArea");

      Log2.checkCondition(pimg != null,
          "no image set for the button");

      Log2.checkCondition(pimg != null && pimg.hasImage(), "image "
          + image + " wasn't loaded");

      // When no image was found, a plain 10 by 10 object is returned instead of the sprite,
      // skipping the hit tester, repaint and z-order setup.
      if (pimg == null) {
        return new GuiObject(parent, x, y, 10, 10);
      } else {
        int w = pimg.getPixelWidth();
        // Tile height is the image height divided by its rows: a 400 pixel tall image loaded with
        // 4 rows gives 100 pixel tiles.
        int h = pimg.getPixelHeight() / pimg.getRows();
  
        sprite.onPosition(w, h);
        sprite.addPlaceholders(w, h, stateCount);
  
        // The shared content descriptor is resized to one tile and moved to 0,0, so every
        // component built from it below fills its placeholder exactly.
        if (content instanceof TextAreaDescriptor) {
          ((TextAreaDescriptor) content).setDimensions(w, h);
          ((TextAreaDescriptor) content).setLocation(0, 0);
        } else {
          ((DynamicTextDescriptor) content).setDimensions(w, h);
          ((DynamicTextDescriptor) content).setLocation(0, 0);
        }
  
        TextButton button = null;
        for (int i = 0; i < stateCount; i++) {
          if (statemap != null) {
            sprite.setStateIndex(statemap[i], i);
          }
          // The content is built once per state into placeholder child i and must produce a
          // TextButton, which the cast requires.
          button = (TextButton) content.toComponent((Group) sprite
              .getChild(i), resources);
          
          // Gradient and border colors go only to the tile of the NORMAL state. That tile is found
          // by index when no frame source is set and by the array entry otherwise.
          if ((statemap == null && i == ButtonState.NORMAL.getIndex())
              || (statemap != null && statemap[i] == ButtonState.NORMAL)) {
            // apply textbutton colors to this one tile
            if (gradientStart != null) {
              button.setColor(gradientStart);
            }
            if (gradientEnd != null) {
              button.setShadow(button.getPad(), gradientEnd);
            }
            if (borderColor != null) {
              button.setOffset(button.getOffsetX(), button.getOffsetY(), borderColor);
            }
          }
          // Tile i of column 0 is added inside the button's child container, so each state shows
          // its own image row.
          ImageDescriptor2.create().setImage(image).setTile(0, i)
              .toComponent(button.getChildContainer(), resources);
        }
  
        // The sprite takes the text of the last button built, since button is overwritten on every
        // pass.
        if (button != null) {
          sprite.setText(button.getText());
        }
      }
    }
    if (polygon != null) { 
      sprite.setHitTester(polygon.build());
    }
    sprite.setAutoRepaint(enabled);
    sprite.setZOrder(zOrder);
    return sprite;
  }

  /**
   * Subclasses can override this to supply another sprite type; toComponent creates its sprite
   * only through this call.
   */
  protected StatefulSprite createNode(Group parent, int x, int y) {
    return new StatefulSprite(parent, x, y);
  }

  @Override
  public void load(ResourceContext resources) {

    BaseDescriptor2 content = getContent();
    ButtonState[] statemap = null;
    if (frameSource != null) {
      statemap = frameSource.getFrames();
    }
    Log2.checkCondition(image != null, "buttonimage is not set");
    // The grid is one column wide with one row per state, the same count that toComponent uses as
    // stateCount.
    image.setGrid(1, statemap == null ? frameCount : statemap.length);
    image.applyTo(resources.getResourceManager());

    if (content != null) {
      content.load(resources);
    }
  }

  // ------------------------------- UI ----------------------------------

  public ButtonDescriptor setText(String text) {
    this.text = text;
    return this;
  }

  public ButtonDescriptor setZOrder(int zOrder) {
    this.zOrder = zOrder;
    return this;
  }

  @Override
  public void applyTo(BaseDescriptor2 target) {

    boolean compatible = target instanceof ButtonDescriptor;

    Log2.checkCondition(compatible, "Descriptor is no Button");

    if (compatible) {
      ButtonDescriptor other = (ButtonDescriptor) target;
      // Each field is copied only when set here, so a partial descriptor overrides just what it
      // configures; any children replace the target's whole list.
      if (hasPosition) {
        other.x = x;
        other.y = y;
      }
      if (image != null)
        other.image = image;
      if (children.size() != 0) {
        other.children.clear();
        for (int i = 0; i < children.size(); i++) {
          other.children.add(children.get(i));
        }
      }
      if (text != null)
        other.text = text;
      if (effectType != -1) {
        other.effectType = effectType;
        other.effectParam1 = effectParam1;
        other.effectParam2 = effectParam2;
        other.effectParam3 = effectParam3;
      }
      if (gradientStart != null)
        other.gradientStart = gradientStart;
      if (gradientEnd != null)
        other.gradientEnd = gradientEnd;
      if (borderColor != null)
        other.borderColor = borderColor;
      if (frameSource != null)
        other.frameSource = frameSource;
      if (hasEnabledState) {
        other.enabled = enabled;
      }
      if (polygon != null) {
        other.polygon = polygon;
      }
    }
  }

  /**
   * Content is the first child, or null when there are no children.
   */
  protected BaseDescriptor2 getContent() {
    return children.size() > 0 ? (BaseDescriptor2) children.elementAt(0)
        : null;
  }
}
