package com.rennonex.ui.descriptor;

import com.rennonex.logging.Log2;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.ImageAsset;
import com.rennonex.ui.widget.ResourceContext;
import com.rennonex.ui.widget.Selection;

/**
 * Represents a selection.
 */
public final class ToggleButtonDescriptor extends BaseDescriptor2 {
    
    /**
     * The image that should be used during the 'up' state.
     */
    protected ImageDescriptor upImage;
    
    /**
     * The image that should be used during the 'down' state.
     */
    protected ImageDescriptor downImage;
    
    /**
     * The image that should be used for the moving grab ball
     */
    protected ImageDescriptor handleImage;
    
    /**
     * The image that should be used behind the selection ball
     */
    protected ImageDescriptor backgroundImage;
    
    /**
     * The offset of the handle
     */
    protected int handleOffset;
    
    /**
     * Indicates the orientation of the button.
     */
    protected boolean horizontal;
    
    /**
     * If this is a single grid flag
     */
    protected boolean singleImage;
    
    /**
     * The current selected index. 
     * 
     * If this value is '-1' then it is not applied to the created component.
     */
    protected int index = -1;

    
    /**
     * Creates a new descriptor with initial parameters.
     */
    protected ToggleButtonDescriptor() {
        
        super();
    }
    
    /**
     * Creates and returns a new toggle button descriptor.
     */
    public static ToggleButtonDescriptor create() {
        
        return new ToggleButtonDescriptor();
    }
    
    /**
     * Sets the height of the resulting button.
     * 
     * @param height Value of the height.
     *
     * @return This button
     */
    public ToggleButtonDescriptor setHeight(int height) {
        
        this.height = height;
        return this;
    }
    
    /**
     * Sets the width of the resulting button.
     * 
     * @param width Value of the width.
     *
     * @return This button
     */
    public ToggleButtonDescriptor setWidth(int width) {
        
        this.width = width;
        return this;
    }
    
    /**
     * Sets the location of the resulting selection.
     * 
     * @param x value of the x coordinate
     * @param y value of the y coordinate
     * 
     * @return This button
     */
    public ToggleButtonDescriptor setLocation(int x, int y) {
        
        this.x = x;
        this.y = y;
        
        return this;
    }
    
    /**
     * Defines the up image
     * 
     * @param imageUp Up Image to apply
     * 
     * @return This button
     */
    public ToggleButtonDescriptor setUpImage(ImageDescriptor imageUp) {
        
        Log2.checkCondition(imageUp != null, "image is null");
        
        this.upImage = imageUp;
        
        return this;
    }
    
    /**
     * Sets the image that should be used during the 'down' state
     * of this button.
     */
    public ToggleButtonDescriptor setDownImage(ImageDescriptor imageDown) {
        
        Log2.checkCondition(imageDown != null, "image is null");
        
        this.downImage = imageDown;
        
        return this;
    }
    
    /**
     * Sets if the selection should be recognised as horizontal or vertical
     * 
     * @param horizontal True if horizontal
     */
    public ToggleButtonDescriptor setHorizontal(boolean horizontal) {
    
        this.horizontal = horizontal;
        return this;
    }
     
    /**
     * Sets the offset of the handle.
     */
    public ToggleButtonDescriptor setOffset(int offset) {
        
        this.handleOffset = offset;
        
        return this;
    }
    
    /**
     * Sets the image that should be used for the moving grab ball
     * of this selection.
     */
    public ToggleButtonDescriptor setHandleImage(ImageDescriptor imageHandle) {
   
        Log2.checkCondition(imageHandle != null, "image is null");
        
        this.handleImage = imageHandle;
        return this;
    }
    
    /**
     * Sets the background image of the selection.
     */
    public ToggleButtonDescriptor setBackgroundImage(ImageDescriptor imageBackground) {
        
        Log2.checkCondition(imageBackground != null, "image is null");
        
        this.backgroundImage = imageBackground;
        return this;
    }
    
    /**
     * Sets the single image mode of the selection.
     */
    public ToggleButtonDescriptor setSingleImage(boolean singleImage) {
        
        this.singleImage = singleImage;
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
        
        // Up and down images are only required outside single image mode; handle and background
        // images are always required.
        if (!singleImage) {
            Log2.checkCondition(upImage != null, "imageup is null");
            Log2.checkCondition(downImage != null, "imagedown is null");
        }
        Log2.checkCondition(handleImage != null, "imagehandle is null");
        Log2.checkCondition(backgroundImage != null, "imagebackground is null");
        
        // load images
        ImageAsset imageUp = singleImage ? null : upImage.loadImage(resourceContext.getResourceManager());
        // In single image mode both up and down assets are null, and Selection receives them as
        // null.
        ImageAsset imageDown = singleImage ? null : downImage.loadImage(resourceContext.getResourceManager());
        ImageAsset imageHandle = handleImage.loadImage(resourceContext.getResourceManager());
        ImageAsset imageBackground = backgroundImage.loadImage(resourceContext.getResourceManager());
        
        // calculate button size
        int myWidth = (horizontal || singleImage) ? width : imageUp.getCellWidth();
        // In single image mode both sizes come from the descriptor. Otherwise the size along the
        // orientation comes from the descriptor and the cross size from the up image's cell: a
        // horizontal button takes its height from the up image, a vertical one its width.
        int myHeight = (!horizontal || singleImage) ? height : imageUp.getCellHeight();
        
        // The up image is read for the cross size before this call, so it must be loaded outside
        // single image mode.
        Selection segment = new Selection(
                root, 
                x, 
                y, 
                myWidth, 
                myHeight,
                handleOffset,
                imageUp,
                imageDown,
                imageBackground,
                imageHandle,
                horizontal,
                singleImage
        );

        // restore current selection maybe
        if (index != -1) {
            
            // An index of -1 leaves the Selection's own initial index untouched.
            segment.setIndex(index);
        }
        
        segment.setZOrder(zOrder);
        
        return segment;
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
        
        // Same preconditions as toComponent, so a descriptor that loads also satisfies them at
        // build time.
        if (!singleImage) {
            Log2.checkCondition(upImage != null, "imageup is null");
            Log2.checkCondition(downImage != null, "imagedown is null");
        }
        Log2.checkCondition(handleImage != null, "imagehandle is null");
        Log2.checkCondition(backgroundImage != null, "imagebackground is null");
        
        // up and down images are only used outside single image mode
        if (!singleImage) {
            
            // grid for selection images is 1x4
            upImage.setGrid(1, 4);
            // Each grid is set before applyTo hands the image to the resource manager.
            upImage.applyTo(resourceContext.getResourceManager());
            
            downImage.setGrid(1, 4);
            downImage.applyTo(resourceContext.getResourceManager());
        }
        
        // drag ball image is also a grid image
        // for horizontal images it's 1x3
        if (horizontal) {
            
            // The handle grid follows the orientation, so changing horizontal after load leaves
            // the grid from the earlier call.
            handleImage.setGrid(1, 3);
        }
        else {
            
            // 3x1 for vertical
            handleImage.setGrid(3, 1);
        }
        handleImage.applyTo(resourceContext.getResourceManager());

        // background image has a single cell
        backgroundImage.setGrid(1, 1);
        backgroundImage.applyTo(resourceContext.getResourceManager());
    }
    
    
    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        // horizontal, singleImage and backgroundImage's grid are not part of this comparison. Two
        // descriptors that differ only in orientation or image mode compare equal.
        if (this == obj)
            return true;
        if (!super.equals(obj))
            return false;
        // The type check comes after super.equals, so the cast below relies on both.
        if (!(obj instanceof ToggleButtonDescriptor))
            return false;
        ToggleButtonDescriptor other = (ToggleButtonDescriptor) obj;
        if (backgroundImage == null) {
            if (other.backgroundImage != null)
                return false;
        } else if (!backgroundImage.equals(other.backgroundImage))
            return false;
        if (downImage == null) {
            if (other.downImage != null)
                return false;
        } else if (!downImage.equals(other.downImage))
            return false;
        if (handleImage == null) {
            if (other.handleImage != null)
                return false;
        } else if (!handleImage.equals(other.handleImage))
            return false;
        if (upImage == null) {
            if (other.upImage != null)
                return false;
        } else if (!upImage.equals(other.upImage))
            return false;
        // width, height and position are not compared here and are left to super.equals.
        if (index != other.index)
            return false;
        if (handleOffset != other.handleOffset)
            return false;
        return true;
    }
}
