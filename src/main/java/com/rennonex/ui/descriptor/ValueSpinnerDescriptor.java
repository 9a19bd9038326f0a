/*
 * Collects three image descriptors, a font, a background colour and minimum sizes through chained
 * setters, then builds a ValueSpinner from them. load sets a grid on each image (1, 4 for the
 * normal image, 1, 1 for the other two), applies each to the resource manager and draws the font.
 * toComponent then loads the three images, builds the font and passes them, the colour, the timer
 * and the minimum sizes to the ValueSpinner constructor.
 */
package com.rennonex.ui.descriptor;

import com.rennonex.graphics.TextMeasurer;
import com.rennonex.logging.Log2;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.ImageAsset;
import com.rennonex.ui.widget.ResourceContext;
import com.rennonex.ui.widget.ValueSpinner;

/**
 * ValueSpinnerDescriptor describes a ValueSpinner built from button, spinner and hover images.
 */
public class ValueSpinnerDescriptor extends WidgetGroup {
  /**
   * Passed straight to the ValueSpinner; both stay 0 unless set.
   */
  private int minWidth;
  private int minHeight;
  /**
   * Kept as a builder and resolved with getColor only in toComponent, so it must be set before
   * building.
   */
  private ColorBuilder backgroundColor;
  private ImageDescriptor normalImage;
  private ImageDescriptor spinnerImage;
  private ImageDescriptor hoverImage;
  private FontBuilder fontDescriptor;

  protected ValueSpinnerDescriptor() {
    // empty
  }


  /**
   * Static method to instantiate a new ValueSpinnerDescriptor object
   * 
   * @return the new ValueSpinnerDescriptor
   */
  public static ValueSpinnerDescriptor create() {
    return new ValueSpinnerDescriptor();
  } // create


  public ValueSpinnerDescriptor setLocation(int x, int y) {
    this.x = x;
    this.y = y;
    return this;
  } // setLocation


  public ValueSpinnerDescriptor setBackground(ColorBuilder color) {
    this.backgroundColor = color;
    return this;
  } // setBackground


  public ValueSpinnerDescriptor setFont(FontBuilder descriptor) {
    Log2.checkCondition(descriptor != null, "fontdescriptor is null");
    this.fontDescriptor = descriptor;
    return this;
  } // setFont


  public ValueSpinnerDescriptor setNormalImage(ImageDescriptor imageToUse) {
    Log2.checkCondition(imageToUse != null, "image is null");
    this.normalImage = imageToUse;
    return this;
  } // setNormalImage


  @Override
  public GuiObject toComponent(Group parentComponent, ResourceContext context) {
    // Only normalImage is checked; spinnerImage, hoverImage, fontDescriptor and backgroundColor
    // are dereferenced directly, so all of them must be set first.
    Log2.checkCondition(normalImage != null, "buttonImageHandle is null");
    ImageAsset buttonImage = normalImage.loadImage(context.getResourceManager());
    ImageAsset spinnerImage = this.spinnerImage.loadImage(context.getResourceManager());
    ImageAsset hoverImage = this.hoverImage.loadImage(context.getResourceManager());
    TextMeasurer font = fontDescriptor.build(context.getResourceManager());
    ValueSpinner button = new ValueSpinner(parentComponent, x, y, buttonImage, spinnerImage, hoverImage,
        font, backgroundColor.getColor(), context.getTimer(), minWidth, minHeight);
    button.setZOrder(zOrder);
    return button;
  } // toComponent


  @Override
  public void load(ResourceContext context) {
    // hoverImage and fontDescriptor are used below without a check, so they must also be set
    // before load.
    Log2.checkCondition(normalImage != null, "buttonImageHandle is null");
    Log2.checkCondition(this.spinnerImage != null, "spinnerImageHandleVal is null");
    
    normalImage.setGrid(1, 4);
    normalImage.applyTo(context.getResourceManager());
    
    spinnerImage.setGrid(1, 1);
    spinnerImage.applyTo(context.getResourceManager());
    
    hoverImage.setGrid(1, 1);
    hoverImage.applyTo(context.getResourceManager());
    
    fontDescriptor.draw(context.getResourceManager());
    
  } // load


  public ValueSpinnerDescriptor setSpinnerImage(ImageDescriptor imageOnSpin) {
    Log2.checkCondition(imageOnSpin != null, "image is null");
    this.spinnerImage = imageOnSpin;
    return this;
  } // setSpinnerImage


  public ValueSpinnerDescriptor setHoverImage(ImageDescriptor imageOnHover) {
    Log2.checkCondition(imageOnHover != null, "image is null");
    this.hoverImage = imageOnHover;
    return this;
  }


  public ValueSpinnerDescriptor setZOrder(int zOrder) {
    this.zOrder = zOrder;
    return this;
  }


  /**
   * Set the minimum width
   * 
   * @param minWidth the given width
   */
  public ValueSpinnerDescriptor setMinWidth(int minWidth) {
    this.minWidth = minWidth;
    return this;
  }


  /**
   * Set the minimum height
   * 
   * @param minHeight the given height
   */
  public ValueSpinnerDescriptor setMinHeight(int minHeight) {
    this.minHeight = minHeight;
    return this;
  }
  
  /*
   * @see java.lang.Object#equals(java.lang.Object)
   */
  @Override
  public boolean equals(Object obj) {
    // The same reference is equal at once. Otherwise super.equals and the type must match, and
    // then the three image descriptors are compared, with null equal only to null. Font, colour
    // and minimum sizes play no part.
    boolean result = true;
    if (this != obj) {
      if (!super.equals(obj)) {
        result = false;
      } else if (!(obj instanceof ValueSpinnerDescriptor)) {
        result = false;
      } else {
        ValueSpinnerDescriptor other = (ValueSpinnerDescriptor) obj;
        if (normalImage == null) {
          if (other.normalImage != null) {
            return false;
          }
        } else if (!normalImage.equals(other.normalImage)) {
          return false;
        }
        if (spinnerImage == null) {
          if (other.spinnerImage != null) {
            return false;
          }
        } else if (!spinnerImage.equals(other.spinnerImage)) {
          return false;
        }
        if (hoverImage == null) {
          if (other.hoverImage != null) {
            result = false;
          }
        } else if (!hoverImage.equals(other.hoverImage)) {
          result = false;
        }
      }
    }
    return result;
  }
}
