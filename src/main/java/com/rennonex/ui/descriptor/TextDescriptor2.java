package com.rennonex.ui.descriptor;

import com.rennonex.d.a.text.FontFace;
import com.rennonex.d.a.text.HorizontalAlign;
import com.rennonex.d.a.text.VerticalAlign;
import com.rennonex.graphics.RgbColor;
import com.rennonex.graphics.TextMeasurer;
import com.rennonex.logging.Log2;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.ResourceContext;
import com.rennonex.ui.widget.WrappedText;

/**
 * Represents a TextObject.
 */
final public class TextDescriptor2 extends BaseDescriptor2 implements WidgetModifier {

    /**
     * Text defined; if null an empty string is displayed.
     */
    protected String text;

    /**
     * TextObject's color. If none set, color is white.
     */
    protected RgbColor color = null;

    /**
     * Outline color of the TextObject. If none set, color is black.
     */
    protected RgbColor outlineColor = null;

    /**
     * Shadow color of the DText Object. If none set, no shadow is drawn.
     */
    protected RgbColor shadowColor = null;

    /**
     * Horizontal justification of the text.
     */
    protected HorizontalAlign horizontalAlign = null;

    /**
     * Vertical justification of the text.
     */
    protected VerticalAlign verticalAlign = null;

    /**
     * Font descriptor of this DTextObject. If none set, size 100, Verdana.
     */
    protected FontBuilder font = null;

    /**
     * -1 means no outline: toComponent draws width 0, and applyTo does not copy it.
     */
    protected int outlineWidth = -1;

    /**
     * Set only by setLocation; applyTo copies x and y only when it is true.
     */
    private boolean locationSet = false;

    protected int shadowX = 0;

    protected int shadowY = 0;

    /**
     * True after any setShadow call, even one that cleared the shadow, so applyTo then clears the
     * target's shadow too.
     */
    protected boolean shadowSet;

    private AlphaValue opacity;

    private boolean opacitySet;

    /**
     * Creates a new descriptor with initial parameters.
     */
    protected TextDescriptor2() {

        super();
    }

    /**
     * Creates and returns a new DTextObject object.
     */
    public static TextDescriptor2 create() {

        return new TextDescriptor2();
    }

    /**
     * Sets the z-Order of the GUI component related to this descriptor. This value will overwrite any value set in a
     * prototype descriptor.
     */
    public TextDescriptor2 setZOrder(int zOrder) {

        this.zOrder = zOrder;
        return this;
    }

    /**
     * Sets the location value of the DTextObject.
     * 
     * @param x Value of the x coordinate in pixels
     * @param y Value of the y coordinate in pixels
     * 
     * @return This text object descriptor
     */
    public TextDescriptor2 setLocation(int x, int y) {

        locationSet = true;
        this.x = x;
        this.y = y;

        return this;
    }

    public TextDescriptor2 setShadow(int shadowOffsetX, int shadowOffsetY, ColorBuilder color) {
        shadowSet = true;
        this.shadowX = shadowOffsetX;
        this.shadowY = shadowOffsetY;

        // && binds tighter than ||, so the shadow is dropped when the color is null or both
        // offsets are zero. Examples: (0, 0, red) and (2, 0, null) both give no shadow and zero
        // offsets.
        if (color == null || shadowOffsetX == 0 && shadowOffsetY == 0) {

            shadowColor = null;
            this.shadowX = 0;
            this.shadowY = 0;
        }
        else {
            shadowColor = color.getColor();
        }
        return this;
    }

    public TextDescriptor2 setOutline(int tickness, ColorBuilder color) {

        this.outlineWidth = tickness;
        // Reports a positive thickness without a color. A thickness below 1 with a color is
        // accepted and kept.
        Log2.checkCondition(tickness < 1 || color != null, "tickness is greater than 0 but color is null");

        // A null color clears the outline and resets the width to -1, so applyTo treats it as
        // unset.
        if (color == null) {
            outlineColor = null;
            this.outlineWidth = -1;
        }
        else {
            outlineColor = color.getColor();
        }

        return this;
    }

    /**
     * Sets the horizontal justification of the DTextObject. If not set here, justification is set to LEFT.
     * 
     * @param horizontalJustification The horizontal justification to set
     * 
     * @return This text object descriptor
     */
    public TextDescriptor2 setHorizontalAlign(HorizontalAlign horizontalJustification) {
        this.horizontalAlign = horizontalJustification;

        return this;
    }

    /**
     * Sets the vertical justification of the DTextObject. If not set here, justification is set to TOP.
     * 
     * @param verticalJustification The vertical justification to set
     * 
     * @return This text object descriptor
     */
    public TextDescriptor2 setVerticalAlign(VerticalAlign verticalJustification) {
        this.verticalAlign = verticalJustification;
        return this;
    }

    /**
     * Sets the TextObject's color. If not set here, the color is set to white.
     * 
     * @param color The color to set
     * 
     * @return This text object descriptor
     */
    public TextDescriptor2 setColor(ColorBuilder color) {

        // A null color means white at build time.
        if (color == null) {
            this.color = null;
        }
        else {
            this.color = color.getColor();
        }

        return this;
    }

    /**
     * Sets the font of this DText. If font is not set here, it is set to Verdana,
     * size 100.
     * 
     * @param font The font to set
     * 
     * @return This text object descriptor
     */
    public TextDescriptor2 setFont(FontBuilder font) {
        // A null font means Verdana at size 100 at build time.
        this.font = font;
        return this;
    }

    /**
     * Sets the text of this DText.
     * 
     * @param text The text to set
     * 
     * @return This text object descriptor
     */
    public TextDescriptor2 setText(String text) {
        this.text = text;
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

        // Defaults for unset values: white text, black outline, LEFT and TOP alignment, empty
        // text, and Verdana at size 100.
        RgbColor actColor = color;
        if (color == null) {

            actColor = RgbColor.WHITE;
        }

        RgbColor actBorderColor = outlineColor;
        if (outlineColor == null) {
            actBorderColor = RgbColor.BLACK;
        }

        HorizontalAlign actHorizontalAlign = horizontalAlign;
        if (horizontalAlign == null) {

            actHorizontalAlign = HorizontalAlign.LEFT;
        }

        VerticalAlign actVerticalAlign = verticalAlign;
        if (verticalAlign == null) {
            actVerticalAlign = VerticalAlign.TOP;
        }

        // Only non-null text is passed to localize; null shows as an empty string.
        String actText = text;
        if (actText == null) {
            actText = "";
        }
        else {
            actText = resourceContext.localize(actText);
        }

        int borderWidth = outlineWidth;
        if (outlineWidth == -1) {
            borderWidth = 0;
        }

        TextMeasurer actFont = null;
        if (font == null) {
            actFont = FontBuilder.create().setFont(FontFace.VERDANA).setSize(100).build(resourceContext.getResourceManager());
        }
        else {
            actFont = font.build(resourceContext.getResourceManager());
        }

        // One flag value carries both the horizontal and the vertical alignment.
        int halign = actHorizontalAlign.toFlags(actVerticalAlign);
        // width and height are not passed; they only matter when this descriptor is a prototype in
        // applyTo.
        WrappedText textObject = new WrappedText(root, x, y, halign, actText, actFont, actColor);
        // The outline is applied as padding with the outline color; an unset outline gives width 0
        // with black.
        textObject.setPadding(borderWidth, actBorderColor);

        // setShadow keeps shadowColor null unless there is a color and at least one non-zero
        // offset.
        if (shadowColor != null) {
            textObject.setOffset(shadowX, shadowY, shadowColor);
        }

        // Opacity is applied only when set; otherwise the text keeps WrappedText's own alpha.
        if (opacity != null) {
            textObject.onValue(opacity.getAlpha());
        }

        textObject.setZOrder(zOrder);

        return textObject;
    }

    /**
     * Loads and preallocates all resources that are used by object related to this descriptor.
     * <p>
     * If an object related to this descriptor relies on resources which are not yet loaded at the time of creating the
     * object itself, calling this method will save some time later on.
     *
     * @param resourceContext The resource context that should be used to resolve resource dependencies
     */
    @Override
    public void load(ResourceContext resourceContext) {
        // without a font the default font is built in toComponent
        if (this.font != null) {
            this.font.draw(resourceContext.getResourceManager());
        }
    }

    /**
     * Fills all values from this prototype into the given empty container.
     *
     * @param descriptor The descriptor to fill
     */
    @Override
    public void applyTo(BaseDescriptor2 descriptor) {

        boolean result = descriptor instanceof TextDescriptor2;
        Log2.checkCondition(result, "Descriptor is no DText");

        if (result) {

            TextDescriptor2 text = (TextDescriptor2) descriptor;

            // some modifications
            if (width != -1) {

                text.width = width;
            }
            if (height != -1) {

                text.height = height;
            }
            if (locationSet) {
                text.x = x;
                text.y = y;
            }
            if (font != null) {

                text.font = font;
            }
            if (color != null) {

                text.color = color;
            }
            if (this.text != null) {

                text.text = this.text;
            }
            if (horizontalAlign != null) {

                text.horizontalAlign = horizontalAlign;
            }
            if (verticalAlign != null) {

                text.verticalAlign = verticalAlign;
            }
            // The outline color is copied only together with a set width, so both travel as a
            // pair.
            if (outlineWidth != -1) {

                text.outlineWidth = outlineWidth;
                text.outlineColor = outlineColor;
            }
            if (shadowSet) {
                text.shadowX = shadowX;
                text.shadowY = shadowY;
                text.shadowColor = shadowColor;
            }

            // The opacity is copied only when flagged as set, so a null opacity is not copied by
            // default.
            if (opacitySet) {
                text.opacity = this.opacity;
            }
        }
    }
}
