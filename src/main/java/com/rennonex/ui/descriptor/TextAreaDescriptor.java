/*
 * Turns the text settings held in TextBaseDescriptor fields into a TextButton widget. Each setter
 * hands its value to a superclass setter and returns this, so calls can be chained without losing
 * the TextAreaDescriptor type. toComponent swaps the -1 and null markers for concrete values: the
 * size becomes the parent's remaining space, and the font, color and alignment get defaults. It
 * then builds the TextButton, renders an optional content descriptor inside it, and applies
 * outline, shadow, localized text, debug highlighting, z-order and alpha. applyTo copies prototype
 * values into a target through copyTo.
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
import com.rennonex.ui.widget.TextButton;

/**
 * Represents a TextAreaObject.
 */
final public class TextAreaDescriptor extends TextBaseDescriptor implements WidgetModifier {

    /**
     * Creates a new descriptor with initial parameters.
     */
    protected TextAreaDescriptor() {

        super();
    }

    /**
     * Creates and returns a new DTextAreaObject object.
     */
    public static TextAreaDescriptor create() {

        return new TextAreaDescriptor();
    }

    /**
     * Overrides the superclass setter only to narrow the return type, so a chain such as
     * create().setPosition(..).setText(..) stays on this class.
     */
    public TextAreaDescriptor setPosition(int x, int y) {
        super.setPosition(x, y);
        return this;
    }

    public TextAreaDescriptor setSize(int width, int height) {
        super.setSize(width, height);
        return this;
    }

    public TextAreaDescriptor setText(String text) {
        super.setText(text);
        return this;
    }

    public TextAreaDescriptor setFont(FontBuilder font) {
        super.setFont(font);
        return this;
    }

    public TextAreaDescriptor setLineSpacing(int lineSpacing) {
        super.setLineSpacing(lineSpacing);
        return this;
    }

    /**
     * Goes through this class's setPosition override, so the superclass still stores the values
     * and the narrowed return type is kept.
     */
    public TextAreaDescriptor setLocation(int x, int y) {
        this.setPosition(x, y);
            
        return this;
    }
    
    public TextAreaDescriptor setDimensions(int width, int height) {
        this.setSize(width, height);
            
        return this;
    }

    /**
     * Padding is stored through setBorderInsets, and toComponent later reads it from the padding
     * fields.
     */
    public TextAreaDescriptor setPadding(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        this.setBorderInsets(paddingLeft, paddingTop, paddingRight, paddingBottom);

        return this;
    }

    public TextAreaDescriptor setTextShadow(int shadowOffsetX, int shadowOffsetY, ColorBuilder color) {
        this.setShadow(shadowOffsetX, shadowOffsetY, color);

        return this;
    }

    public TextAreaDescriptor setBorder(int thickness, ColorBuilder color) {
        this.setOutline(thickness, color);
        
        return this;
    }

    public TextAreaDescriptor setHorizontalAlign(HorizontalAlign horizontalAlignment) {
        this.setHorizontalAlignment(horizontalAlignment);
        
            return this;
        }
        
    public TextAreaDescriptor setVerticalAlign(VerticalAlign verticalAlignment) {
        this.setVerticalAlignment(verticalAlignment);
        
            return this;
        }

    public TextAreaDescriptor setTextColor(ColorBuilder color) {
        this.setColor(color);
        
        return this;
    }

    public TextAreaDescriptor setFont2(FontBuilder font) {
        this.setFont(font);
        
        return this;
    }

    public TextAreaDescriptor setOpacity(AlphaValue alpha) {
        this.setAlpha(alpha);
        
        return this;
    }

    public TextAreaDescriptor setText2(String text) {
        this.setText(text);
        
        return this;
    }

    /**
     * Creates and returns a component related to this descriptor.
     *
     * @param root The component that should be used as a parent for the new component
     * @param resourceContext The resource context that should be used to resolve resource dependencies
     */
    @Override
    public GuiObject toComponent(Group root, ResourceContext resourceContext) {

        // A width of -1 means the text area fills the parent from x to its right edge. For
        // example, a parent 800 wide with x = 100 gives a layout width of 700. Height works the
        // same way from y.
        int layoutWidth = width;
        if (width == -1) {
            layoutWidth = root.getWidth()-x;
        }

        int layoutHeight = height;
        if (height == -1) {
            layoutHeight = root.getHeight()-y;
        }

        // Without a configured font, a Verdana font of size 100 is built from the resource manager
        // on every call, so it is never cached in the field.
        TextMeasurer font = null;
        if (this.font == null) {
            font = FontBuilder.create().setFont(FontFace.VERDANA).setSize(100).build(resourceContext.getResourceManager());
        }
        else {
            font = this.font.build(resourceContext.getResourceManager());
        }
        
        // A null color falls back to gray, and null alignments fall back to LEFT and TOP.
        RgbColor color = RgbColor.GRAY;
        if (this.color != null) {
            color = this.color;
        }
        
        HorizontalAlign horizontalAlignment = HorizontalAlign.LEFT;
        if (this.horizontalAlignment != null) {
            horizontalAlignment = this.horizontalAlignment;
        }
        
        VerticalAlign verticalAlignment = VerticalAlign.TOP;
        if (this.verticalAlignment != null) {
            verticalAlignment = this.verticalAlignment;
        }

        TextButton textObject = new TextButton(root, this.x, this.y, layoutWidth, layoutHeight, font, color, horizontalAlignment, verticalAlignment);

        textObject.setPadding(this.paddingLeft, this.paddingTop, this.paddingRight, this.paddingBottom);
        
        // -1 marks the line spacing as unset, so the widget's own value stays in place.
        if (this.lineSpacing != -1) {
            textObject.setFontSize(this.lineSpacing);
        }
        
        // The optional content is built inside the button's child container. If it implements
        // PositionListener, it is told the resolved layout size, such as 700 by the computed
        // height, rather than the raw -1 fields.
        BaseDescriptor2 descriptor = getContent();  

        if (descriptor != null) {

            GuiObject object = descriptor.toComponent(textObject.getChildContainer(), resourceContext);
            
            if (object instanceof PositionListener) { 
                ((PositionListener)object).onPosition(layoutWidth, layoutHeight);
            }
        }

        // The outline is applied only for a positive thickness, so the values 0 and -1 both leave
        // the widget untouched.
        if (this.outlineThickness > 0) {
            textObject.setShadow(this.outlineThickness, this.outlineColor);
        }

        textObject.setCompact(this.wrapText);


        if (this.hasShadow) {
            textObject.setOffset(this.shadowX, this.shadowY, this.shadowColor);
        }

        // A null text shows as an empty string. Any other text goes through localize, so a text
        // can be a lookup key.
        if (this.text == null) {
            textObject.setText("");
        } else {
            textObject.setText(resourceContext.localize(this.text));
        }

        // Highlighting is turned on only when the fallback string is exactly "1". Writing
        // "1".equals(..) also keeps a null lookup from throwing.
        String showBorders = resourceContext.getFallbackString("showtextborders");
        if ("1".equals(showBorders)) {
            textObject.setHighlight(true);
        }

        textObject.setZOrder(this.zOrder);

        // -1 means no alpha was set, and the widget is then made fully opaque with 255.
        if (this.alpha == -1) {
            textObject.onValue(255);
        } else {
            textObject.onValue(this.alpha);
        }
        
        // The hidden flag is passed to setHidden as it is.
        textObject.setHidden(hidden);

        return textObject;
    }

    public TextAreaDescriptor setHidden(boolean hidden) {
        this.hidden = hidden;
        return this;
    }

    public TextAreaDescriptor setWrapMode(boolean wrapText) {
        this.setWrapText(wrapText);
        
        return this;
    }

    /**
     * Sets the z-Order of the GUI component related to this descriptor.
     * <p>
     * This value will overwrite any value set in a prototype descriptor.
     */
    public TextAreaDescriptor setZOrder(int zOrder) {

        this.zOrder = zOrder;
        return this;
    }

    public TextAreaDescriptor setWordWrap(boolean wrapText) {

        this.setWrapText(wrapText);

        return this;
    }

    public TextAreaDescriptor setLineSpacing2(int lineSpacing) {
        this.setLineSpacing(lineSpacing);

        return this;
    }

    /**
     * Fills all values from this prototype into the given empty container.
     *
     * @param descriptor The descriptor to fill
     */
    @Override
    public void applyTo(BaseDescriptor2 descriptor) {
        
        // The copy runs before the type check, so any TextBaseDescriptor receives the values. The
        // check that follows only logs, and nothing here depends on it.
        if (descriptor instanceof TextBaseDescriptor) {
            copyTo((TextBaseDescriptor)descriptor);
        }    

        boolean result = descriptor instanceof TextAreaDescriptor;
        Log2.checkCondition(result, "Descriptor is no DTextArea");
    }
}
