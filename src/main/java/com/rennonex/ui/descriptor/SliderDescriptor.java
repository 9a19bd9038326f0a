package com.rennonex.ui.descriptor;

import com.rennonex.logging.Log2;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.ImageAsset;
import com.rennonex.ui.widget.ResourceContext;
import com.rennonex.ui.widget.SliderPanel;

/**
 * Represents a slider.
 */
public final class SliderDescriptor extends BaseDescriptor2 {
    
    /**
     * The image for a slider based
     */
    protected ImageDescriptor image;
    
    /**
     * The initial frame of the slider object
     */
    protected int startFrame;
    
    /**
     * The speed of the slider
     */
    protected int speed;
    
    /**
     * Frame count of the image
     */
    protected int frameCount;
    
    /**
     * Step size of the animation
     */
    protected int step;
    

    /**
     * Creates a new descriptor with initial parameters.
     */
    protected SliderDescriptor() {
        
        // Defaults: 50 pixels wide, speed 100, start at frame 0, 4 frames, step 1.
        super();
        
        width = 50;
        startFrame = 0;
        speed = 100;
        frameCount = 4;
        step = 1;
    }
    
    /**
     * Creates and returns a new slider descriptor.
     */
    public static SliderDescriptor create() {
        
        return new SliderDescriptor();
    }
    
    /**
     * Sets the z-Order of the GUI component related to this descriptor.
     * <p>
     * This value will overwrite any value set in a prototype descriptor.
     */
    public SliderDescriptor setZOrder(int zOrder) {
        
        this.zOrder = zOrder;
        return this;
    }
    
    /**
     * Sets the location of the resulting slider.
     * 
     * @param x value of the x coordinate
     * @param y value of the y coordinate
     */
    public SliderDescriptor setLocation(int x, int y) {
        
        this.x = x;
        this.y = y;
        
        return this;
    }
    
    /**
     * Sets the image that should be used for this slider.
     */
    public SliderDescriptor setImage(ImageDescriptor imageHandle) {
   
        Log2.checkCondition(imageHandle != null, "image is null");
        
        this.image = imageHandle;
        return this;
    }
    
    /**
     * Sets the moving speed
     * 
     * @param speed Speed of the slider
     * 
     * @return This image
     */
    public SliderDescriptor setSpeed(int speed) {
        
        this.speed = speed;
        
        return this;
    }
    
    /**
     * Sets the start frame
     * 
     * @param startFrame Start frame
     * 
     * @return This image
     */
    public SliderDescriptor setStartFrame(int startFrame) {
        
        this.startFrame = startFrame;
        
        return this;
    }
    
    /**
     * Sets the width of the resulting image.
     * 
     * @param width Value of the width.
     *
     * @return This image
     */
    public SliderDescriptor setWidth(int width) {
        
        this.width = width;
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
        
        // setImage is the only place the image is assigned in this class, and a descriptor built
        // without it fails here.
        Log2.checkCondition(image != null, "imagehandle is null");
        
        ImageAsset imageHandle = image.loadImage(resourceContext.getResourceManager());

        
        // Only width is passed as a size; height, frameCount and step do not reach the slider.
        SliderPanel slider = new SliderPanel(
                root, 
                imageHandle,
                x, 
                y, 
                width,
                startFrame,
                speed
        );
        
        slider.setZOrder(zOrder);
        
        return slider;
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
        
        Log2.checkCondition(image != null, "imagehandle is null");
        
        // grid for slider images is 1 x frame count
        image.setGrid(1, frameCount);
        // With the default frame count the grid is 1 x 4, one row of four frames.
        image.applyTo(resourceContext.getResourceManager());
    }

    
    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        // width and step are not compared, so descriptors that differ only in these compare equal.
        if (this == obj)
            return true;
        if (!super.equals(obj))
            return false;
        if (!(obj instanceof SliderDescriptor))
            return false;
        SliderDescriptor other = (SliderDescriptor) obj;
        if (image == null) {
            if (other.image != null)
                return false;
        } else if (!image.equals(other.image))
            return false;
        if (speed != other.speed)
            return false;
        if (startFrame != other.startFrame)
            return false;
        // frameCount is compared even though the slider itself never receives it, because it
        // shapes the grid set in load.
        if (frameCount != other.frameCount)
            return false;
        return true;
    }
    
    
}
