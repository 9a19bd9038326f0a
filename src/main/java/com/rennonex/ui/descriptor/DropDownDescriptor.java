package com.rennonex.ui.descriptor;

import com.rennonex.d.a.text.FontFace;
import com.rennonex.graphics.RgbColor;
import com.rennonex.logging.Log2;
import com.rennonex.ui.widget.DropDownBox;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.ImageAsset;
import com.rennonex.ui.widget.ResourceContext;

import java.util.Vector;

/**
 * a drop down box that displays a set of strings. Use the fluent
 * interface to configure the component using the 'setXyz' methods,
 * then call {@linkplain #toComponent} to get a visible instance.
 */
public final class DropDownDescriptor  extends BaseDescriptor2 {

  protected final Vector items;
  protected FontBuilder font;
  protected RgbColor shadowColor;
  protected RgbColor textColor;
  protected RgbColor highlightColor;
  protected ImageDescriptor dropdownImage;
  protected int offsetX;
  protected int offsetY;

  /**
   * Defaults are a Verdana size 100 font, gray text, black highlight and gray shadow.
   * dropdownImage stays null until setImage is called.
   */
  protected DropDownDescriptor() {
    super();
    this.items = new Vector();

    this.font = FontBuilder.create().setFont(FontFace.VERDANA).setSize(100);
    this.textColor = RgbColor.GRAY;
    this.highlightColor = RgbColor.BLACK;
    this.shadowColor = RgbColor.GRAY;
  }

  /**
   * creates a new instance to configure using the fluent interface.
   */
  public static DropDownDescriptor create() {
    return new DropDownDescriptor();
  }

  /**
   * sets the location of the created dropdown box.
   */
  public DropDownDescriptor setLocation(int left, int bottom) {
    this.x = left;
    this.y = bottom;
    return this;
  }

  /**
   * sets the color of the text.
   */
  public DropDownDescriptor setTextColor(ColorBuilder color) {
    // If checkCondition returns, a null color falls back to gray.
    Log2.checkCondition(color != null, "color is null");
    if (color == null) {
      this.textColor = RgbColor.GRAY;
    } else {
      this.textColor = color.getColor();
    }
    return this;
  }

  /**
   * defines the font that is used to render the text.
   */
  public DropDownDescriptor setFont(FontBuilder fontdescriptor) {
    // If checkCondition returns, a null font falls back to the default Verdana size 100 font.
    Log2.checkCondition(fontdescriptor != null, "fontdescriptor is null");
    if (fontdescriptor == null) {
      this.font = FontBuilder.create().setFont(FontFace.VERDANA).setSize(100);
    } else {
      this.font = fontdescriptor;
    }
    return this;
  }

  /**
   * sets the image file to use for the box.
   * The image is split into a 1x4 grid when loaded; one cell gives
   * the size of an item.
   *
   * @param file the file of the dropdown image.
   * @return this instance, for easy chaining.
   */
  public DropDownDescriptor setImage(String file) {
    Log2.checkCondition(file != null, "file is null");
    // Each call replaces the image with a new ImageDescriptor. Its grid is set later, in load.
    this.dropdownImage = ImageDescriptor.create().setImageName(file);
    return this;
  }

  @Override
  public GuiObject toComponent(Group parentPanel, ResourceContext context) {
    Log2.checkCondition(this.dropdownImage != null, "dropdownimage is not set");
    ImageAsset image = this.dropdownImage.loadImage(context.getResourceManager());
    Log2.checkCondition(image != null && image.hasImage(), "image " + dropdownImage + " wasn't loaded");
    GuiObject result;

    if (image == null) {
      // the image could not be loaded: use an empty 10x10 placeholder
      result = new GuiObject(parentPanel, this.x, this.y, 10, 10);
    } else {
      // One item is one grid cell. With the 1x4 grid from load, a 120x160 image gives items of
      // 120x40.
      final int imageItemWidth = image.getPixelWidth() / image.getColumns();
      final int imageItemHeight = image.getPixelHeight() / image.getRows();
      final DropDownBox box = new DropDownBox(parentPanel, this.x, this.y, imageItemWidth,
                                              imageItemHeight, this.font.build(context.getResourceManager()),
                                              this.textColor, this.highlightColor, image, this.offsetX, this.offsetY,
                                              0, parentPanel.getHeight(), false);
      result = box;
      box.setItems(this.items, 0);
      box.setZOrder(this.zOrder);
    }
    return result;
  }

  @Override
  public void load(ResourceContext context) {
    // load must run before toComponent. It prepares the font and sets the image grid before the
    // image is handed to the resource manager.
    this.font.draw(context.getResourceManager());
    Log2.checkCondition(this.dropdownImage != null, "dropdownimage is not set");
    // The grid has to be set before applyTo, so the image is registered already split into 1
    // column and 4 rows.
    this.dropdownImage.setGrid(1, 4);
    this.dropdownImage.applyTo(context.getResourceManager());
  }

  /**
   * sets the color of the highlighted text.
   */
  public DropDownDescriptor setHighlightColor(ColorBuilder color) {
    Log2.checkCondition(color != null, "color is null");
    if (color == null) {
      this.highlightColor = RgbColor.BLACK;
    } else {
      this.highlightColor = color.getColor();
    }
    return this;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    // super.equals already rejects null and objects that are not descriptors.
    if (!super.equals(obj)) {
      return false;
    }
    if (!(obj instanceof DropDownDescriptor)) {
      return false;
    }
    DropDownDescriptor other = (DropDownDescriptor) obj;
    if (this.highlightColor == null) {
      if (other.highlightColor != null) {
        return false;
      }
    } else if (!this.highlightColor.equals(other.highlightColor)) {
      return false;
    }
    if (this.items == null) {
      if (other.items != null) {
        return false;
      }
    } else if (!this.items.equals(other.items)) {
      return false;
    }
    if (this.font == null) {
      if (other.font != null) {
        return false;
      }
    } else if (!this.font.equals(other.font)) {
      return false;
    }
    if (this.textColor == null) {
      if (other.textColor != null) {
        return false;
      }
    } else if (!this.textColor.equals(other.textColor)) {
      return false;
    }
    if (this.dropdownImage == null) {
      if (other.dropdownImage != null) {
        return false;
      }
    } else if (!this.dropdownImage.equals(other.dropdownImage)) {
      return false;
    }
    if (this.shadowColor == null) {
      if (other.shadowColor != null) {
        return false;
      }
    } else if (!this.shadowColor.equals(other.shadowColor)) {
      return false;
    }
    if (this.offsetX != other.offsetX) {
      return false;
    }
    if (this.offsetY != other.offsetY) {
      return false;
    }
    return true;
  }

}
