package com.rennonex.slot.client.builder;

import com.rennonex.slot.client.paytable.ReelLayout;
import com.rennonex.ui.descriptor.Widget;

/**
 * A builder to create slot grid layouts.
 * @see com.rennonex.slot.client.paytable.ReelLayout
 */
public final class GridSizeBuilder extends Widget {
    private int reelCount;
    private int rowCount;
    private int symbolWidth;
    private int symbolHeight;
    private int padding;
    private int[] reelSizes;

    protected GridSizeBuilder() {
    }
    

    /**
     * Create an empty slot layout builder
     * @return a slot layout builder
     */
    public static GridSizeBuilder create(){
        return new GridSizeBuilder();
    }

    /**
     * Set the count of symbol reels in the game layout.
     * @param pCount The reel count.
     * @return this
     */
    public GridSizeBuilder setReelCount(int pCount) {
        reelCount = pCount;
        return this;
    }

    /**
     * Set the count of rows in the game layout.
     * @param pCount The row count.
     * @return this
     */
    public GridSizeBuilder setRowCount(int pCount) {
        rowCount = pCount;
        return this;
    }

    /**
     * Build a layout object.
     * @see com.rennonex.slot.client.paytable.ReelLayout
     * @return the layout object
     */
    public ReelLayout build() {
        ReelLayout layout;
        // Without reelSizes, a uniform layout with padding is built. With reelSizes, the reel
        // count comes from its length, and neither reelCount nor padding is used.
        if (reelSizes == null) {
            layout = new ReelLayout(reelCount, rowCount, symbolWidth, symbolHeight, padding);
        } else {
            // The rowCount must not be negative, or the array allocation throws.
            int[] rowSizes = new int[rowCount];
            for (int i = 0; i < rowSizes.length; i++) {
                // Row offsets are plain multiples of the symbol height with no padding. For
                // example, 3 rows at height 100 give 0, 100 and 200.
                rowSizes[i] = symbolHeight * i;
            }
            layout = new ReelLayout(reelSizes.length, rowCount, symbolWidth, symbolHeight,reelSizes, rowSizes);
        }
        return layout;
    }

    /**
     * Set the symbol width in the game layout.
     * @param pWidth The symbol width.
     * @return this
     */
    public GridSizeBuilder setSymbolWidth(int pWidth) {
        symbolWidth = pWidth;
        return this;
    }

    /**
     * Set the symbol height in the game layout.
     * @param pHeight The symbol height.
     * @return this
     */
    public GridSizeBuilder setSymbolHeight(int pHeight) {
        symbolHeight = pHeight;
        return this;
    }

    /**
     * Set the padding in the game layout.
     * @param pPadding The padding.
     * @return this
     */
    public GridSizeBuilder setPadding(int pPadding) {
        padding = pPadding;
        return this;
    }

    @Override
    public String toString() {
        // For example, 5 reels, 3 rows, 100 by 100 symbols and padding 10 give "[5x3 100x100 10]".
        return "[" + this.reelCount + "x" + this.rowCount + " " + this.symbolWidth + "x" + this.symbolHeight
                + " " + this.padding + "]";
    }
}
