/*
 * Draws a win line, frames around winning cells and a win label into a ShapeLayer. Each stroke is
 * drawn twice, first at full width in the back color and then narrower in the front color. draw
 * does nothing while hidden, which is the initial state, so setHidden(false) must come first. With
 * a non-empty CellSet it draws outer frames, the line with the winning columns cut out, inner
 * frames and the label; otherwise it draws only the whole line.
 */
package com.rennonex.slot.client.gamepanel;

import com.rennonex.d.a.text.HorizontalAlign;
import com.rennonex.d.a.text.VerticalAlign;
import com.rennonex.graphics.Rectangle;
import com.rennonex.graphics.RgbColor;
import com.rennonex.graphics.TextMeasurer;
import com.rennonex.logging.Log2;
import com.rennonex.slot.client.CellSet;
import com.rennonex.slot.client.paytable.ReelLayout;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.ShapeLayer;

/**
 * Helper class that renders a win line, frames
 * around the winning cells and the win label.
 *
 */
public class WinLineRenderer {
    /**
     * Control group used by container
     */
    private Group container;
    /**
     * Shape layer that container uses for drawing
     */
    private ShapeLayer shape;

    /**
     * Volatile win line data
     */
    private int lineWidth;
    /**
     * Volatile win line data
     */
    private int lineHeight;
    /**
     * Volatile win line data
     */
    private int[] points;
    /**
     * Volatile win line data
     */
    private RgbColor frontBorder;
    /**
     * Volatile win line data
     */
    private RgbColor backBorder;
    /**
     * Layout is used for positioning
     */
    private ReelLayout layout;

    /**
     * Volatile win data: set of cells
     * that qualify for win calculation
     */
    private CellSet symbols;
    /**
     * Used to render label at the origin
     */
    private TextMeasurer loader;
    /**
     * Label text
     */
    private String label;
    /**
     * Whether the line is hidden
     */
    private boolean hidden;

    public WinLineRenderer (final Group container,
                            final ShapeLayer shape,
                            final int[] points,
                            final int lineWidth,
                            final int offset,
                            final RgbColor border,
                            final RgbColor interior,
                            final ReelLayout layout) {
        this.container = container;
        this.shape = shape;
        // as offset will narrow the line we adjust the width
        this.lineWidth = lineWidth - (offset * 2);
        this.lineHeight = lineWidth;
        this.points = points;
        this.frontBorder = border;
        this.backBorder = interior;
        this.layout = layout;

        hidden = true;
    }

    /**
     * Bit 1 marks x left of the rectangle, 4 right of it, 2 y less than r.y and 8 y beyond its
     * bottom; a non-positive width sets both 1 and 4, a non-positive height both 2 and 8.
     */
    private static int computeOutcode(Rectangle r, double x, double y) {
        int outcode = 0;
        if (r.width <= 0) {
            outcode |= 0x0005;
        } else if (x < r.x) {
            outcode |= 0x0001;
        } else if (x > r.x + (double) r.width) {
            outcode |= 0x0004;
        }
        if (r.height <= 0) {
            outcode |= 0x000a;
        } else if (y < r.y) {
            outcode |= 0x0002;
        } else if (y > r.y + (double) r.height) {
            outcode |= 0x0008;
        }
        return outcode;
    }

    // Cohen-Sutherland clipping of a segment to a rectangle, null when it lies outside
    private static int[] clipSegment (double x1, double y1,
                                      double x2, double y2,
                                      Rectangle crop) {
        double xmin = crop.x;
        double xmax = crop.x + crop.width;
        double ymin = crop.y;
        double ymax = crop.y + crop.height;


        int outcode1 = computeOutcode(crop, x1, y1);
        int outcode2 = computeOutcode(crop, x2, y2);

        // For a zero-width crop both ends carry bits 1 and 4, so the test below rejects the
        // segment at once.
        while ((outcode1 | outcode2) != 0) { // while an end point lies outside
            if ((outcode1 & outcode2) != 0) {
                return null;
            } else {
                double x = 0;
                double y = 0;

                double dx = x2 - x1;
                double dy = y2 - y1;

                // Picks an endpoint that is outside, preferring the first.
                int oc = outcode1;
                if (outcode1 == 0) {
                    oc = outcode2;
                } else if (outcode2 == 0) {
                    oc = outcode1;
                }

                // Moves that endpoint onto the crossed edge by similar triangles; the dx and dy
                // checks avoid dividing by zero.
                if (((oc & 1) == 1) && (dx != 0)) {
                    y = y1 + (xmin - x1) * dy / dx;
                    x = xmin;
                } else if (((oc & 4) == 4) && (dx != 0)) {
                    y = y1 + (xmax - x1) * dy / dx;
                    x = xmax;
                } else if (((oc & 8) == 8) && (dy != 0)) {
                    x = x1 + (ymax - y1) * dx / dy;
                    y = ymax;
                } else if (((oc & 2) == 2) && (dy != 0)) {
                    x = x1 + (ymin - y1) * dx / dy;
                    y = ymin;
                }

                // The moved endpoint's outcode is recomputed, so the loop ends once both ends are
                // inside or rejects once both share an outside side.
                if (oc == outcode1) {
                    x1 = x;
                    y1 = y;
                    outcode1 = computeOutcode(crop, x, y);
                } else {
                    x2 = x;
                    y2 = y;
                    outcode2 = computeOutcode(crop, x, y);
                }
            }
        }
        // Coordinates are truncated toward zero.
        int[] result = new int[]{(int) x1, (int) y1, (int) x2, (int) y2};
        return result;
    }

    private void drawPoints (int xPos, int yPos, int xBottomRight, int yBottomRight, int lineWidth, int[] points, RgbColor color, boolean cropped, int xOffset, int yOffset) {
        // Points are x, y pairs; an empty array is reported.
        Log2.checkCondition(points.length > 0, "You try to add a line with length 0!");
        int[] clippedLine = new int[points.length];
        if (clippedLine.length == 0) {
            Log2.debug("lcl = " + clippedLine.length);
        }
        if (cropped) {
            int index = 0;
            int[] tempLine = null;
            // Each consecutive pair of points forms a segment that is clipped on its own.
            for (int i = 0; i < points.length; i += 2) {
                if (points.length > i + 2) {
                    tempLine = clipSegment(
                            points[i],
                            points[i + 1],
                            points[i + 2],
                            points[i + 3],
                            new Rectangle(xPos, yPos, xBottomRight, yBottomRight));

                    // clipped line will be located inside the rectangle area.
                    if (tempLine != null) {
                        // Kept segment k is written from slot 2k, so each overwrites the previous
                        // segment's end with its own start: for three points whose two segments
                        // both survive, the result is first start, second start, second end.
                        System.arraycopy(tempLine, 0, clippedLine, index * 2, 4);
                        ++index;
                    }
                }
            }

            // trim line to correspond to valid data
            int ln = 0;
            // Pairs where both coordinates are zero count as unused; the array is cut to the
            // counted points.
            for (int i = 0; i < clippedLine.length; i += 2) {
                if (clippedLine[i] != 0 || clippedLine[i + 1] != 0) {
                    ln++;
                }
            }

            points = new int[ln * 2];
            System.arraycopy(clippedLine, 0, points, 0, ln * 2);
        } else {
            // Without cropping the points are shifted by xPos and yPos in place.
            for (int i = 0; i < points.length; i += 2) {
                points[i] += xPos;
                points[i + 1] += yPos;
            }
        }
        // draw final line!!
        if (points.length > 0) {
            shape.addCircle(points, lineWidth, color);
        } else {
            Log2.debug("The whole line has been clipped!?!?! Something wrong in the decorator concernig the winlines?!");
        }
    }

    public void draw() {
        // Returns early when hidden, or when both stroke widths are zero.
        if (hidden || (lineHeight == 0) && (lineWidth == 0)) {
            return;
        }
        // draw from set of cells if present
        if (( symbols != null) && ( symbols.size() != 0)) {
             // paint outer border
            drawLines(lineHeight, backBorder);
            // The clipped line is drawn between the two frame passes, so inner frames lie over it
            // and outer frames under it.
            if (points != null) {
                drawClipped();
            }
            // inner
            drawLines(lineWidth, frontBorder);

            drawLabel();
        } else {
            if (points != null) {
                drawSingle();
            }
        }
    }

    /**
     * Draws a frame around each vertical run of cells in a column.
     *
     * @param lineWidth width of the frame line
     * @param border    frame color
     */
    protected void drawLines(int lineWidth, RgbColor border) {
        // Only the top cell of each vertical run in a column starts a frame; e.g. cells at rows 0
        // and 1 of one column give a single frame two symbols high, and row 1 is skipped.
        for (int i = 0; i < symbols.size(); i++) {
            int col = symbols.getColumn(i);
            int row = symbols.getRow(i);
            // skip cells that continue a run started above
            if (row != 0 && symbols.containsCell(col, row - 1)) {
                continue;
            }
            int rowCount = row + 1;
            // The run stops at layout.rowCount even if the set holds cells further down.
            while (symbols.containsCell(col, rowCount) && rowCount < layout.rowCount) {
                ++rowCount;
            }
            rowCount = rowCount - row;

            int xPos = layout.getXOffset(col);
            int yPos = layout.getYOffset(row);
            drawSegment (
                    xPos,                                                     // xpos
                    yPos, 										// ypos
                    layout.symbolWidth,                                       // width
                    layout.symbolHeight * rowCount,             // height
                    lineWidth,                                                // line width
                    border,                                                   // color
                    true);                                                    // capping
        }
    }

    private void drawSegment(int xPos,
                             int yPos,
                             int width,
                             int height,
                             int lineWidth,
                             RgbColor color,
                             boolean cropping) {
        // The offsets, size and outline all come from LayoutGeometry with capping on; the points
        // are not cropped.
        drawPoints(LayoutGeometry.alignOffset(xPos, lineWidth, cropping),
                LayoutGeometry.alignOffset(yPos, lineWidth, cropping),
                LayoutGeometry.extendOffset(width, lineWidth, cropping),
                LayoutGeometry.extendOffset(height, lineWidth, cropping),
                lineWidth,
                LayoutGeometry.outlinePoints(width, height, lineWidth, cropping),
                color,
                false,
                0,
                0);
    }

    public void setLoader (final TextMeasurer value) {
        this.loader = value;
    }

    public void setSymbols (final CellSet symbols) {
        this.symbols = symbols;
    }

    public void setLabel (final String value) {
        this.label = value;
    }

    public void setHidden (final boolean value) {
        this.hidden = value;
    }

    /**
     * Draws the whole uncropped line, used when there are no winning cells.
     */
    protected void  drawSingle () {
        // draw outer color if set
        drawPoints (0, 0, shape.getWidth(), shape.getHeight(), this.lineHeight, this.points, this.backBorder, false, 0, 0);
        // then - inner
        drawPoints (0, 0, shape.getWidth(), shape.getHeight(), this.lineWidth, this.points, this.frontBorder, false, 0, 0);
    }

    protected void drawClipped () {
        // idx is the last column with winning cells, -1 before the first; each piece spans from
        // that column's right edge, or x 0, to the left edge of the next winning column.
        int idx = -1;
        int xPos;
        int xBottomRight;
        int width;
        // crop the line to the gaps between columns that hold winning cells
        for (int i = 0; i < layout.reelCount; i++) {
            if (!symbols.hasColumn(i)) {
                continue;
            }

            if (idx == -1) {
                xPos = 0;
            } else {
                int xPos0 = layout.getXOffset(idx);
                xPos = xPos0 + layout.symbolWidth;
            }

            // E.g. winning columns 1 and 3, 100 px wide at x 100 and 300, give pieces from 0 to
            // 100 and 200 to 300, then the final piece from 400 to the shape's width.
            xBottomRight = layout.getXOffset(i);
            width = xBottomRight - xPos;
            drawPoints (xPos, 0, width, shape.getHeight(), lineHeight, points, backBorder, true, -xPos, 0);
            drawPoints (xPos, 0, width, shape.getHeight(), lineWidth, points, frontBorder, true, -xPos, 0);
            // last column drawn
            idx = i;
        }
        // draw from last point to the end

        if (idx == -1) {
            xPos = 0;
        } else {
            int xPos0 = layout.getXOffset(idx);
            xPos = xPos0 + layout.symbolWidth;
        }

        // The last piece runs to the shape's right edge; with no winning column it covers the
        // whole width.
        width = shape.getWidth() - xPos;
        drawPoints (xPos, 0, width, shape.getHeight(), lineHeight, points, backBorder, true, -xPos, 0);
        drawPoints (xPos, 0, width, shape.getHeight(), lineWidth, points, frontBorder, true, -xPos, 0);
    }

    protected void drawLabel () {
        // the label goes at the first winning cell
        int idx = 0;
        // The label is placed only if one was set, at the set's first cell: 7% of a symbol width
        // to the right and 7% of a symbol height above, truncated, with the full stroke width as
        // padding.
        if (symbols.size() != 0) {
            if (label != null) {
                final int col = symbols.getColumn(idx);
                final int row = symbols.getRow(idx);
                new WinLabel (container, shape,
                        layout.getXOffset(col) + (int)(layout.symbolWidth * 0.07),
                        layout.getYOffset(row) - (int)(layout.symbolHeight * 0.07),
                        HorizontalAlign.LEFT,
                        VerticalAlign.TOP,
                        label, loader, frontBorder, backBorder, lineHeight);
            }
        }
    }
}
