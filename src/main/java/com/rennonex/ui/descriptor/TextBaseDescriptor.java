/*
 * Holds the text styling shared by text descriptors: string, font, color, spacing, alignment,
 * outline, padding, wrap, alpha and shadow. Unset values are kept as null or -1, or marked by the
 * hasPadding, hasWrap and hasShadow flags. This lets copyTo, after the inherited copy, overwrite
 * only what this descriptor configured. load preloads the font, or a default Verdana at size 100
 * when none is set, and then loads the content child.
 */
package com.rennonex.ui.descriptor;

import com.rennonex.d.a.text.FontFace;
import com.rennonex.d.a.text.HorizontalAlign;
import com.rennonex.d.a.text.VerticalAlign;
import com.rennonex.ui.widget.ResourceContext;
import com.rennonex.graphics.RgbColor;
import com.rennonex.logging.Log2;

abstract class TextBaseDescriptor extends WidgetGroup {

  protected String text;
  protected FontBuilder font;
  protected RgbColor color;
  protected int lineSpacing;
  protected HorizontalAlign horizontalAlignment;
  protected VerticalAlign verticalAlignment;
  protected int outlineThickness;
  protected boolean hasPadding;
  protected RgbColor outlineColor;
  protected RgbColor shadowColor;
  protected int paddingLeft;
  protected int paddingTop;
  protected int paddingRight;
  protected int paddingBottom;
  protected int alpha;
  protected int shadowX;
  protected int shadowY;
  protected boolean hasShadow;
  protected boolean wrapText;
  protected boolean hasWrap;

  protected TextBaseDescriptor() {
    text = null;
    font = null;
    color = null;
    // The value -1 marks lineSpacing, outlineThickness and alpha as unset for copyTo.
    lineSpacing = -1;
    horizontalAlignment = null;
    verticalAlignment = null;
    outlineThickness = -1;
    hasPadding = false;
    // Padding defaults are copied to a target only after setBorderInsets sets hasPadding.
    paddingLeft = 5;
    paddingTop = 5;
    paddingRight = 3;
    paddingBottom = 3;
    hasWrap = false;
    wrapText = false;
    alpha = -1;
  }

  /**
   * Content is the first child, or null when there are no children.
   */
  protected BaseDescriptor2 getContent() {
    return children.size() > 0 ? (BaseDescriptor2) children.elementAt(0)
        : null;
  }

  protected void setBorderInsets(int left, int top, int right, int bottom) {
    hasPadding = true;
    paddingLeft = left;
    paddingTop = top;
    paddingRight = right;
    paddingBottom = bottom;
  }

  protected void setShadow(int x, int y, ColorBuilder color) {
    hasShadow = true;
    shadowX = x;
    shadowY = y;
    // With a null color, the shadow stays marked as set but its offsets drop to 0 and the previous
    // shadowColor is kept, so copyTo still passes it on.
    if (color != null) {
      shadowColor = color.getColor();
    } else {
      // no shadow
      shadowX = 0;
      shadowY = 0;
    }
  }

  protected void setOutline(int thickness, ColorBuilder color) {
    this.outlineThickness = thickness;
    // A thickness below 1 may come without a color; a positive thickness must have one.
    Log2.checkCondition(thickness < 1 || color != null,
        "thickness is greater than 0 but color is null");
    if (color != null) {
      outlineColor = color.getColor();
    } else {
      // A missing color forces thickness 0, not -1, so copyTo still overwrites the target's
      // outline: setOutline(3, null) copies thickness 0.
      outlineThickness = 0;
    }
  }

  // sets the horizontal alignment for the text
  protected void setHorizontalAlignment(HorizontalAlign halign) {
    this.horizontalAlignment = halign;
  }

  protected void setVerticalAlignment(VerticalAlign valign) {
    this.verticalAlignment = valign;
  }

  protected TextBaseDescriptor setFont(FontBuilder font) {
    this.font = font;
    return this;
  }

  protected void setColor(ColorBuilder color) {
    if (color == null)
      this.color = null;
    else
      this.color = color.getColor();
  }

  protected void setAlpha(AlphaValue alpha) {
    // Null leaves the current alpha as it is, unlike ColorFillDescriptor.setAlpha, which resets it
    // to -1.
    if (alpha != null) {
      this.alpha = alpha.getAlpha();
    }
  }

  protected TextBaseDescriptor setText(String text) {
    this.text = text;
    return this;
  }

  protected void setWrapText(boolean wrap) {
    hasWrap = true;
    this.wrapText = wrap;
  }

  // sets the spacing between two lines in pixels
  protected TextBaseDescriptor setLineSpacing(int lineSpacing) {
    this.lineSpacing = lineSpacing;
    return this;
  }

  @Override
  protected void copyTo(WidgetGroup target) {
    // The inherited copy runs first, and then the text fields are laid over it.
    super.copyTo(target);

    boolean compatible = target instanceof TextBaseDescriptor;

    Log2.checkCondition(compatible, "Descriptor is no AbstractDTextArea");

    if (compatible) {
      TextBaseDescriptor other = (TextBaseDescriptor) target;

      if (font != null)
        other.font = font;
      // Any children here replace the target's children entirely; with none, the target keeps its
      // own.
      if (children.size() != 0) {
        other.children.clear();
        for (int i = 0; i < children.size(); i++) {
          other.children.add(children.get(i));
        }
      }
      if (color != null)
        other.color = color;
      if (lineSpacing != -1)
        other.lineSpacing = lineSpacing;
      if (text != null)
        other.text = text;
      if (horizontalAlignment != null)
        other.horizontalAlignment = horizontalAlignment;
      if (verticalAlignment != null)
        other.verticalAlignment = verticalAlignment;
      // Outline color travels with thickness; it is never copied on its own.
      if (outlineThickness != -1) {
        other.outlineThickness = outlineThickness;
        other.outlineColor = outlineColor;
      }

      if (hasPadding) {
        other.paddingLeft = paddingLeft;
        other.paddingTop = paddingTop;
        other.paddingRight = paddingRight;
        other.paddingBottom = paddingBottom;
      }
      if (hasWrap)
        other.wrapText = wrapText;
      if (alpha != -1)
        other.alpha = alpha;
      if (hasShadow) {
        other.shadowColor = shadowColor;
        other.shadowX = shadowX;
        other.shadowY = shadowY;
      }
    }
  }

  @Override
  public void load(ResourceContext resources) {
    super.load(resources);
    if (font == null) {
      // preload the default font
      FontBuilder.create().setFont(FontFace.VERDANA).setSize(100)
          .draw(resources.getResourceManager());
    } else {
      // preload when necessary
      font.draw(resources.getResourceManager());
    }
    BaseDescriptor2 content = getContent();
    if (content != null) {
      content.load(resources);
    }
  }
}
