package com.rennonex.slot.client.grid;

import com.rennonex.ui.widget.Animation2;

/**
 * How one symbol of the win grid is shown: its animation strip placed in the cell's frame, the
 * index it is registered and started under, the frame it starts on, and optionally a pivot frame
 * the animation is grouped in.
 */
public class SymbolDef {
    public final Animation2 animation;
    public final int x;
    public final int y;
    public final int width;
    public final int height;
    public final int index;
    public final int frame;
    public final boolean usesPivot;
    public final int pivotX;
    public final int pivotY;
    public final int pivotWidth;
    public final int pivotHeight;

    public SymbolDef(Animation2 animation, int x, int y, int width, int height, int index, int frame) {
        this(animation, x, y, width, height, index, frame, false, 0, 0, -1, -1);
    }

    public SymbolDef(Animation2 animation, int x, int y, int width, int height, int index, int frame,
            int pivotX, int pivotY, int pivotWidth, int pivotHeight) {
        this(animation, x, y, width, height, index, frame, true, pivotX, pivotY, pivotWidth, pivotHeight);
    }

    private SymbolDef(Animation2 animation, int x, int y, int width, int height, int index, int frame,
            boolean usesPivot, int pivotX, int pivotY, int pivotWidth, int pivotHeight) {
        this.animation = animation;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.index = index;
        this.frame = frame;
        this.usesPivot = usesPivot;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.pivotWidth = pivotWidth;
        this.pivotHeight = pivotHeight;
    }
}
