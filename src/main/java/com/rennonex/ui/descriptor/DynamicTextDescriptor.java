/*
 * Holds the settings for a multi-font text widget and turns them into a FittingTextButton. Setters
 * record values and, for most fields, a set flag or a -1/null sentinel. load prepares every font
 * and the optional child. toComponent then builds the widget, sorting fonts by line height and
 * filling an unset size, color or alignment from the parent panel or from defaults. applyTo copies
 * only the settings this instance marked as set onto another DynamicTextDescriptor, so one
 * instance can act as an override for another.
 */
package com.rennonex.ui.descriptor;

import com.rennonex.d.a.text.FontFace;
import com.rennonex.d.a.text.HorizontalAlign;
import com.rennonex.d.a.text.VerticalAlign;
import com.rennonex.graphics.RgbColor;
import com.rennonex.graphics.TextMeasurer;
import com.rennonex.logging.Log2;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.PositionListener;
import com.rennonex.ui.widget.ResourceContext;
import com.rennonex.ui.widget.FittingTextButton;

import java.util.Vector;

public final class DynamicTextDescriptor extends WidgetGroup implements WidgetModifier {
  /**
   * Records whether setPadding ran, so applyTo copies the padding only when this instance defines
   * it rather than keeping the 5/5/3/3 defaults.
   */
  private boolean marginsSet;
  protected int paddingTop;
  protected int paddingRight;
  protected int paddingBottom;
  protected int paddingLeft;
  protected int shadowX;
  protected int shadowY;
  protected int maxLines;
  /**
   * FontBuilder entries in the order they were added; toComponent reorders the built fonts, not
   * this vector.
   */
  protected final Vector fonts;
  protected String text;
  protected RgbColor textColor;
  protected RgbColor shadowColor;
  /**
   * Set by setVisible; applyTo copies hidden only when this is true. shadowSet and fitSet play the
   * same role for the shadow and the fit flag.
   */
  private boolean visibleSet;
  private boolean shadowSet;
  protected RgbColor borderColor;
  protected int borderWidth;
  private boolean fitSet;
  protected boolean bold;
  protected boolean wordWrap;
  protected boolean clipped;
  protected boolean centered;
  protected boolean fitText;
  protected HorizontalAlign horizontalAlign;
  protected VerticalAlign verticalAlign;

  protected DynamicTextDescriptor() {
    super();
    // -1 marks width, height, maxLines and borderWidth as unset, and toComponent and applyTo test
    // for that value; a null color or alignment falls back to gray, LEFT or TOP when the widget is
    // built.
    this.width = -1;
    this.height = -1;
    this.maxLines = -1;
    this.marginsSet = false;
    this.paddingTop = 5;
    this.paddingRight = 5;
    this.paddingBottom = 3;
    this.paddingLeft = 3;
    this.fonts = new Vector();
    this.borderWidth = -1;
    this.bold = false;
    this.wordWrap = true;
    this.clipped = false;
    this.centered = false;
    this.fitSet = false;
    this.fitText = true;
    this.text = null;
    this.textColor = null;
    this.horizontalAlign = null;
    this.verticalAlign = null;
  }

  /**
   * creates a new instance of a DynamicTextDescriptor.
   * Use the setXyz methods to configure.
   */
  public static DynamicTextDescriptor create() {
    return new DynamicTextDescriptor();
  }

  public DynamicTextDescriptor setSize(int w, int h) {
    return setDimensions(w, h);
  }

  public DynamicTextDescriptor setDimensions(int w, int h) {
    this.width = w;
    this.height = h;
    return this;
  }


  /**
   * toComponent and load use only element 0; this returns null when there are no children.
   */
  private BaseDescriptor2 firstChild() {
    return this.children.size() > 0 ? (BaseDescriptor2) this.children.elementAt(0) : null;
  }

  /**
   * Tells an explicit setLocation apart from the inherited default position, so applyTo copies x
   * and y even when they are 0/0.
   */
  private boolean positionSet = false;

  public DynamicTextDescriptor setLocation(int x, int y) {
    this.positionSet = true;
    this.x = x;
    this.y = y;
    return this;
  }

  /**
   * defines the inner padding.
   */
  public DynamicTextDescriptor setPadding(int top, int right, int bottom, int left) {
    this.marginsSet = true;
    this.paddingTop = top;
    this.paddingRight = right;
    this.paddingBottom = bottom;
    this.paddingLeft = left;
    return this;
  }

  /**
   * sets the offset and color of the text shadow.
   * If the color is null, the offset is reset to 0/0.
   */
  public DynamicTextDescriptor setShadow(int x, int y, ColorBuilder c) {
    // The flag stays true even when c is null, so toComponent still calls setOffset, with 0/0 and
    // whatever shadowColor held before.
    this.shadowSet = true;
    this.shadowX = x;
    this.shadowY = y;
    if (c != null) {
      this.shadowColor = c.getColor();
    } else {
      this.shadowX = 0;
      this.shadowY = 0;
    }
    return this;
  }

  /**
   * add the designated border to the text.
   */
  public DynamicTextDescriptor setBorder(int tickness, ColorBuilder color) {
    this.borderWidth = tickness;
    Log2.checkCondition(tickness < 1 || color != null, "tickness is greater than 0 but color is null");
    // Without a color the width falls back to -1, so toComponent draws no border and applyTo skips
    // it. A width of 0 with a color is stored and copied by applyTo but not drawn, because
    // toComponent needs a width above 0.
    if (color != null) {
      this.borderColor = color.getColor();
    } else {
      this.borderWidth = -1;
    }
    return this;
  }

  /**
   * aligns the text within the text area horizontally.
   */
  public DynamicTextDescriptor setHorizontalAlign(HorizontalAlign align) {
    this.horizontalAlign = align;
    return this;
  }

  /**
   * aligns the text within the text area vertically.
   */
  public DynamicTextDescriptor setVerticalAlign(VerticalAlign align) {
    this.verticalAlign = align;
    return this;
  }

  public DynamicTextDescriptor setTextColor(ColorBuilder color) {
    if (color == null) {
      this.textColor = null;
    } else {
      this.textColor = color.getColor();
    }
    return this;
  }

  /**
   * adds a font to this text. When the component is created,
   * the fonts are ordered by line height, largest first.
   */
  public DynamicTextDescriptor addFont(FontBuilder fontdescriptor) {
    Log2.checkCondition(fontdescriptor != null, "fontdescriptor is null");
    this.fonts.addElement(fontdescriptor);
    return this;
  }

  /**
   * sets the child widget, which is created inside the child container
   * of the text. Only one child is kept; null removes it.
   */
  public DynamicTextDescriptor setChild(BaseDescriptor2 child) {
    // Truncates the children vector to empty before adding, which is why at most one child remains
    // after this call.
    this.children.setSize(0);
    if (child != null) {
      this.children.addElement(child);
    }
    return this;
  }

  /**
   * can be a localizable token.
   */
  public DynamicTextDescriptor setText(String text) {
    this.text = text;
    return this;
  }

  @Override
  public GuiObject toComponent(Group parentPanel, ResourceContext context) {
    TextMeasurer[] fontList;
    // With no fonts added, a single 100-size Verdana font is built, matching the one load draws in
    // that case.
    if (this.fonts.size() == 0) {
      fontList =
        new TextMeasurer[] {FontBuilder.create().setFont(FontFace.VERDANA).setSize(100).build(context
          .getResourceManager())};
    } else {
      final Vector realFonts = new Vector();

      final TextMeasurer firstFont = ((FontBuilder) this.fonts.elementAt(0)).build(context.getResourceManager());
      realFonts.add(firstFont);

      // Insertion sort by line height, largest first: each font goes before the first entry with a
      // strictly smaller height, otherwise at the end. Heights 20, 30, 10 give 30, 20, 10; a
      // second font of height 20 lands after the existing 20, so equal heights keep the order they
      // were added in.
      for (int i = 1; i < this.fonts.size(); i++) {
        final TextMeasurer font = ((FontBuilder) this.fonts.elementAt(i)).build(context.getResourceManager());
        boolean added = false;
        for (int f = 0; f < realFonts.size(); f++) {
          if (((TextMeasurer) realFonts.elementAt(f)).getLineHeight() < font.getLineHeight()) {
            realFonts.insertElementAt(font, f);
            added = true;
            break;
          }
        }
        if (!added) {
          realFonts.add(font);
        }
      }
      fontList = new TextMeasurer[realFonts.size()];
      for (int i = 0; i < fontList.length; i++) {
        fontList[i] = (TextMeasurer) realFonts.elementAt(i);
      }
    }

    // A width or height of -1 takes what is left of the parent after the position; a 400-wide
    // parent with x 50 gives a width of 350.
    int _width = width;
    if (this.width == -1) {
      _width = parentPanel.getWidth() - x;
    }

    int _height = this.height;
    if (this.height == -1) {
      _height = parentPanel.getHeight() - this.y;
    }

    final RgbColor _textColor = this.textColor == null ? RgbColor.GRAY : this.textColor;
    final HorizontalAlign _horizontalAlign = this.horizontalAlign == null ? HorizontalAlign.LEFT : this.horizontalAlign;
    final VerticalAlign _verticalAlign = this.verticalAlign == null ? VerticalAlign.TOP : this.verticalAlign;
    final FittingTextButton text = new FittingTextButton(parentPanel, this.x, this.y, _width, _height,
      fontList, _textColor, _horizontalAlign, _verticalAlign);

    // The flags are handed on as wordWrap to setAutoSize, fitText to setWordWrap and centered to
    // setCompact; keep this mapping in mind when changing any of them.
    text.setPadding(this.paddingTop, this.paddingRight, this.paddingBottom, this.paddingLeft);
    text.setAutoSize(this.wordWrap);
    text.setWordWrap(this.fitText);
    text.setCompact(this.centered);

    // maxLines is forwarded to setFontSize only when it is set; -1 leaves the widget's own value.
    if (this.maxLines != -1) {
      text.setFontSize(this.maxLines);
    }

    // The child is built inside the text's child container and, if it is a PositionListener, is
    // told the resolved width and height of the text area.
    BaseDescriptor2 child = firstChild();
    if (child != null) {
      GuiObject component = child.toComponent(text.getChildContainer(), context);
      if (component instanceof PositionListener) {
        ((PositionListener) component).onPosition(_width, _height);
      }
    }
    // borderWidth goes to setShadow and the shadow offset to setOffset; each is applied only when
    // it was set.
    if (this.borderWidth > 0) {
      text.setShadow(this.borderWidth, this.borderColor);
    }
    if (this.shadowSet) {
      text.setOffset(this.shadowX, this.shadowY, this.shadowColor);
    }
    // A null text becomes an empty string; any other text is passed through localize, so it may be
    // a token.
    if (this.text == null) {
      text.setText("");
    } else {
      text.setText(context.localize(this.text));
    }

    // The widget's highlight is switched on only when the fallback string showtextborders equals
    // "1".
    final String showBorders = context.getFallbackString("showtextborders");
    if ("1".equals(showBorders)) {
      text.setHighlight(true);
    }
    text.setHidden(this.hidden);
    text.setZOrder(this.zOrder);
    return text;
  }

  @Override
  public void load(ResourceContext context) {
    // Draws the same fonts that toComponent will build, including the default when none were
    // added, then loads the child so it is ready before toComponent.
    if (this.fonts.size() == 0) {
      FontBuilder.create().setFont(FontFace.VERDANA).setSize(100).draw(context.getResourceManager());
    }
    for (int i = 0; i < this.fonts.size(); i++) {
      ((FontBuilder) this.fonts.elementAt(i)).draw(context.getResourceManager());
    }
    final BaseDescriptor2 child = firstChild();
    if (child != null) {
      child.load(context);
    }
  }

  public DynamicTextDescriptor setVisible(boolean visible) {
    this.hidden = !visible;
    this.visibleSet = true;
    return this;
  }

  public DynamicTextDescriptor setZOrder(int zOrder) {
    this.zOrder = zOrder;
    return this;
  }

  @Override
  public void applyTo(BaseDescriptor2 desc) {
    // Only a DynamicTextDescriptor can be a target; any other type is logged and left untouched.
    boolean isDtd = desc instanceof DynamicTextDescriptor;
    Log2.checkCondition(isDtd, "Descriptor is no DDynamicTextArea");
    if (isDtd) {
      final DynamicTextDescriptor tc = (DynamicTextDescriptor) desc;
      // Each field is copied only when this instance set it, judged by its -1 or null sentinel or
      // by its flag, so unset values keep the target's own.
      if (this.width != -1) {
        tc.width = this.width;
      }
      if (this.height != -1) {
        tc.height = this.height;
      }
      if (this.positionSet) {
        tc.x = this.x;
        tc.y = this.y;
      }
      // When this instance has fonts or children, they replace the target's list wholesale, and
      // both instances then share the same FontBuilder and descriptor objects.
      if (this.fonts.size() != 0) {
        tc.fonts.clear();
        for (int i = 0; i < this.fonts.size(); i++) {
          tc.fonts.add(this.fonts.get(i));
        }
      }
      if (this.children.size() != 0) {
        tc.children.clear();
        for (int i = 0; i < this.children.size(); i++) {
          tc.children.add(this.children.get(i));
        }
      }
      if (this.textColor != null) {
        tc.textColor = this.textColor;
      }
      if (this.maxLines != -1) {
        tc.maxLines = this.maxLines;
      }
      if (this.text != null) {
        tc.text = this.text;
      }
      if (this.horizontalAlign != null) {
        tc.horizontalAlign = this.horizontalAlign;
      }
      if (this.verticalAlign != null) {
        tc.verticalAlign = this.verticalAlign;
      }
      if (this.borderWidth != -1) {
        tc.borderWidth = this.borderWidth;
        tc.borderColor = this.borderColor;
      }
      if (this.marginsSet) {
        tc.paddingTop = this.paddingTop;
        tc.paddingRight = this.paddingRight;
        tc.paddingBottom = this.paddingBottom;
        tc.paddingLeft = this.paddingLeft;
      }
      // centered is copied only when clipped is true.
      if (this.clipped) {
        tc.centered = this.centered;
      }
      if (this.fitSet) {
        tc.fitText = this.fitText;
      }
      if (this.visibleSet) {
        tc.hidden = this.hidden;
      }
      // Copying also sets the target's shadowSet, so the target's toComponent applies the shadow.
      if (this.shadowSet) {
        tc.shadowColor = this.shadowColor;
        tc.shadowX = this.shadowX;
        tc.shadowY = this.shadowY;
        tc.shadowSet = true;
      }
    }
  }

  /**
   * sets the word-wrap flag of the created text.
   */
  public DynamicTextDescriptor setFit(boolean wrapText) {
    // fitText reaches the widget through setWordWrap; fitSet lets applyTo copy it.
    this.fitSet = true;
    this.fitText = wrapText;
    return this;
  }

  /**
   * limits the maximum number of lines that this text can span.
   */
  public DynamicTextDescriptor setMaxLines(int lines) {
    this.maxLines = lines;
    return this;
  }
}
