package com.rennonex.ui.descriptor;

import com.rennonex.logging.Log2;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.ResourceContext;

/**
 * Represents a spacer.
 */
public class SpacerDescriptor extends BaseDescriptor2 implements WidgetModifier {
    
    /**
     * Set only by setLocation; applyTo copies x and y only when it is true.
     */
    private boolean positionSet;
    

    /**
     * Creates a new descriptor with initial parameters.
     */
    protected SpacerDescriptor() {
        
        super();
        // -1 means unset: toComponent builds a zero-sized object, and applyTo leaves the target's
        // size alone.
        width = -1;
        height = -1;
    }
    
    /**
     * Creates and returns a new DSpacerObject object.
     */
    public static SpacerDescriptor create() {
        
        return new SpacerDescriptor();
    }
    
    /**
     * Sets the z-Order of the GUI component related to this descriptor.
     * <p>
     * This value will overwrite any value set in a prototype descriptor.
     */
    public SpacerDescriptor setZOrder(int zOrder) {
        
        this.zOrder = zOrder;
        return this;
    }
    
    /**
     * Marks the location as set so a prototype passes it on in applyTo.
     */
    public SpacerDescriptor setLocation(int x, int y) {
        
        positionSet = true;
        this.x = x;
        this.y = y;
        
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
        
        // An unset width or height becomes 0 rather than the parent's size.
        int resWidth = 0;
        if (width != -1) resWidth = width;
        int resHeight = 0;
        if (height != -1) resHeight = height;

            
        GuiObject gui = new GuiObject(
                root,
                x, 
                y,
                resWidth,
                resHeight
        );
        
        gui.setZOrder(zOrder);
        
        return gui;
    }
    
    /**
     * Sets the size spacer.
     * 
     * @param width Value of the width
     * @param height Value of the height
     * 
     * @return This spacer
     */
    public SpacerDescriptor setSize(int width, int height) {
        
        this.width = width;
        this.height = height;
        
        return this;
    }
    
    /**
     * Fills all values from this prototype into the given empty container.
     *
     * @param descriptor The descriptor to fill
     */
    @Override
    public void applyTo(BaseDescriptor2 descriptor) {
        
        // Only values set on this prototype are copied; the target keeps its own values for the
        // rest.
        boolean result = descriptor instanceof SpacerDescriptor;
        Log2.checkCondition(result, "Descriptor is no DSpacerObject");
        if (result) {

            SpacerDescriptor spacer = (SpacerDescriptor) descriptor;
            
            if (width != -1) {
                
                spacer.width = width;
            }
            if (height != -1) {
                
                spacer.height = height;
            }
            
            if (positionSet) {
                
                spacer.x = x;
                spacer.y = y;
            }
        }
    }
    
    
}
