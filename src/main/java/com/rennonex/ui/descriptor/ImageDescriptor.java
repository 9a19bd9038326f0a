package com.rennonex.ui.descriptor;

import com.rennonex.ui.widget.ImageAsset;
import com.rennonex.ui.widget.ResourceProvider;
import com.rennonex.util.MathUtil;
import com.rennonex.logging.Log2;

/**
 * Describes one image by name plus a tile grid; defaults are one column, one row, tile size -1 and
 * tiling off.
 */
public final class ImageDescriptor extends Widget {

  private String imageName;
  private int rows;
  private int columns;
  private int tileWidth;
  private int tileHeight;
  private boolean tiled;

  protected ImageDescriptor() {
    rows = 1;
    columns = 1;
    // A tile size of -1 means none was given; parseTiling yields -1 for a bracket without a "/"
    // part.
    tileWidth = -1;
    tileHeight = -1;
    tiled = false;
  }

  // ------------------------------- Construction
  // ------------------------------------------

  public static ImageDescriptor create() {
    return new ImageDescriptor();
  }

  // ------------------------------- Configuration
  // ------------------------------------------

  // sets the number of tile columns and rows
  public ImageDescriptor setGrid(int columns, int rows) {
    // Both counts must be positive, so a parsed bracket value of 0 fails these checks.
    Log2.checkCondition(columns > 0, "columns in imagetiling must be >0");
    Log2.checkCondition(rows > 0, "rows in imagetiling must be >0");
    this.columns = columns;
    this.rows = rows;
    return this;
  }

  // sets the name of the image used
  public ImageDescriptor setImageName(String imageName) {
    this.imageName = imageName;
    return this;
  }

  public ImageDescriptor setTiled(boolean tiled) {
    this.tiled = tiled;
    return this;
  }

  public void applyTo(ResourceProvider resources) {
    // Passes the current grid and tile size, so setGrid must run before this call for the grid to
    // take effect.
    resources.getImage(imageName, columns, rows, tiled, tileWidth, tileHeight);
  }

  public ImageDescriptor setTileSize(int tileWidth, int tileHeight) {
    this.tileWidth = tileWidth;
    this.tileHeight = tileHeight;
    return this;
  }

  // parses the bracket group at the given depth; its content is "a" or "a/b"
  private static int[] parseTiling(String str, int depth) {
    int p0 = str.indexOf('[');

    if (p0 < 0) {
      return new int[] {1, -1};
    }

    // The search starts after the "[" so a "]" earlier in the string is not matched.
    int p1 = str.indexOf(']', p0 + 1);

    if (p1 < 0) {
      return new int[] {1, -1};
    }

    if (depth > 0) {
      // Skips the current group and searches the remainder after its "]".
      return parseTiling(str.substring(p1 + 1), depth - 1);
    }

    String s = str.substring(p0 + 1, p1).trim();

    // now check the format
    int p = s.indexOf('/');

    if (p < 0) {
      return new int[] {MathUtil.parseInt(s), -1};
    }

    int[] res = new int[2];
    res[0] = MathUtil.parseInt(s.substring(0, p));
    res[1] = MathUtil.parseInt(s.substring(p + 1));
    return res;
  }

  // parses a description
  // syntax is: name[columns/tileWidth][rows/tileHeight]!
  // each bracket group and its "/" part are optional,
  // a trailing "!" turns tiling on

  public ImageDescriptor parse(String str) {
    int[] x = {1, -1};
    int[] y = {1, -1};
    boolean tiled = false;

    // Everything from the first "[" on is the tiling part; only the text before it is the name.
    int p = str.indexOf('[');

    if (p >= 0) {

      // there is a descriptor
      String desc = str.substring(p);
      str = str.substring(0, p);

      x = parseTiling(desc, 0);
      y = parseTiling(desc, 1);
      tiled = desc.endsWith("!");
    }

    // A "!" ending the name part also turns tiling on, so "coin![4][2]" is tiled like
    // "coin[4][2]!". A lone "!" is kept as the name.
    if (str.length() > 1 && str.endsWith("!")) {
      str = str.substring(0, str.length() - 1);
      tiled = true;
    }

    // finally set values
    setImageName(str);
    setGrid(x[0], y[0]);
    setTileSize(x[1], y[1]);
    setTiled(tiled);
    return this;
  }

  // ------------------------------- Creation
  // ----------------------------------------

  public ImageAsset loadImage(ResourceProvider resources) {
    return resources.getLoadedImage(imageName);
  }

  @Override
  public String toString() {
    // Example output: "PImage:coin[4(32)x2(-1)]".
    return "PImage:" + imageName + "[" + columns + "(" + tileWidth + ")" + "x"
        + rows + "(" + tileHeight + ")" + "]";
  }
}
