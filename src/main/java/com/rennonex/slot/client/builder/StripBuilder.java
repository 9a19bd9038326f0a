package com.rennonex.slot.client.builder;

import com.rennonex.graphics.RgbColor;
import com.rennonex.slot.client.gamepanel.ReelLayout;
import com.rennonex.ui.descriptor.BaseDescriptor2;
import com.rennonex.ui.descriptor.ColorBuilder;
import com.rennonex.ui.descriptor.FontBuilder;
import com.rennonex.d.a.text.FontFace;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.ImageAsset;
import com.rennonex.ui.widget.ResourceContext;

import java.util.Hashtable;

/**
 * A builder for symbol reels.
 */
public final class StripBuilder extends BaseDescriptor2 {
    private int cellX;
    private int cellY;
    private String label;
    private int labelSize;
    private GridSizeBuilder layout;

    private int maxIndex;
    private Hashtable symbolNames = new Hashtable();
    private Hashtable primaryPaints = new Hashtable();
    private Hashtable secondaryPaints = new Hashtable();
    
    private RgbColor topAlign;
    private RgbColor bottomAlign;
    private int symbolCount = 6;
    
    private int delay = 20;
    private int stopIndex;
    private int stopOffset;
    private int offset = 0;
    private int gap = 2;
    
    private int repeatCount;

    private FontBuilder shadow;
    private double scale = 1.0d;
    private boolean active = true;

    /**
     * Create an empty symbol reel builder with defaults.
     */
    protected StripBuilder() {
        width = 200;
        height = 100;
        cellX = 0;
        cellY = 0;
        topAlign = RgbColor.BLACK;
        bottomAlign = RgbColor.WHITE;
        maxIndex = 0;
        scale = 1.0d;
        active = true;
        // This is the default shadow font. load draws it and toComponent builds it, but only while
        // it is non-null.
        shadow = FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(160);
    }

    /**
     * Create an empty symbol reel with defaults.
     * @return an empty builder
     */
    public static StripBuilder create(){
        return new StripBuilder();
    }

    /**
     * Create the symbol reel.
     * @see com.rennonex.slot.client.paytable.gamepanel.SymbolReel
     * @param parent the parent group
     * @param context the resource providing context
     * @return the ReelLayout that was created
     */
    @Override
    public GuiObject toComponent(Group parent, ResourceContext context) {
        // Symbols without their own paints get black on top and white on the bottom.
        RgbColor topPaint = RgbColor.BLACK;
        RgbColor bottomPaint = RgbColor.WHITE;
        // The arrays cover ids 0 through maxIndex, and ids without a name stay null. For example,
        // adding only id 3 gives four entries, where 0 to 2 are null. Map keys are the ids as
        // decimal strings.
        String[] names = new String[maxIndex+1];
        RgbColor[] topPaints = new RgbColor[names.length];
        RgbColor[] bottomPaints = new RgbColor[names.length];
        for (int i = 0; i < names.length; i++) {
            String key = Integer.toString(i);
            names[i] = (String)symbolNames.get(key);
            // Whether primaryPaints has an entry decides which colors are used. setPaints always
            // fills both maps for the same key, so the bottom color exists whenever the top one
            // does.
            RgbColor custom = (RgbColor) primaryPaints.get(key);
            if (custom == null) {
                topPaints[i] = topPaint;
                bottomPaints[i] = bottomPaint;
            } else {
                topPaints[i] = custom;
                bottomPaints[i] = (RgbColor) secondaryPaints.get(key);
            }
        }
        // The label image is looked up only when a label is set. load requests it beforehand.
        ImageAsset layoutInfo = null;
        if (label != null) {
            layoutInfo = context.getResourceManager().getLoadedImage(label);
        }
        // The layout must be set before this, since it is built here without a null check.
        ReelLayout reel = new ReelLayout(parent, x, y, width, height, layout.build(), delay, offset, symbolCount, gap, cellX, cellY, repeatCount, stopIndex, stopOffset);
        if (shadow != null) {
            reel.setListener(shadow.build(context.getResourceManager()));
        }
        reel.setEnabled(active);
        reel.setScale(scale);
        reel.build(names, topPaints, bottomPaints);
        reel.setMarkerImage(layoutInfo);
        reel.createHighlight(topAlign, bottomAlign);
        reel.setZOrder(zOrder);
        return reel;
    }
    
    /**
     * Set the z order of the reel.
     * @param pFrame the z order to use
     */
    public StripBuilder setFrame(int pFrame) {
        // This writes the inherited zOrder, which toComponent applies last.
        zOrder = pFrame;
        return this;
    }

    /**
     * Setup the given symbol's color scheme.
     * @param id The id of the symbol you are setting the color for.
     * @param top the top color
     * @param bottom the bottom color
     * @return this
     */
    public StripBuilder setPaints(int id, ColorBuilder top, ColorBuilder bottom) {
        String key = Integer.toString(id);
        // Both builders must be non-null, since both are dereferenced.
        primaryPaints.put(key, top.getColor());
        secondaryPaints.put(key, bottom.getColor());
        // maxIndex grows to the largest id so that toComponent sizes its arrays to reach it.
        // Negative ids are stored but never read, because that loop starts at 0.
        maxIndex = Math.max(maxIndex, id);
        return this;
    }
    
    /**
     * Add symbol names.
     * @param id
     * @param name
     * @return this
     */
    public StripBuilder addSymbolName(int id, String name) {
        symbolNames.put(Integer.toString(id), name);
        maxIndex = Math.max(maxIndex, id);
        return this;
    }

    /**
     * Colors to add to the symbol names.
     * @param top which color to add on top the names
     * @param bottom which color to add on bottom the names
     * @return this
     */
    public StripBuilder setAlignColors(ColorBuilder top, ColorBuilder bottom) {
        // Both builders must be non-null, since both are dereferenced.
        topAlign = top.getColor();
        bottomAlign = bottom.getColor();
        return this;
    }

    /**
     * Set the layout of the reel
     * @see com.rennonex.slot.client.paytable.ReelLayout
     * @param pSize the row count and the symbol size
     * @return this
     */
    public StripBuilder setStripLayout(GridSizeBuilder pSize) {
        layout = pSize;
        return this;
    }

    /**
     * Set the label image.
     * @param text the image name
     * @param size the size of the label
     * @return this
     */
    public StripBuilder setLabel(String text, int size) {
        label = text;
        labelSize = size;
        return this;
    }

    /**
     * Loads the assets used in this widget
     * @param resourceContext
     */
    @Override
    public void load(ResourceContext resourceContext) {
        if (label != null) {
            // The label image is requested with twice labelSize. For example, a size of 20 passes
            // 40.
            resourceContext.getResourceManager().getImage(label, 1, labelSize * 2, false);
        }
        if (shadow != null) {
            shadow.draw(resourceContext.getResourceManager());
        }

    }

    /**
     * Set the position of the reel.
     * @param pX the x position
     * @param pY the y position
     * @return this
     */
    public StripBuilder setPosition(int pX, int pY) {
        x = pX;
        y = pY;
        return this;
    }

    /**
     * Set the number of symbols.
     * @param pCount the new number of symbols
     * @return this
     */
    public StripBuilder setRows(int pCount) {
        symbolCount = pCount;
        return this;
    }
    
    /**
     * Set the size of the symbol reel.
     * @param pWidth the new symbol reel width
     * @param pHeight the new symbol reel height
     * @return this
     */
    public StripBuilder setSize(int pWidth, int pHeight) {
        width = pWidth;
        height = pHeight;
        return this;
    }
    
    /**
     * Set the cell offsets.
     * @param cellX the x offset
     * @param cellY the y offset
     * @return this
     */
    public StripBuilder setCell(int cellX, int cellY) {
        this.cellX = cellX;
        this.cellY = cellY;
        return this;
    }
    
    /**
     * Set the offset.
     * @param pOffset the offset to use
     * @return this
     */
    public StripBuilder setOffset(int pOffset) {
        this.offset = pOffset;
        return this;
    }
    
    /**
     * @param pGap the gap between the win-line markers in pixels.
     *
     * @return this descriptor
     */
    public StripBuilder setGap(int pGap) {
        this.gap = pGap;
        return this;
    }

    /**
     * Set the delay.
     * @param pDelay the delay to use
     * @return this
     */
    public StripBuilder setDelay(int pDelay) {
        this.delay = pDelay;
        return this;
    }

    /**
     * Set the spin count and reset the stop index and offset.
     * @param pCount the spin count
     * @return this
     */
    public StripBuilder setSpinCount(int pCount) {
        repeatCount = pCount;
        // Calling this resets the stop index and offset to -1. Until it is called, both stay at
        // their default of 0.
        stopIndex = -1;
        stopOffset = -1;
        return this;
    }
}
