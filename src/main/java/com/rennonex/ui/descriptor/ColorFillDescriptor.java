/*
 * Describes a solid color rectangle that becomes a TexturedQuad. Unset width, height and alpha are
 * held as -1, and the color starts as cyan. toComponent replaces a -1 size with the parent's size
 * and applies alpha only when one was set. equals adds alpha and color to the inherited
 * comparison.
 */
package com.rennonex.ui.descriptor;

import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.ResourceContext;
import com.rennonex.ui.widget.TexturedQuad;
import com.rennonex.graphics.RgbColor;
import com.rennonex.logging.Log2;

public final class ColorFillDescriptor extends BaseDescriptor2 {

  protected RgbColor color;
  protected int alpha;

  protected ColorFillDescriptor() {
    width = -1;
    height = -1;
    alpha = -1;
    color = RgbColor.CYAN;
  }

  // ------------------------------- Construction
  // ------------------------------------------

  public static ColorFillDescriptor create() {
    return new ColorFillDescriptor();
  }

  // ------------------------------- Configuration
  // ------------------------------------------

  public ColorFillDescriptor setZOrder(int zorder) {
    this.zOrder = zorder;
    return this;
  }

  public ColorFillDescriptor setColor(ColorBuilder color) {
    Log2.checkCondition(color != null, "color is null");
    // After the check, a null color falls back to cyan.
    if (color == null)
      this.color = RgbColor.CYAN;
    else
      this.color = color.getColor();
    return this;
  }

  public ColorFillDescriptor setAlpha(AlphaValue alpha) {
    // Passing null clears alpha back to -1, so toComponent skips onValue.
    if (alpha == null) {
      this.alpha = -1;
    } else {
      this.alpha = alpha.getAlpha();
    }
    return this;
  }

  public ColorFillDescriptor setPosition(int x, int y) {
    this.x = x;
    this.y = y;
    return this;
  }

  /**
   * Either value may be -1 to take the parent's size in that axis when built.
   */
  public ColorFillDescriptor setExplicitSize(int width, int height) {
    this.width = width;
    this.height = height;
    return this;
  }

  // ------------------------------- Creation
  // ----------------------------------------

  @Override
  public GuiObject toComponent(Group parent, ResourceContext resources) {
    // Example: width -1 and height 40 in a 200 by 100 parent gives a 200 by 40 quad.
    int w = width == -1 ? parent.getWidth() : width;
    int h = height == -1 ? parent.getHeight() : height;

    TexturedQuad node = new TexturedQuad(parent, x, y, w, h, color);
    if (alpha != -1) {
      node.onValue(alpha);
    }
    node.setZOrder(zOrder);
    return node;
  }
  
  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (!super.equals(obj))
      return false;
    if (!(obj instanceof ColorFillDescriptor))
      return false;
    ColorFillDescriptor other = (ColorFillDescriptor)obj;
    if (alpha != other.alpha)
      return false;
    // Color is compared null-safely: two null colors count as equal.
    if (color == null) {
      if (other.color != null)
        return false;
    } else if (!color.equals(other.color))
      return false;
    return true;
  }
}
