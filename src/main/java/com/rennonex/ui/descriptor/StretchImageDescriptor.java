package com.rennonex.ui.descriptor;

import com.rennonex.logging.Log2;
import com.rennonex.ui.widget.GridCell;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.ImageAsset;
import com.rennonex.ui.widget.ResourceContext;

/**
 * Represents a stretchable image.
 */
public final class StretchImageDescriptor extends BaseDescriptor2 implements WidgetModifier {

    /**
     * The image of this stretch image
     */
    protected ImageDescriptor image;

    /**
     * Left margin
     */
    protected int marginLeft = -1;

    /**
     * Top margin
     */
    protected int marginTop = -1;

    /**
     * Right margin
     */
    protected int marginRight = -1;

    /**
     * Bottom margin
     */
    protected int marginBottom = -1;

    /**
     * Corner top-left
     */
    protected int cornerTopLeft = -1;

    /**
     * Corner top-right
     */
    protected int cornerTopRight = -1;

    /**
     * Corner bottom-right
     */
    protected int cornerBottomRight = -1;

    /**
     * Corner bottom-left
     */
    protected int cornerBottomLeft = -1;

    /**
     * Color alpha of the resulting stretch image
     */
    private int alpha = 255;

    /**
     * Flag to indicate that the content should be tiled
     */
    protected boolean tiled = false;

    /**
     * Flag to indicate that the position is set.
     */
    protected boolean positionSet = false;

    /**
     * Creates a new descriptor with initial parameters.
     */
    protected StretchImageDescriptor() {

        // Width and height of -1 mean the image fills the parent from its position to the right
        // and bottom edges.
        super();

        width = -1;
        height = -1;

        cornerTopLeft = -1;
        cornerTopRight = -1;
        cornerBottomRight = -1;
        cornerBottomLeft = -1;

        alpha = 255;

        tiled = false;
        positionSet = false;
    }

    /**
     * Creates and returns a new DStretchImage object.
     */
    public static StretchImageDescriptor create() {

        return new StretchImageDescriptor();
    }

    /**
     * Sets the z-Order of the GUI component related to this descriptor.
     * <p>
     * This value will overwrite any value set in a prototype descriptor.
     */
    public StretchImageDescriptor setZOrder(int zOrder) {

        this.zOrder = zOrder;
        return this;
    }

    /**
     * Marks the position as set so applyTo copies it to the target.
     */
    public StretchImageDescriptor setLocation(int x, int y) {

        positionSet = true;
        this.x = x;
        this.y = y;

        return this;
    }

    /**
     * Sets the size of this image.
     * 
     * Otherwise, the size will be set to the parent available space.
     * 
     * @param width Value of the width
     * @param height Value of the height
     * 
     * @return This descriptor
     */
    public StretchImageDescriptor setSize(int width, int height) {
        this.width = width;
        this.height = height;

        return this;
    }

    /**
     * Sets the margins for this stretch image.
     * 
     * @param marginLeft Margin left
     * @param marginTop Margin top
     * @param marginRight Margin right
     * @param marginBottom Margin bottom
     * 
     * @return This image
     */
    public StretchImageDescriptor setMargins(int marginLeft, int marginTop, int marginRight, int marginBottom) {

        this.marginLeft = marginLeft;
        this.marginTop = marginTop;
        this.marginRight = marginRight;
        this.marginBottom = marginBottom;

        return this;
    }

    /**
     * Sets the alpha for this stretch image.
     * 
     * @param alpha The alpha value
     * 
     * @return This image
     */
    public StretchImageDescriptor setAlpha(AlphaValue alpha) {

        // A null alpha restores the fully opaque default of 255.
        if (alpha == null) {

            this.alpha = 255;
        }
        else {

            this.alpha = alpha.getAlpha();
        }

        return this;
    }

    /**
     * Convenience method to allow setting the image resource by file name directly
     * without creating a image descriptor for it first.
     * 
     * @param file The file to set
     * 
     * @return This component descriptor
     */
    public StretchImageDescriptor setImageFile(String file) {

        Log2.checkCondition(file != null, "file is null");

        // Replaces any image set earlier with a new descriptor for the named file.
        this.image = ImageDescriptor.create().setImageName(file);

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

        int myWidth = width;
        // Example: a parent 300 wide with x 20 gives a width of 280. An x larger than the parent
        // width gives a negative width.
        if (width == -1) {
            myWidth = root.getWidth()-x;
        }

        int myHeight = height;
        if (height == -1) {
            myHeight = root.getHeight()-y;
        }

        // The image is required only here and in load; the size above is computed even when it is
        // missing.
        Log2.checkCondition(image != null, "image is not set");
        ImageAsset asset = image.loadImage(resourceContext.getResourceManager());

        GridCell frame = new GridCell(root, x,  y, myWidth, myHeight);
        frame.setSkin(asset);
        // Margins and corners are passed on as they are, including the -1 defaults.
        frame.setMargins(marginLeft, marginTop, marginRight, marginBottom);
        frame.setEnabled(tiled);
        // The corners are passed clockwise from the top-left.
        frame.setCellRange(
                        cornerTopLeft,
                        cornerTopRight,
                        cornerBottomRight,
                        cornerBottomLeft);
        frame.onValue(alpha);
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

        Log2.checkCondition(image != null, "image is not set");
        // Unlike the slider and toggle descriptors, no grid is set before the image is applied.
        image.applyTo(resourceContext.getResourceManager());
    }

    /**
     * Fills all values from this prototype into the given empty container.
     *
     * @param descriptor The descriptor to fill
     */
    @Override
    public void applyTo(BaseDescriptor2 descriptor) {

        // Only size and position are copied; image, margins, corners, alpha and tiled stay as set
        // on the target.
        boolean result = descriptor instanceof StretchImageDescriptor;
        Log2.checkCondition(result, "Descriptor is no DStretchImage");

        if (result) {

            StretchImageDescriptor stretchImage = (StretchImageDescriptor) descriptor;

            if (width != -1) {

                stretchImage.width = width;
            }
            if (height != -1) {

                stretchImage.height = height;
            }

            if (positionSet) {
                stretchImage.x = x;
                stretchImage.y = y;
            }
        }
    }
}
