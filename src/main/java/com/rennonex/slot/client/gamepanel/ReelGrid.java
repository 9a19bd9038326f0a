/*
 * Lays out a reel grid as one child Group per cell, built from reel stop positions and a
 * SymbolGrid. The cells array keeps one slot above and one below the visible rows, addressed as
 * row -1 and row rowCount, for symbols taller than one cell that reach into the window from
 * outside. layoutReels rebuilds everything: visible cells first, then the off-screen neighbours in
 * an order set by bottomUp, with tall visible cells moved forward in between. The filter, offset,
 * direction, skipFill and fastSpin setters take effect on the next layoutReels call.
 */
package com.rennonex.slot.client.gamepanel;

import com.rennonex.graphics.RgbColor;
import com.rennonex.graphics.TextMeasurer;
import com.rennonex.logging.Log2;
import com.rennonex.slot.client.CellSet;
import com.rennonex.slot.client.SymbolGrid;
import com.rennonex.slot.client.paytable.ReelLayout;
import com.rennonex.ui.widget.ColoredRectangle;
import com.rennonex.ui.widget.ColorTransformation;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.ImageAsset;
import com.rennonex.ui.widget.TileSprite;
import com.rennonex.util.MathUtil;

/**
 * A specialized Group to render Slots-type game reel
 */
public class ReelGrid extends Group {
    public ReelGrid(final Group group,
                    final int xOffset,
                    final int yOffset,
                    final int width,
                    final int height,
                    final ImageAsset[] symbolSet,
                    final ReelLayout zeroBased,
                    final int reels,
                    final int rows) {
        super(group, xOffset, yOffset, width, height);

        this.layout = new ReelLayout(zeroBased, reels, rows);
        this.symbols = symbolSet;

        // -1 means no win line index is passed to the tiles.
        winLineIndex = -1;

        // two extra rows hold symbols outside of the visible area
        cells = new Group[layout.reelCount][layout.rowCount + 2];
        // find maximal symbol height from symbols provided
        for (int i = 0; i < symbolSet.length; i++) {
            if (symbolSet[i] != null) {
                maxHeight = Math.max(maxHeight, symbolHeightInCells(symbolSet[i]));
            }
        }
    }

    /**
     * Small utility routine to measure given symbol height in cells (as per layout)
     * @param img image to measure
     * @return height in cells, 1 for a missing image
     */
    private int symbolHeightInCells(final ImageAsset img) {
        int size = 1;
        if (img == null) {
            size = 1;
        } else {
            if (img.getPixelHeight() % layout.symbolHeight > 0) {
                // A height that is not a multiple is only reported; the division below then
                // truncates, e.g. 250 px over a 100 px symbol height gives 2 cells.
                Log2.checkCondition(false, "Symbol image: " + img.toString() + " height is " + img.getPixelHeight() + " which is not a multiply of layout symbol height:" + layout.symbolHeight);
            }
            size = img.getPixelHeight() / layout.symbolHeight;
        }
        return size;
    }

    /**
     * Internal helper: constructs Group to represent symbol on
     * reel grid
     *
     * @param image        image to render on grid
     * @param xPos         x position of the cell
     * @param yPos         y position of the cell
     * @param width        cell width
     * @param height       cell height
     * @param imgYPos      y offset into the image
     * @param h            symbol offset in cells, places the fast-spin overlay
     * @param winCells     symbol grid
     * @param highlight    whether the foreground filter and win line index apply
     * @return the new cell
     */
    private Group createSymbolCell(ImageAsset image, int xPos, int yPos, int width, int height, int imgYPos, int h, SymbolGrid winCells, boolean highlight)
    {
        Group cell = new Group(this, xPos, yPos, width, height);
        // The highlight flag selects the foreground filter; without it, or with no foreground set,
        // the background filter is applied, whatever it currently holds.
        if ((null != foreground) && (highlight)) {
            cell.setFilter(foreground);
            if (fastSpin) {
                // In fast spin a black rectangle one symbol in size is placed h symbol heights
                // above the cell's top, with onValue(128).
                final ColoredRectangle filler = new ColoredRectangle(cell, 0, -h * layout.symbolHeight, layout.symbolWidth, layout.symbolHeight, new RgbColor(0, 0, 0));
                filler.onValue(128);
            }
        } else {
            cell.setFilter(background);
        }
        int symbolHeight = image.getPixelHeight();
        // A tall symbol samples only as many source pixels as the cell is high, starting at
        // imgYPos; a one-cell symbol samples its whole image height.
        int imgHeight = symbolHeightInCells(image) != 1 ? cell.getHeight() : symbolHeight;
        final TileSprite tile = new TileSprite(cell,
                0, 0, cell.getWidth(), cell.getHeight(), image,
                0, imgYPos, image.getPixelWidth(), imgHeight,
                true);

        // The win line index reaches the tile only for highlighted cells and only after
        // setWinLineIndex has given it a value of 0 or more.
        if ((winLineIndex >= 0) && (highlight)) {
            tile.onValue(winLineIndex);
        }
        return cell;
    }

    private void storeCell(final Group cell, final int reel, final int row) {
        // Rows are shifted by one, so row -1 maps to slot 0 and row rowCount to slot rowCount + 1.
        cells[reel][row + 1] = cell;
    }

    private void fillUpwards(final int[] stops, final SymbolGrid winningCells, boolean fastSpin) {

        for (int i = 0; i < layout.reelCount; i++) {
            // Reads the symbol just below the window, e.g. stop 10, rowCount 3 and reel length 12
            // give position 1.
            final char symbolId = winningCells.symbolAt(i, (stops[i] + layout.rowCount) % winningCells.getReelLength(i));
            final ImageAsset image = symbols[symbolId];
            int height = symbolHeightInCells(image);
            int symbolYOffset = reelOffset(height);
            // Only a tall symbol with a negative centering offset reaches up into the window;
            // one-cell symbols have offset 0 and get no cell.
            if (symbolYOffset < 0) {
                int xPos = layout.getXOffset(i);
                int yPos = offsetY + layout.getYOffset(layout.rowCount - 1);
                int cellYPos = yPos + ((symbolYOffset + 1) * layout.symbolHeight);
                int cellWidth = layout.symbolWidth;
                int cellHeight = layout.getYOffset(layout.rowCount - 1) + layout.symbolHeight - cellYPos;
                int imgYPos = 0;        // offset into the image
                int imgHeight = imgYPos + offsetY + cellHeight;
                Group cell = createSymbolCell(image,
                        xPos, cellYPos, cellWidth, imgHeight,
                        imgYPos,
                        symbolYOffset,
                        winningCells,
                        fastSpin);
                storeCell(cell, i, layout.rowCount);
            }
        }
    }

    private void fillDownwards(final int[] stops, final SymbolGrid isSpinning, boolean fastSpin) {
        for (int reel = layout.reelCount - 1; reel >= 0; reel--) {
            // Reads the symbol just above the window; adding the reel length keeps the index
            // non-negative, e.g. stop 0 on a 12-symbol reel gives position 11.
            char symbolId = isSpinning.symbolAt(reel, (stops[reel] - 1 + isSpinning.getReelLength(reel)) % isSpinning.getReelLength(reel));
            ImageAsset image = symbols[symbolId];
            int symbolCount = symbolHeightInCells(image);
            int topSymbolReelOffset = reelOffset(symbolCount);
            // The symbol sits one row above the window and needs a cell only if its bottom still
            // reaches row 0: height 3 with offset -1 gives -1 - 1 + 3 = 1, so it is drawn, while a
            // one-cell symbol gives 0 and is skipped.
            boolean isIndexInBounds = topSymbolReelOffset - 1 + symbolCount > 0;

            if (isIndexInBounds) {
                int imageXPos = layout.getXOffset(reel);
                // Used as the y offset into the image so only the part inside the window is
                // sampled; with row 0 at y 0, a 3-cell symbol with offset -1 gives an offset of 2
                // symbol heights and a window one symbol high.
                int windowYPos = -(layout.getYOffset(0) + ((topSymbolReelOffset - 1) * layout.symbolHeight));
                int windowWidth = layout.symbolWidth;
                int windowHeight = symbolCount * layout.symbolHeight - windowYPos;
                Group window = createSymbolCell(image, imageXPos, offsetY, windowWidth, windowHeight, windowYPos, topSymbolReelOffset, isSpinning, fastSpin);
                storeCell(window, reel, -1);
            }
        }
    }

    /**
     * Returns how many cells a symbol is shifted up to center it on its row: -height/2, one cell
     * less for even heights when bottomUp is set. Height 3 gives -1; 2 gives -1, or 0 bottom-up; 4
     * gives -2, or -1 bottom-up; 1 or less gives 0.
     */
    private int reelOffset(int symbolHeight) {
        int yPos = 0;

        if (symbolHeight > 1) {
            yPos = -symbolHeight / 2;
            if (bottomUp) {
                if (-yPos * 2 == symbolHeight) {
                    ++yPos;
                }
            }
        }

        return yPos;
    }

    /**
     * True only when the cell's first child is a TileSprite whose image spans more than one cell;
     * empty slots and placeholder cells give false.
     */
    private boolean hasWinningCell(final int i, final int j) {
        final GuiObject el = getCell(i, j);
        if (el != null) {
            final Group parent = (Group)el;
            if (parent.getChildCount() > 0 && parent.getChild(0) instanceof TileSprite) {
                TileSprite cp = ((TileSprite)parent.getChild(0));
                if (symbolHeightInCells(cp.getImage()) > 1) {
                    return true;
                }
            }
        }
        return false;
    }

    private GuiObject getCell(final int reel, final int row) {
        return cells[reel][row + 1];
    }

    public void setWinLineIndex(int index) {
        winLineIndex = index;
    }

    public void replaceSymbol(int reel, int row, char symbol) {
        // Finds the old cell's child index so the new cell keeps its drawing order; if the slot is
        // empty or not found, idx stays 0 and the new cell is moved to index 0.
        int idx = 0;
        for (int j = 0; j < getChildCount(); j++) {
            if (getCell(reel, row) == getChild(j)) {
                idx = j;
                break;
            }
        }

        // The old cell is destroyed and its slot cleared first, so a symbol without an image
        // leaves the slot empty.
        GuiObject.destroy(getCell(reel, row));
        storeCell(null, reel, row);
        ImageAsset image = symbols[symbol];
        // create new symbol
        if (image != null && image.hasImage()) {
            int heightInSymbols = symbolHeightInCells(image);
            // Unlike layoutReels this uses neither offsetY nor reelOffset: a 3-cell symbol at row
            // 2 starts two symbol heights above row 2's top, so its bottom lines up with row 2.
            Group cell = new Group(
                    this,
                    layout.getXOffset(reel),

                    // must align on proper slot, so we have to shift Y by (height - 1)
                    layout.getYOffset(row) - (heightInSymbols - 1) * layout.symbolHeight,
                    layout.symbolWidth, layout.symbolHeight * heightInSymbols);

            new TileSprite(cell, 0, 0, cell.getWidth(), cell.getHeight(),
                    image,
                    0, 0, image.getPixelWidth(), image.getPixelHeight(),
                    true);

            cell.moveToIndex(idx);
            storeCell(cell, reel, row);
        }
    }

    public void setImageLoader(final TextMeasurer loader) {
        imageLoader = loader;
    }

    public void setFastSpin(final boolean value) {
        fastSpin = value;
    }

    public void layoutReels(final int[] stops, final SymbolGrid grid, CellSet winningCells) {
        // All children are removed, so cells from an earlier layout, including any added by
        // replaceSymbol, are dropped.
        clearChildren();

        boolean hasMultiCellSymbols = false;

        for (int reel = 0; reel < layout.reelCount; reel++) {

            // blank out vacant fields for invisible reels
            storeCell(null, reel, -1);
            storeCell(null, reel, layout.rowCount);
            // this is rendering visible part
            for (int row = 0; row < layout.rowCount; row++) {
                // Visible positions wrap around the reel, e.g. stop 10, row 2 and reel length 12
                // give position 0.
                final char symbolId = grid.symbolAt(reel, (stops[reel] + row) % grid.getReelLength(reel));
                final ImageAsset image = symbols[symbolId];
                int height = symbolHeightInCells(image);
                if ((image != null) && (image.hasImage())) {
                    int symbolYOffset = reelOffset(height);
                    int xPos = layout.getXOffset(reel);
                    int yPos = offsetY + layout.getYOffset(row) + layout.symbolHeight * symbolYOffset;
                    int width = layout.symbolWidth;
                    int imgWidth = width;
                    int imgHeight = layout.symbolHeight * height;
                    int imgYPos = 0;
                    if (height != 0) {
                        hasMultiCellSymbols = true;
                    }
                    // During a win the highlight flag is true for cells outside the winning set,
                    // so those get the foreground filter while winning cells keep the background;
                    // with no win every cell uses the background.
                    Group cell = createSymbolCell(image, xPos, yPos, imgWidth, imgHeight, imgYPos, symbolYOffset, grid, winningCells.size() > 0 && !winningCells.containsCell(reel, row));
                    storeCell(cell, reel, row);
                } else {
                    // A symbol without an image gets a SymbolCell placeholder only when a text
                    // measurer is set; its assembly flag is the opposite of Log2's debug mode, so
                    // only in debug mode is a border drawn.
                    if (null != imageLoader) {
                        Group sc = new Group(this, layout.getXOffset(reel), layout.getYOffset(row),
                                layout.symbolWidth,
                                layout.symbolHeight);
                        storeCell(sc, reel, row);
                        // the constructor attaches the cell contents
                        new SymbolCell(sc, 0, 0, sc.getWidth(), sc.getHeight(), symbolId,
                                false, imageLoader,
                                !Log2.isDebugMode());
                    } else {
                        Log2.debug("no image " + MathUtil.symbolName(symbolId));
                    }
                }
            }
        }

        // only if we have multi-cell symbols go through scrollable part and layout it accordingly
        if ((!skipFill) && (maxHeight > 1)) {
            if (bottomUp) {
                fillUpwards(stops, grid, winningCells.size() > 0);
            } else {
                fillDownwards(stops, grid, winningCells.size() > 0);
            }
        }

        if (hasMultiCellSymbols) {
            // Tall visible cells are passed to moveToFront in reverse reel and row order bottom-up
            // and in forward order top-down.
            if (bottomUp) {
                for (int i = layout.reelCount - 1; i >= 0; i--) {
                    for (int j = layout.rowCount - 1; j >= 0; j--) {
                        if (hasWinningCell(i, j)) {
                            getCell(i, j).moveToFront(true);
                        }
                    }
                }
            } else { // top-down
                for (int i = 0; i < layout.reelCount; i++) {
                    for (int j = 0; j < layout.rowCount; j++) {
                        if (hasWinningCell(i, j)) {
                            getCell(i, j).moveToFront(true);
                        }
                    }
                }
            }
        }

        if ((!skipFill) && (maxHeight > 1)) {
            if (bottomUp) {
                fillDownwards(stops, grid, winningCells.size() > 0);
            } else {
                fillUpwards(stops, grid, winningCells.size() > 0);
            }
        }
    }

    /**
     * The first argument is used as the reel index and the second as the row.
     */
    public GuiObject getCellAt(int row, int col) {
        return getCell(row, col);
    }

    public void setBackground(final ColorTransformation bg) {
        this.background = bg;
    }

    public void setBottomUp(boolean value) {
        bottomUp = value;
    }

    public void setForeground(final ColorTransformation fg) {
        this.foreground = fg;
    }

    public void setSkipFill(boolean value) {
        skipFill = value;
    }

    public void setOffsetY(int value) {
        this.offsetY = value;
    }

    /**
     * Font used to label symbols that have no image
     */
    private TextMeasurer imageLoader;
    /**
     * Offset relative to the top
     * of parent group
     */
    private int offsetY;
    /**
     * Layout of the reel grid
     */
    private final ReelLayout layout;
    /**
     * Tallest symbol height in cells
     */
    private int maxHeight;
    private final ImageAsset[] symbols;
    private Group[][] cells;
    private ColorTransformation background;
    private ColorTransformation foreground;
    private int winLineIndex;
    private boolean bottomUp;
    private boolean skipFill;
    boolean fastSpin;

}
