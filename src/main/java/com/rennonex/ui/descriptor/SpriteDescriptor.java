/*
 * Describes a CircularProgress widget whose text uses the given font and colors. toComponent draws
 * and builds the font, fills in the source size when it is unset, then creates the widget and sets
 * its target from that size and the reverse flag.
 */
package com.rennonex.ui.descriptor;

import com.rennonex.graphics.RgbColor;
import com.rennonex.graphics.TextMeasurer;
import com.rennonex.ui.widget.CircularProgress;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.ResourceContext;

public class SpriteDescriptor extends BaseDescriptor2 {

  RgbColor textColor;
  FontBuilder font;
  boolean loop;
  boolean reverse;
  RgbColor shadowColor;
  RgbColor outlineColor;
  int sourceWidth;
  /**
   * -1 in either source dimension marks the source size as unset.
   */
  int sourceHeight;

  protected SpriteDescriptor() {
    super();
    this.textColor = RgbColor.WHITE;
    this.shadowColor = RgbColor.WHITE;
    this.outlineColor = RgbColor.WHITE;
    this.sourceWidth = -1;
    this.sourceHeight = -1;
    this.loop = false;
    this.reverse = false;
  }

  /**
   * creates a new instance to configure using the fluent interface.
   */
  public static SpriteDescriptor create() {
    return new SpriteDescriptor();
  }

  /**
   * sets the location of the created widget.
   */
  public SpriteDescriptor setLocation(int left, int bottom) {
    this.x = left;
    this.y = bottom;
    return this;
  }

  /**
   * sets the color of the text.
   */
  public SpriteDescriptor setTextColor(ColorBuilder color) {
    this.textColor = color.getColor();
    return this;
  }

  public SpriteDescriptor setFont(FontBuilder font) {
    this.font = font;
    return this;
  }

  public SpriteDescriptor setLoop(boolean loop) {
    this.loop = loop;
    return this;
  }

  @Override
  public GuiObject toComponent(Group parentPanel, ResourceContext context) {
    // load is not overridden here, so the font is drawn just before it is built.
    font.draw(context.getResourceManager());
    TextMeasurer textMeasurer = font.build(context.getResourceManager());

    // If either source dimension is unset, both are replaced by the position and stored back, so a
    // later call finds them set; x 40 and y 60 give a target of 40/60.
    if ((sourceWidth == -1) || (sourceHeight == -1)) {
      sourceWidth = this.x;
      sourceHeight = this.y;
    }

    CircularProgress circularProgress = new CircularProgress(parentPanel, this.x, this.y, this.width, this.height,
        textColor, textMeasurer, shadowColor, outlineColor, loop);
    // The reverse flag is passed together with the target size.
    circularProgress.setTarget(sourceWidth, sourceHeight, reverse);
    return circularProgress;
  }

  public SpriteDescriptor setShadowColor(ColorBuilder shadowColor) {
    this.shadowColor = shadowColor.getColor();
    return this;
  }

  public SpriteDescriptor setReverse(boolean reverse) {
    this.reverse = reverse;
    return this;
  }

  public SpriteDescriptor setSourceSize(int sourceWidth, int sourceHeight) {
    this.sourceWidth = sourceWidth;
    this.sourceHeight = sourceHeight;
    return this;
  }

  public SpriteDescriptor setOutlineColor(ColorBuilder outLineColor) {
    this.outlineColor = outLineColor.getColor();
    return this;
  }

}
