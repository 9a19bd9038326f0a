/*
 * Builds an AnimatedValueNode from settings collected through chained setters, and merges its
 * explicitly set settings into another descriptor of the same type. A caller creates an instance,
 * chains setters, may call load to fetch fonts, sounds and child resources ahead of time, then
 * calls toComponent to build the widget inside a parent Group. Unset size, alignment and
 * background fall back to defaults only at build time. The hasPosition and hasPadding flags, the
 * -1 sentinels and null fields record which settings applyTo should copy. At most one child
 * descriptor is kept, and it is built into the node's child container.
 */
package com.rennonex.ui.descriptor;

import com.rennonex.d.a.text.FontFace;
import com.rennonex.d.a.text.HorizontalAlign;
import com.rennonex.d.a.text.VerticalAlign;
import com.rennonex.graphics.RgbColor;
import com.rennonex.graphics.TextMeasurer;
import com.rennonex.logging.Log2;
import com.rennonex.ui.widget.AnimatedValueNode;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.PositionListener;
import com.rennonex.ui.widget.ResourceContext;

import java.util.Vector;

/**
 * A ValueFieldDescriptor describes an AnimatedValueNode that displays a text value.
 */
public final class ValueFieldDescriptor extends WidgetGroup implements WidgetModifier {
  protected int shadowX, shadowY;
  protected RgbColor shadowColor;
  private boolean hasShadow, autoSize;
  private boolean autoSizeSet, enabledSet, selectableSet;
  private int paddingLeft, paddingTop, paddingRight, paddingBottom;
  /**
   * -1 means no border was configured, so applyTo leaves the target's border alone; toComponent
   * draws a border only for values above 0.
   */
  private int borderThickness = -1;
  private RgbColor borderColor;
  /**
   * -1 means unset, which skips moveToIndex in toComponent and skips copying in applyTo.
   */
  private int renderLayer = -1; // default
  private boolean selectable;
  private boolean enabled;
  /**
   * x and y have no unset sentinel, so this flag is what tells applyTo to copy them, even when the
   * position is (0, 0).
   */
  private boolean hasPosition = false;
  /**
   * The padding defaults are nonzero, so applyTo relies on this flag rather than on the values to
   * know the padding was set.
   */
  private boolean hasPadding = false;
  private String text;
  private boolean wrapText;
  private int tabIndex;
  private RgbColor backgroundColor;
  /**
   * Both keys are localized and passed to setAffixes; applyTo copies them as a pair.
   */
  private String firstLabelKey,
                 secondLabelKey;
  private String secondaryTextKey;


  /** Vector of FontBuilders */
  private final Vector fontDescriptors;
  
  private String textKey;
  private HorizontalAlign horizontalAlignment;
  private VerticalAlign verticalAlignment;
  
  
  /**
   * A width or height of -1 means fill the parent from x or y at build time; a tabIndex of -1
   * means unset and becomes a delay of 0.
   */
  protected ValueFieldDescriptor() {
    width = -1;           // default
    height = -1;          // default
    paddingLeft = 5;
    paddingTop = 5;
    paddingRight = 3;
    paddingBottom = 3;
    fontDescriptors = new Vector();
    enabled = true;
    selectable = true;
    backgroundColor = null;
    horizontalAlignment = null;
    verticalAlignment = null;
    tabIndex = -1;
    this.text = "";
    wrapText = true;
  }
  
  
  public static ValueFieldDescriptor create() {
    return new ValueFieldDescriptor();
  }
  
  
  /**
   * setChild keeps at most one child, so only the first element is ever used; returns null when
   * there is none.
   */
  private BaseDescriptor2 getChild() {
    return children.size() > 0 ? (BaseDescriptor2) children.elementAt(0) : null;
  }
  
  
  public ValueFieldDescriptor setLocation(int x, int y) {
    hasPosition = true;
    this.x = x;
    this.y = y;
    return this;
  }
  
  
  /**
   * The defaults are 5, 5, 3, 3; calling this, even with those same values, makes applyTo copy the
   * padding.
   */
  public ValueFieldDescriptor setPadding(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
    hasPadding = true;
    this.paddingLeft = paddingLeft;
    this.paddingTop = paddingTop;
    this.paddingRight = paddingRight;
    this.paddingBottom = paddingBottom;
    return this;
  }


  /**
   * A null colour forces the thickness to 0, so nothing is drawn and applyTo then copies that 0
   * over a target's border. The check reports only a thickness of at least 1 with no colour.
   */
  public ValueFieldDescriptor setBorder(int thickness, ColorBuilder bdClr) {
    borderThickness = thickness;
    Log2.checkCondition(thickness < 1 || bdClr != null, "tickness is greater than 0 but color is null");
    if (bdClr != null) {
      borderColor = bdClr.getColor();
    } else {
      borderThickness = 0;
    }
    return this;
  }


  /**
   * Set horizontal alignment
   */
  public ValueFieldDescriptor setHorizontalAlignment(HorizontalAlign alignment) {
  	this.horizontalAlignment = alignment;
    return this;
  }


  /**
   * Set vertical alignment
   */
  public ValueFieldDescriptor setVerticalAlignment(VerticalAlign alignment) {
  	this.verticalAlignment = alignment;
    return this;
  }


  /**
   * Sets the background colour of this field
   */
  public ValueFieldDescriptor setBackground(ColorBuilder color) {
    // null clears the colour and toComponent then uses gray; applyTo never copies a null, so this
    // cannot clear a target's colour.
    if (color == null) {
      this.backgroundColor = null;
    } else {
      this.backgroundColor = color.getColor();
    }
    return this;
  }


  /**
   * Add the specified font.
   * 
   * @param descriptor the font
   */
  public ValueFieldDescriptor addFont(FontBuilder descriptor) {
    Log2.checkCondition(descriptor != null, "fontdescriptor is null");
    this.fontDescriptors.addElement(descriptor);
    return this;
  }
  
  /**
   * Replaces any existing child; passing null leaves the field with no child.
   */
  public ValueFieldDescriptor setChild(BaseDescriptor2 childToAdd){
  	children.setSize(0);
  	if(childToAdd!=null){
  		children.addElement(childToAdd);
  	}
    return this;
  }


  public ValueFieldDescriptor setTextKey(String textKey) {
    this.textKey = textKey;
    return this;
  }

  public ValueFieldDescriptor setLabelKeys(String firstLabelKey, String secondLabelKey) {
    this.firstLabelKey = firstLabelKey;
    this.secondLabelKey = secondLabelKey;
    return this;
  }

  @Override
  public GuiObject toComponent(Group parentComponent, ResourceContext context) {
    TextMeasurer[] fonts = null;
    // With no fonts added, a Verdana font of size 100, built from the resource manager, is the
    // only font.
    if (this.fontDescriptors.size() == 0) {
    	TextMeasurer m = FontBuilder.create()
    	.setFont(FontFace.VERDANA)
    	.setSize(100)
    	.build(context.getResourceManager());
      fonts = new TextMeasurer[] {m};
    }
    else {
      
      Vector fontsTemp = new Vector<TextMeasurer>();
      TextMeasurer font = ((FontBuilder) this.fontDescriptors.elementAt(0)).build(context.getResourceManager());

      fontsTemp.add(font);
      
      // keep the fonts ordered by descending line height
      for(int i=1;i<fontDescriptors.size();i++){
        font = ((FontBuilder) this.fontDescriptors.elementAt(i)).build(context.getResourceManager());
        boolean inserted = false;
        // Insertion sort: the new font goes before the first font with a strictly smaller line
        // height, so fonts of equal height keep the order they were added in. With heights 12, 20,
        // 12, 16 the list grows as [12], [20, 12], [20, 12, 12], then [20, 16, 12, 12].
        for (int n = 0; n < fontsTemp.size(); n++) {
        	TextMeasurer f = (TextMeasurer) fontsTemp.elementAt(n);
          if (f.getLineHeight() < font.getLineHeight()) {
            fontsTemp.insertElementAt(font, n);
            inserted = true;
            break;
          }
        }

        // No shorter font was found, so this one goes at the end.
        if(!inserted){
          fontsTemp.add(font);
        }
      }
      fonts = new TextMeasurer[fontsTemp.size()];
      for (int i = 0; i < fonts.length; i++) {
        fonts[i] = (TextMeasurer) fontsTemp.elementAt(i);
      }
    }

    // A -1 size fills the rest of the parent; for example, a parent width of 800 with x 50 gives w
    // 750.
    int w = width;
    if (width == -1) {
      w = parentComponent.getWidth() - x;
    }
    int h = height;
    if (height == -1) {
      h = parentComponent.getHeight() - y;
    }
    
    // These stay null until this point, which lets applyTo skip them; here they fall back to gray,
    // left and top.
    RgbColor color = this.backgroundColor == null ? RgbColor.GRAY : this.backgroundColor;
    HorizontalAlign horizontalAlign = this.horizontalAlignment == null ? HorizontalAlign.LEFT : this.horizontalAlignment;
    VerticalAlign verticalAlign = this.verticalAlignment == null ? VerticalAlign.TOP : this.verticalAlignment;
    
    AnimatedValueNode valueField = new AnimatedValueNode(parentComponent, x, y, w, h,
        fonts, color, horizontalAlign, verticalAlign, context.getTimer());
    
    valueField.setPadding(this.paddingLeft, paddingTop,
        this.paddingRight, paddingBottom);
    
    valueField.setEnabled(enabled);
    valueField.onTouchChanged(this.selectable);
    
    // An unset tabIndex (-1) becomes a delay of 0; any other value is passed through as the delay.
    if (tabIndex == - 1) {
      valueField.setDelay(0);
    } else {
      valueField.setDelay(tabIndex);
    }
    
    // The sound named by textKey is bound together with the sound player and the wrapText flag.
    if (this.textKey != null) {
      valueField.bindCountSound(context.getResourceManager().getSound(this.textKey), context
          .getSoundPlayer(), wrapText);
    }
    
    if (this.secondaryTextKey != null) {
      valueField.bindEndSound(context.getResourceManager().getSound(this.secondaryTextKey), context
          .getSoundPlayer());
    }
    
    if (this.renderLayer != -1) {
      valueField.moveToIndex(renderLayer);
    }
    
    // The child is built into the node's child container, and a PositionListener child receives
    // the computed w and h, not a raw -1.
    BaseDescriptor2 child = getChild();
    if (child != null) {
      GuiObject childObject = child.toComponent(valueField.getChildContainer(), context);
      if (childObject instanceof PositionListener) {
        PositionListener pl = (PositionListener) childObject;
        pl.onPosition(w, h);
      }
    }
    
    // Only a positive thickness reaches setShadow, so both 0 and the -1 default skip it.
    if (borderThickness > 0) {
      valueField.setShadow(borderThickness, borderColor);
    }
    
    if (hasShadow) {
      valueField.setOffset(shadowX, shadowY, shadowColor);
    }
    
    // Non-null text is localized before it is shown; null is shown as empty text.
    if (this.text == null) {
      valueField.setText("");
    } else {
      valueField.setText(context.localize(this.text));
    }
    
    // Comparing from the literal side means a null lookup result leaves highlighting off instead
    // of throwing.
    if ("1".equals(context.getFallbackString("showtextborders"))) {
      valueField.setHighlight(true);
    }
    valueField.setAffixes(context.localize(firstLabelKey), context.localize(secondLabelKey));

    valueField.setZOrder(zOrder);
    
    return valueField;
  }


  /**
   * Prepares resources ahead of toComponent: draws each font descriptor, fetches both sounds from
   * the resource manager, then loads the child.
   */
  @Override
  public void load(ResourceContext context) {
    TextMeasurer[] fonts = new TextMeasurer[fontDescriptors.size()];
    for(int i=0;i<fonts.length;i++){
      ((FontBuilder)fontDescriptors.elementAt(i)).draw(context.getResourceManager());
    }
    if (this.textKey != null) {
      context.getResourceManager().getSound(this.textKey);
    }
    
    if (this.secondaryTextKey != null) {
      context.getResourceManager().getSound(this.secondaryTextKey);
    }
    
    BaseDescriptor2 child = getChild();
    if (child != null) {
      child.load(context);
    }
  }


  /**
   * A -1 for either dimension means fill the parent at build time, and applyTo does not copy that
   * dimension.
   */
  public ValueFieldDescriptor setDimensions(int width, int height) {
    this.width = width;
    this.height = height;
    return this;
  }


  public ValueFieldDescriptor setSecondaryTextKey(String secondaryTextKey) {
    this.secondaryTextKey = secondaryTextKey;
    return this;
  }


  /**
   * applyTo does not copy zOrder.
   */
  public ValueFieldDescriptor setZOrder(int i) {
    this.zOrder = i;
    return this;
  }


  /**
   * Set whether this value field can be selected
   * 
   * @param selectable if this value field should be selectable
   */
  public ValueFieldDescriptor setSelectable(boolean selectable) {
    // The flag makes applyTo copy the value even when it equals the default true.
    this.selectableSet = true;
    this.selectable = selectable;
    return this;
  }


  /**
   * @see com.rennonex.ui.descriptor.WidgetModifier#applyTo(com.rennonex.ui.descriptor.BaseDescriptor2)
   */
  @Override
  public void applyTo(BaseDescriptor2 other) {
    // Copies only the settings this descriptor has set onto other and leaves the rest of other as
    // it is. Sizes, tabIndex and border are copied when not -1, objects when non-null, and
    // position and padding by their flags. A descriptor of another type is reported and the copy
    // is skipped.
    boolean ok = other instanceof ValueFieldDescriptor;
    Log2.checkCondition(ok, "Descriptor is no DValueField");
    if (ok) {
      ValueFieldDescriptor vfDescriptor = (ValueFieldDescriptor) other;
      if (this.width != -1) {
        vfDescriptor.width = this.width;
      }
      if (this.height != -1) {
        vfDescriptor.height = this.height;
      }
      if (this.hasPosition) {
        vfDescriptor.x = this.x;
        vfDescriptor.y = this.y;
      }

      // Fonts and children replace the target's lists wholesale, and both descriptors then share
      // the same FontBuilder and child objects.
      if (this.fontDescriptors.size() != 0) {
        vfDescriptor.fontDescriptors.clear();

        for (int i = 0; i < fontDescriptors.size(); i++) {
          vfDescriptor.fontDescriptors.add(fontDescriptors.get(i));
        }
      }
      
      if (this.children.size()!= 0) {
        vfDescriptor.children.clear();
        
        for (int i = 0; i < children.size(); i++) {
          vfDescriptor.children.add(children.get(i));
        }        
      }
      
      if (this.backgroundColor != null) {
        vfDescriptor.backgroundColor = this.backgroundColor;
      }

      if (this.renderLayer != -1) {
        vfDescriptor.renderLayer = this.renderLayer;
      }
      
      if (this.text != null) {
        vfDescriptor.text = this.text;
      }
      
      if (this.horizontalAlignment != null) {
        vfDescriptor.horizontalAlignment = this.horizontalAlignment;
      }
      
      if (this.verticalAlignment != null) {
        vfDescriptor.verticalAlignment = this.verticalAlignment;
      }
      
      // Thickness and colour are copied together, so a border set with a null colour (thickness 0)
      // clears the target's border.
      if (this.borderThickness != -1) {
        vfDescriptor.borderThickness = this.borderThickness;
        vfDescriptor.borderColor = this.borderColor;
      }      
      
      if (this.hasPadding) {
        vfDescriptor.paddingLeft = this.paddingLeft;
        vfDescriptor.paddingTop = this.paddingTop;
        vfDescriptor.paddingRight = this.paddingRight;
        vfDescriptor.paddingBottom = this.paddingBottom;
      }
      
      if (autoSizeSet) {
        vfDescriptor.autoSize = this.autoSize;
      }
      
      if (this.selectableSet) {
        vfDescriptor.selectable = this.selectable;
      }
      
      if (this.enabledSet) {
        vfDescriptor.enabled = this.enabled;
      }

      if (this.textKey != null) {
        vfDescriptor.textKey = this.textKey;  
      }
      
      if (this.secondaryTextKey != null) {
        vfDescriptor.secondaryTextKey = this.secondaryTextKey;  
      }
      
      if (this.tabIndex != -1) {
        vfDescriptor.tabIndex = this.tabIndex;  
      }
      
      // If only one key is set, the other, null key still overwrites the target's key.
      if ((this.firstLabelKey != null) || (this.secondLabelKey != null)) {
        vfDescriptor.firstLabelKey = this.firstLabelKey;
        vfDescriptor.secondLabelKey = this.secondLabelKey;
      }
      
      // wrapText defaults to true and has no set-flag, so only false can be told apart from unset
      // and copied.
      if (!this.wrapText) {
        vfDescriptor.wrapText = this.wrapText;
      }
    }
  }


  /**
   * -1 means unset; any other value is copied by applyTo and becomes the node's delay in
   * toComponent.
   */
  public ValueFieldDescriptor setTabIndex(int order) {
    this.tabIndex = order;
    return this;
  }  
}
