package com.rennonex.ui.descriptor;

import com.rennonex.d.a.text.FontFace;
import com.rennonex.d.a.text.HorizontalAlign;
import com.rennonex.d.a.text.VerticalAlign;
import com.rennonex.graphics.RgbColor;
import com.rennonex.graphics.TextMeasurer;
import com.rennonex.logging.Log2;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.ResourceContext;
import com.rennonex.ui.widget.TextButton;

public final class TextDescriptor extends BaseDescriptor2 implements
  WidgetModifier {
  protected FontBuilder font;
  protected RgbColor textColor;
  protected HorizontalAlign horizontalAlign;
  protected VerticalAlign verticalAlign;
  protected int opacity;

  protected String text;
  protected int maxLines;
  protected int paddingTop;
  protected int paddingRight;
  protected int paddingBottom;
  protected int paddingLeft;
  protected int shadowX;
  protected int shadowY;
  protected RgbColor shadowColor;
  protected boolean hasShadow;

  protected int borderWidth;
  protected RgbColor borderColor;
  protected int alpha;

  /**
   * maxLines and alpha start at -1, which toComponent reads as the font's own line spacing and
   * opaque; nothing sets them. width, height and borderWidth start at 0.
   */
  protected TextDescriptor() {
    super();
    maxLines = -1;
    alpha = -1;
  }

  public static TextDescriptor create() {
    return new TextDescriptor();
  }

  /**
   * stores the opacity value.
   */
  public TextDescriptor setOpacity(int opacity) {
    this.opacity = opacity;
    return this;
  }

  /**
   * sets the logical position of the bitmap that is used to represent the text.
   */
  public TextDescriptor setLocation(int x, int y) {
    this.x = x;
    this.y = y;
    return this;
  }

  /**
   * aligns the text within the text area horizontally.
   */
  public TextDescriptor setHorizontalAlign(HorizontalAlign align) {
    this.horizontalAlign = align;
    return this;
  }

  /**
   * aligns the text within the text area vertically.
   */
  public TextDescriptor setVerticalAlign(VerticalAlign align) {
    this.verticalAlign = align;
    return this;
  }

  public TextDescriptor setTextColor(ColorBuilder color) {
    if (color == null) {
      this.textColor = null;
    } else {
      this.textColor = color.getColor();
    }
    return this;
  }

  /**
   * defines the font that is used to render the text.
   */
  public TextDescriptor setFont(FontBuilder fontdescriptor) {
    this.font = fontdescriptor;
    return this;
  }

  @Override
  public GuiObject toComponent(Group parentPanel, ResourceContext context) {
    // -1 fills the rest of the parent. For example, a parent of 800x600 with location 100/50 gives
    // 700x550.
    final int _width = this.width == -1 ? parentPanel.getWidth() - this.x : this.width;
    final int _height = this.height == -1 ? parentPanel.getHeight() - this.y
      : this.height;

    // A null font falls back to Verdana size 100.
    final TextMeasurer font = this.font == null
      ? FontBuilder.create().setFont(FontFace.VERDANA).setSize(100).build(context.getResourceManager())
      : this.font.build(context.getResourceManager());
    final RgbColor _textColor = this.textColor == null ? RgbColor.GRAY : this.textColor;
    final HorizontalAlign _horizontalAlign = this.horizontalAlign == null ? HorizontalAlign.LEFT : this.horizontalAlign;
    final VerticalAlign _verticalAlign = this.verticalAlign == null ? VerticalAlign.TOP : this.verticalAlign;

    final TextButton text = new TextButton(parentPanel, this.x, this.y,
      _width, _height,
      font, _textColor, _horizontalAlign, _verticalAlign);

    text.setPadding(this.paddingTop, this.paddingRight, this.paddingBottom,
      this.paddingLeft);

    if (this.maxLines != -1) {
      text.setFontSize(this.maxLines);
    }
    if (this.borderWidth > 0) {
      text.setShadow(this.borderWidth, this.borderColor);
    }
    if (this.hasShadow) {
      text.setOffset(this.shadowX, this.shadowY, this.shadowColor);
    }
    if (this.text == null) {
      text.setText("");
    } else {
      text.setText(context.localize(this.text));
    }

    // A fallback string "showtextborders" equal to "1" turns on border display for this text.
    final String showBorders = context.getFallbackString("showtextborders");
    if ("1".equals(showBorders)) {
      text.setHighlight(true);
    }
    text.setZOrder(this.zOrder);
    // An alpha of -1 means fully opaque, 255. Any other value is passed through as is.
    if (this.alpha == -1) {
      text.onValue(255);
    } else {
      text.onValue(this.alpha);
    }
    text.setHidden(this.hidden);
    return text;
  }

  /**
   * sets the size of the text area. A value of -1 uses the space
   * of the parent panel that remains after the position.
   */
  public TextDescriptor setSize(int width, int height) {
    this.width = width;
    this.height = height;
    return this;
  }

  @Override
  public void applyTo(BaseDescriptor2 desc) {
    Log2.checkCondition(false, "not implemented");
  }

}
