/*
 * Describes an image widget and builds it as a TileSprite that shows one region of a loaded image
 * asset. The region is either a grid tile or a crop rectangle, with -1 meaning unset for size,
 * tile and crop values. load applies the image descriptor to the resource manager before
 * toComponent loads the image. applyTo copies the values this instance set onto another
 * ImageDescriptor2.
 */
package com.rennonex.ui.descriptor;

import com.rennonex.logging.Log2;
import com.rennonex.ui.widget.ColorTransformation;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.ImageAsset;
import com.rennonex.ui.widget.ResourceContext;
import com.rennonex.ui.widget.TileSprite;

public final class ImageDescriptor2 extends BaseDescriptor2  implements
  WidgetModifier {

  protected int tileX;
  protected int tileY;
  protected int cropX;
  protected int cropY;
  protected int cropWidth;
  protected int cropHeight;
  protected ImageDescriptor image;
  protected int alpha;
  /**
   * Transformation taken from setFrame and passed unchanged to the sprite; null when none is set.
   */
  private ColorTransformation frame;
  protected boolean tiled;
  /**
   * Marks an explicit setLocation, so applyTo copies x and y even when they are 0/0.
   */
  private boolean positionSet;
  protected boolean flipped;

  protected ImageDescriptor2() {
    super();
    this.cropX = -1;
    this.cropY = -1;
    this.cropWidth = -1;
    this.cropHeight = -1;
    this.width = -1;
    this.height = -1;
    this.tileX = -1;
    this.tileY = -1;
    // 255 is also the value used when setAlpha gets null; toComponent passes alpha to the sprite's
    // onValue.
    this.alpha = 255;
    this.flipped = false;
  }

  public static ImageDescriptor2 create() {
    return new ImageDescriptor2();
  }

  /**
   * sets the z-order of the widget that represents this 2d asset.
   */
  public ImageDescriptor2 setZOrder(int zOrder) {
    this.zOrder = zOrder;
    return this;
  }

  /**
   * sets the logical position of the sprite.
   */
  public ImageDescriptor2 setLocation(int x, int y) {
    this.x = x;
    this.y = y;
    this.positionSet = true;
    return this;
  }

  /**
   * sets the transformation that is passed to the created sprite.
   */
  public ImageDescriptor2 setFrame(TransformBuilder transform) {
    if (transform == null) {
      this.frame = null;
    } else {
      this.frame = transform.getTransform();
    }
    return this;
  }

  public ImageDescriptor2 setImage(ImageDescriptor dImage) {
    Log2.checkCondition(dImage != null, "image is null");
    this.image = dImage;
    return this;
  }

  public ImageDescriptor2 setAlpha(AlphaValue a) {
    if (a == null) {
      this.alpha = 255;
    } else {
      this.alpha = a.getAlpha();
    }
    return this;
  }

  public ImageDescriptor2 setFile(String file) {
    Log2.checkCondition(file != null, "file is null");
    this.image = ImageDescriptor.create().setImageName(file);
    return this;
  }

  /**
   * enables/disables tiling for the image.
   */
  public ImageDescriptor2 setTiled(boolean tile) {
    this.tiled = tile;
    return this;
  }

  @Override
  public GuiObject toComponent(Group parentPanel, ResourceContext context) {
    Log2.checkCondition(this.image != null, "imagefile is not set");
    final ImageAsset image = this.image.loadImage(context.getResourceManager());
    Log2.checkCondition(image != null && image.hasImage(), "image " + this.image
      + " wasn't loaded");
    GuiObject result;

    // A null asset yields a plain 10x10 GuiObject at the position instead of a sprite.
    if (image == null) {
      // the image could not be loaded: use an empty 10x10 placeholder
      result = new GuiObject(parentPanel, this.x, this.y, 10, 10);
    } else {
      final int cellWidth = image.getCellWidth();
      final int cellHeight = image.getCellHeight();
      // An unset width or height defaults to one grid cell of the image.
      final int _width = this.width == -1 ? cellWidth : this.width;
      final int _height = this.height == -1 ? cellHeight : this.height;

      int cx = 0;
      int cy = 0;
      int cw = cellWidth;
      int ch = cellHeight;

      // A tile takes precedence over any crop values and needs both coordinates set. The source
      // origin is the tile index times the cell size, so tile 2/1 with 32x16 cells starts at 64/16
      // and spans one cell.
      if (this.tileX != -1 && this.tileY != -1) {
        cx = this.tileX * cellWidth;
        cy = this.tileY * cellHeight;
      } else {
        // Each crop value replaces only its own part of the default region, which is the top-left
        // cell.
        if (this.cropX != -1) {
          cx = this.cropX;
        }
        if (this.cropY != -1) {
          cy = this.cropY;
        }
        if (this.cropWidth != -1) {
          cw = this.cropWidth;
        }
        if (this.cropHeight != -1) {
          ch = this.cropHeight;
        }
      }
      final TileSprite sprite = new TileSprite(parentPanel, this.x, this.y,
        _width, _height,
        image, cx, cy,
        cw, ch, this.tiled,
        this.frame);
      result = sprite;
      sprite.setZOrder(this.zOrder);
      sprite.onValue(this.alpha);
    }
    return result;
  }

  @Override
  public void load(ResourceContext context) {
    Log2.checkCondition(this.image != null, "Can't load DImage without imagefile"
      + " set!");
    // Registers the image with the resource manager; toComponent later calls loadImage on the same
    // descriptor.
    this.image.applyTo(context.getResourceManager());
  }

  /**
   * sets the width of the widget for this image.
   */
  public ImageDescriptor2 setWidth(int width) {
    this.width = width;
    return this;
  }

  /**
   * defines the size of the image.
   */
  public ImageDescriptor2 setSize(int width, int height) {
    this.width = width;
    this.height = height;
    return this;
  }

  /**
   * sets the tile number, top left element has 0/0.
   */
  public ImageDescriptor2 setTile(int tileX, int tileY) {
    this.tileX = tileX;
    this.tileY = tileY;
    return this;
  }

  @Override
  public void applyTo(BaseDescriptor2 desc) {
    // Targets of another type are logged and skipped.
    boolean isDi = desc instanceof ImageDescriptor2;
    Log2.checkCondition(isDi, "Descriptor is no DImage");
    if (isDi) {
      final ImageDescriptor2 di = (ImageDescriptor2) desc;
      // Only size, tile, crop and position values that this instance set are copied; the image,
      // alpha, frame, tiled flag and z-order are not.
      if (this.width != -1) {
        di.width = this.width;
      }
      if (this.height != -1) {
        di.height = this.height;
      }
      if (this.tileX != -1) {
        di.tileX = this.tileX;
      }

      if (this.tileY != -1) {
        di.tileY = this.tileY;
      }

      if (this.cropX != -1) {
        di.cropX = this.cropX;
      }

      if (this.cropY != -1) {
        di.cropY = this.cropY;
      }

      if (this.cropWidth != -1) {
        di.cropWidth = this.cropWidth;
      }

      if (this.cropHeight != -1) {
        di.cropHeight = this.cropHeight;
      }
      if (this.positionSet) {
        di.x = this.x;
        di.y = this.y;
      }
    }
  }
}
