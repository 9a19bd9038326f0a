/*
 * Holds a fixed grid geometry: reel and row counts, symbol size, and the pixel offset of each reel
 * column and each row. Offsets come either from even spacing or from arrays the caller supplies,
 * which are copied. A layout can also be derived from another one by shifting every offset.
 */
package com.rennonex.slot.client.paytable;

public class ReelLayout {

    public ReelLayout(int nr, int nc, int w, int h, int xSpacing) {
        // Reel x offsets step by w + xSpacing, so 5 reels of width 100 with spacing 10 start at 0,
        // 110, 220, 330 and 440. Row y offsets step by h.
        this(nr, nc, w, h, ReelLayout.computeSteppedOffsets(nr, w, xSpacing), ReelLayout.computeOffsets(nc, h));
    }

    public ReelLayout(int nr, int nc, int w, int h, int xOffsets[], int yOffsets[]) {
        reelCount = nr;
        rowCount = nc;
        // visibleRows always equals rowCount.
        visibleRows = nc;
        symbolWidth = w;
        symbolHeight = h;
        // Copying keeps later changes to the caller's arrays out of this layout.
        this.xOffsets = new int[xOffsets.length];
        for (int i = 0; i < xOffsets.length; i++) this.xOffsets[i] = xOffsets[i];
        this.yOffsets = new int[yOffsets.length];
        for (int i = 0; i < yOffsets.length; i++) this.yOffsets[i] = yOffsets[i];
    }

    public ReelLayout(ReelLayout original, int xOffset, int yOffset) {
        this(original.reelCount, original.rowCount, original.symbolWidth, original.symbolHeight,
             ReelLayout.shiftOffsets(original.xOffsets, xOffset), ReelLayout.shiftOffsets(original.yOffsets, yOffset));
    }

    private static int[] computeOffsets(int count, int step) {
        int result[] = new int[count];
        for (int i = 0; i < count; i++) result[i] = i * step;
        return result;
    }

    private static int[] computeSteppedOffsets(int count, int left, int space) {
        return ReelLayout.computeOffsets(count, left + space);
    }

    private static int[] shiftOffsets(int original[], int offset) {
        int result[] = new int[original.length];
        for (int i = 0; i < original.length; i++) result[i] = original[i] + offset;
        return result;
    }

    public int getXOffset(int index) {
        // An index outside the offsets array throws ArrayIndexOutOfBoundsException.
        return xOffsets[index];
    }

    public int getYOffset(int index) {
        return yOffsets[index];
    }

    public final int reelCount;
    public final int rowCount;
    public final int symbolWidth;
    public final int symbolHeight;
    private final int xOffsets[];
    public final int visibleRows;
    private final int yOffsets[];
}
