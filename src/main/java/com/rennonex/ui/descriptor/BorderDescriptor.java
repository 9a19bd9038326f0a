package com.rennonex.ui.descriptor;

import com.rennonex.graphics.RgbColor;
import com.rennonex.logging.Log2;
import com.rennonex.ui.widget.BevelFrame;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.ResourceContext;

/**
 * Descriptor for a bevel border object.
 */
public final class BorderDescriptor extends BaseDescriptor2 {

    
    /**
     * The inset towards the center of this border
     */
    protected int inset = 0;
    
    /**
     * The inner radius of this border
     */
    protected int innerRadius = -1;
    
    /**
     * The radius of this border
     */
    protected int radius = -1;
    
    /**
     * The diameter of this border
     */
    protected int diameter = -1;
    
    /**
     * The inner diameter of this border
     */
    protected int innerDiameter = -1;
    
    /**
     * The border color of the upper-left border
     */
    protected RgbColor topLeftColor = RgbColor.BLACK;
    
    /**
     * The border color of the lower-right border
     */
    protected RgbColor bottomRightColor = RgbColor.BLACK;
    
    /**
     * The alpha value of the upper-left border
     */
    protected int topAlpha = 255;
    
    /**
     * The alpha value of the lower-right border
     */
    protected int bottomAlpha = 255;

    
    /**
     * Creates a new descriptor with initial parameters.
     */
    protected BorderDescriptor() {
        // Width and height of -1 mean unset; toComponent replaces them with the parent's size.
        super();

        x = 0;
        y = 0;
        width = -1;
        height = -1;
    }
    
    /**
     * Creates and returns a new border descriptor.
     */
    public static BorderDescriptor create() {

        return new BorderDescriptor();
    }
    
    /**
     * Sets the z-Order of the GUI component related to this descriptor.
     * <p>
     * This value will overwrite any value set in a prototype descriptor.
     */
    public BorderDescriptor setZOrder(int zOrder) {
        
        this.zOrder = zOrder;
        return this;
    }
    
    /**
     * Sets the top-left color of this border.
     */
    public BorderDescriptor setTopLeftColor(ColorBuilder color) {
        
        // A null color falls back to black, the same as the field default.
        Log2.checkCondition(color != null, "color is null");
        
        if (color == null) {
            topLeftColor = RgbColor.BLACK;
        }
        else {
            topLeftColor = color.getColor();
        }
        return this;
    }
    
    /**
     * Sets the bottom-right color of this border.
     */
    public BorderDescriptor setBottomRightColor(ColorBuilder color) {
        
        // A null color falls back to black, the same as the field default.
        Log2.checkCondition(color != null, "color is null");
        
        if (color == null) {
            bottomRightColor = RgbColor.BLACK;
        }
        else {
            bottomRightColor = color.getColor();
        }
        return this;
    }
    
    /**
     * Sets the alpha value of the upper-left border.
     * 
     * @see #setBottomAlpha
     */
    public BorderDescriptor setTopAlpha(AlphaValue alpha) {
        
        // A null alpha restores the fully opaque default of 255.
        if (alpha == null) {
            topAlpha = 255;
        }
        else {
            topAlpha = alpha.getAlpha();
        }
        return this;
    }
    
    /**
     * Sets the alpha value of the lower-right border.
     * 
     * @see #setTopAlpha
     */
    public BorderDescriptor setBottomAlpha(AlphaValue alpha) {
        
        // A null alpha restores the fully opaque default of 255.
        if (alpha == null) {
            bottomAlpha = 255;
        }
        else {
            bottomAlpha = alpha.getAlpha();
        }
        return this;
    }
    
    /**
     * Sets the the offset from the border towards the center -- from the outside to the inside.
     */
    public BorderDescriptor setInset(int inset) {
        
        this.inset = inset;
        return this;
    }
    
    /**
     * Creates and returns a component related to this descriptor.
     *
     * @param root The component that should be used as a parent for the new component
     * @param resourceContext The resource context that should be used to resolve resource dependencies
     */
    @Override
    public GuiObject toComponent(
                    Group root,
                    ResourceContext resourceContext
    ) {
        
        // The parent's size is written into locals, not into the fields, so each call takes the
        // size of its own parent.
        int width = this.width;
        int height = this.height;
        int radius = this.radius;
        int innerRadius = this.innerRadius;
        int diameter = this.diameter;
        int innerDiameter = this.innerDiameter;
        if (width == -1) {
            width = root.getWidth();
        }
        if (height == -1) {
            height = root.getHeight();
        }

        // Order matters: innerRadius needs radius, and each diameter needs its radius. Example:
        // height 40 and inset 3 give radius 20, innerRadius 17, diameter 40 and innerDiameter 34.
        if (radius == -1) {
            radius = height / 2;
        }
        
        // The inset shrinks the inner radius, so an inset larger than the radius gives a negative
        // inner radius.
        if (innerRadius == -1) {
            innerRadius = radius - inset;
        }
        
        if (diameter == -1) {
            diameter = radius * 2;
        }
        
        if (innerDiameter == -1) {
            innerDiameter = innerRadius * 2;
        }

        // Each color is wrapped in a one-element array. The four zeros are passed as they are.
        BevelFrame frame = new BevelFrame(
                root,
                x, 
                y, 
                width, 
                height,
                inset,
                radius,
                innerRadius,
                diameter,
                innerDiameter,
                new RgbColor[] { topLeftColor },
                new RgbColor[] { bottomRightColor },
                0,
                0,
                0,
                0,
                topAlpha,
                bottomAlpha
        );
        
        frame.setZOrder(zOrder);
        
        return frame;
    }

    /**
     * Loads and preallocates all resources that are used by object related to this descriptor.
     * <p>
     * If an object related to this descriptor relies on resources which are not yet loaded at the time
     * of creating the object itself, calling this method will save some time later on.
     *
     * @param resourceContext The resource context that should be used to resolve resource dependencies
     */
    @Override
    public void load(ResourceContext resourceContext) {
        
        // there is nothing to preallocate
    }
}
