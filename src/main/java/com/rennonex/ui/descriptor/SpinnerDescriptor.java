package com.rennonex.ui.descriptor;

import com.rennonex.logging.Log2;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.OptionSelector;
import com.rennonex.ui.widget.ResourceContext;

/**
 * Represents a number spinner.
 */
public final class SpinnerDescriptor extends WidgetGroup implements WidgetModifier {
    
    /**
     * Indicates if the value is cyclic
     */
    protected boolean cyclic;
    
    /**
     * Flag to indicate cyclic is set.
     */
    private boolean cyclicSet;

    
    /**
     * Creates a new descriptor with initial parameters.
     */
    protected SpinnerDescriptor() {
        
        // Children slot 0 is the up button and slot 1 is the down button. The placeholders make
        // both slots exist before setUpButton and setDownButton replace them by index.
        super();

        // a spinner has two mandatory buttons
        children.addElement(PlaceholderDescriptor.create());
        children.addElement(PlaceholderDescriptor.create());
    }
    
    /**
     * Creates and returns a new spinner descriptor.
     */
    public static SpinnerDescriptor create() {
        
        return new SpinnerDescriptor();
    }
    
    /**
     * Sets the position of the spinner.
     * 
     * @param x Value of the x coordinate in pixels.
     * @param y Value of the y coordinate in pixels
     * 
     * @return This spinner
     */
    public SpinnerDescriptor setLocation(int x, int y) {
        
        setPosition(x, y);
        
        // enable chaining
        return this;
    }
    
    /**
     * Sets the down button.
     * 
     * @param button The down button.
     */
    public SpinnerDescriptor setDownButton(ButtonDescriptor button) {
        
        Log2.checkCondition(button != null, "dButton is null");
        
        // Replaces slot 1, so calling this twice keeps only the last button.
        children.setElementAt(button, 1);
        
        return this;
    }
    
    /**
     * Sets the size of the spinner.
     * 
     * @param width The width
     * @param height The height
     * 
     * @return This spinner
     */
    public SpinnerDescriptor setDimensions(int width, int height) {

        setSize(width, height);
        
        // enable chaining
        return this;
    }
    
    /**
     * Sets the up button.
     * 
     * @param button The up button.
     */
    public SpinnerDescriptor setUpButton(ButtonDescriptor button) {
        
        Log2.checkCondition(button != null, "dButton is null");
        
        children.setElementAt(button, 0);
        
        return this;
    }
    
    /**
     * Sets the z-Order of the GUI component related to this descriptor.
     * <p>
     * This value will overwrite any value set in a prototype descriptor.
     */
    public SpinnerDescriptor setZOrder(int zOrder) {
        
        this.zOrder = zOrder;
        return this;
    }

    /**
     * Records that cyclic was set, so applyTo copies a false value as well as a true one.
     */
    public SpinnerDescriptor setCyclic(boolean cyclicValue) {
        cyclicSet = true;
        this.cyclic = cyclicValue;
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
        
        Log2.checkCondition(children.elementAt(0) != null, "buttonUp is null");
        Log2.checkCondition(children.elementAt(1) != null, "buttonDown is null");

        // OptionSelector takes the position before the size.
        OptionSelector panel = new OptionSelector(
            root,
            getX(),
            getY(),
            resolveX(root),
            resolveY(root)
        );
        // render creates the child buttons inside the panel; the listener hookup below depends on
        // that order.
        renderChildren(panel, resourceContext);
        
        // must be called after buttons have been created
        panel.attachButtonListeners();
        // cyclic stays false unless setCyclic was called on this descriptor or its prototype.
        panel.setWrapping(cyclic);     
        panel.setZOrder(zOrder);
    
        return panel;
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
        
        // update runs before the button checks and loads.
        loadChildren(resourceContext);
        
        Log2.checkCondition(children.elementAt(0) != null, "buttonUp is null");
        Log2.checkCondition(children.elementAt(1) != null, "buttonDown is null");
        
        // The null guards keep load from dereferencing a missing button even after the condition
        // check above.
        if (children.elementAt(0) != null) {
            
            ((BaseDescriptor2)children.elementAt(0)).load(resourceContext);
        }
        
        if (children.elementAt(1) != null) {
            
            ((BaseDescriptor2)children.elementAt(1)).load(resourceContext);
        }
    }
    
    /**
     * Fills all values from this prototype into the given empty container.
     *
     * @param descriptor The descriptor to fill
     */
    @Override
    public void applyTo(BaseDescriptor2 descriptor) {
        
        boolean result = descriptor instanceof SpinnerDescriptor;
        Log2.checkCondition(result, "Descriptor is no DSpinner");
        if (result) {
            
            SpinnerDescriptor spinner = (SpinnerDescriptor)descriptor;
            
            // copy the common group values
            copyTo(spinner);
            
            if (cyclicSet) {
                
                spinner.cyclic = cyclic;
            }
        }
    }
}
