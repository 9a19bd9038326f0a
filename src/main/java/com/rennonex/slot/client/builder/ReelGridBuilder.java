package com.rennonex.slot.client.builder;

import com.rennonex.slot.client.paytable.ReelLayout;
import com.rennonex.slot.client.grid.SymbolWinGrid;
import com.rennonex.ui.descriptor.BaseDescriptor2;
import com.rennonex.ui.descriptor.TransformBuilder;
import com.rennonex.ui.widget.Animation2;
import com.rennonex.ui.widget.ColorTransformation;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.ResourceContext;
import com.rennonex.util.Utils;

import java.util.Vector;

/**
 * A builder to create symbol grids.
 * @see com.rennonex.slot.client.grid.SymbolGrid
 */
public final class ReelGridBuilder extends BaseDescriptor2 {
    private GridSizeBuilder layout;
    private GlyphTable listener;
    private int spacingX;
    private int spacingY;
    private int speed;

    private char fillChar;
    private int fillCount;

    private boolean sticky;
    private boolean locked;
    private boolean wrap;
    private boolean reversed;
    private int depth;

    private ColorTransformation tint;

    private Vector symbolRows;

    /**
     * Create an empty symbol grid builder with defaults.
     */
    protected ReelGridBuilder() {
        // A width of -1 makes toComponent derive the grid size from the layout.
        width = -1;
        height = -1;
        sticky = false;
        locked = false;
        fillCount = 0;
        wrap = false;
    }

    /**
     * Create an empty symbol grid builder with defaults.
     * @return a new empty symbol grid builder
     */
    public static ReelGridBuilder create(){
        return new ReelGridBuilder();
    }
    
    /**
     * Create the symbol grid.
     */
    @Override
    public GuiObject toComponent(Group parent, ResourceContext context) {
        int w;
        int h;
        // Both layout and listener must be set before this call, because each is dereferenced
        // without a null check.
        ReelLayout lay = layout.build();
        // The constructor's -1 width means no explicit size was set, so the grid spans the layout.
        // For example, if the last reel starts at x 400 and symbols are 100 wide, w is 500. Height
        // follows the same rule with rows.
        if (width == -1) {
            w = lay.getXOffset(lay.reelCount-1) + lay.symbolWidth;
            h = lay.getYOffset(lay.rowCount-1) + lay.symbolHeight;
        } else {
            w = width;
            h = height;
        }
        SymbolWinGrid g = new SymbolWinGrid(parent, x, y,
                w, h, listener.buildGlyphs(context.getResourceManager()), layout.build(),
                context.getTimer(), spacingX, spacingY);
        g.setOverlayIndex(depth);
        g.setActiveSymbol(fillChar, fillCount);
        g.setLocked(sticky);
        Animation2[][] anims = null;
        // Each entry of symbolRows is a comma-separated list of loaded video names, and it becomes
        // one row of anims. For example, "a,b" gives a row of two. With no rows set, null is
        // passed to enableTracking.
        if (symbolRows != null) {
            anims = new Animation2[symbolRows.size()][];
            for (int i = 0; i < anims.length; i++) {
                String[] names = Utils.splitBy((String)symbolRows.get(i), ",");
                anims[i] = new Animation2[names.length];
                for (int j = 0; j < names.length; j++) {
                    anims[i][j] = context.getResourceManager().getLoadedVideo(names[j]);
                }
            }
        }
        g.enableTracking(wrap, anims);
        g.setLimit(speed);
        g.setZOrder(zOrder);
        g.setReverseOrder(reversed);
        g.setStage(tint);
        g.setLinked(locked);
        return g;
    }
    
    /**
     * Set the speed limit of the reels.
     * @param pLimit the limit
     * @return this
     */
    public ReelGridBuilder setSpeed(int pLimit) {
        speed = pLimit;
        return this;
    }

    /**
     * Set the color transformation to apply.
     * @param transform
     * @return this
     */
    public ReelGridBuilder setTint(TransformBuilder transform) {
        // A null transform clears any tint set before.
        if (transform == null) {
            tint = null;
        } else {
            tint = transform.getTransform();
        }
        return this;
    }

    /**
     * Set the symbol listener to use.
     * @return this
     */
    public ReelGridBuilder setListener(GlyphTable pListener) {
        listener = pListener;
        return this;
    }
    
    /**
     * Set the reel layout to use.
     * @param pLayout
     * @return this
     */
    public ReelGridBuilder setLayout(GridSizeBuilder pLayout) {
        layout = pLayout;
        return this;
    }
    
    /**
     * Enable/Disable the reverse order of the reels.
     * @param b True to reverse the order.
     * @return this
     */
    public ReelGridBuilder setReversed(boolean b) {
        reversed = b;
        return this;
    }

    @Override
    public void load(ResourceContext context) {
        // Texts are registered only when a listener is set, so load can run before setListener.
        if(listener!=null){
	        listener.registerTexts(context.getResourceManager());
        }
    }

    /**
     * Make the symbols sticky.
     * @return this
     */
    public ReelGridBuilder makeSticky() {
        sticky = true;
        return this;
    }
}
