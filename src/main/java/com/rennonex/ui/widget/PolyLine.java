package com.rennonex.ui.widget;

import com.rennonex.logging.Log2;

/**
 * A line through a list of corners with a given width, which can be closed,
 * but which is not required to be closed.
 */
class PolyLine extends Shape {

    /**
     * empty gradient coordinates passed to the renderer
     */
    static double[] EMPTY = new double[] {};


    /**
     * the corner coordinates
     */
    double[] corners;

    /**
     * the line width
     */
    double width;

    /**
     * the stroke color
     */
    com.rennonex.graphics.RgbColor[] colors;

    /**
     * the outline of the fill pattern
     */
    double[] outline;


    /**
     * Constructor for PolyLine
     *
     * @param corners array of x/y coordinates of the polyline
     * @param width   width of the line
     * @param color   color of the stroked line.
     */
    PolyLine(double[] corners, double width, com.rennonex.graphics.RgbColor color) {
        // At least two points (four coordinates) are required.
        Log2.checkCondition(corners.length / 2 >= 2, "Too few corners for poly line");
        this.corners = corners;
        this.width = width;
        colors = new com.rennonex.graphics.RgbColor[]{color};
        // Consecutive duplicates are dropped first because a zero-length segment would divide by
        // zero when normalizing. The stored corners keep the duplicates for matches().
        outline = computeOutline(removeDuplicates(corners), width / 2);
    }

    /**
     * Only consecutive repeats are removed, e.g. (0,0),(0,0),(5,0) becomes (0,0),(5,0). The same
     * array is returned when there are none.
     */
    static double[] removeDuplicates(double[] corners) {
        int count = corners.length / 2;
        int duplicates = 0;
        for (int i = 1; i < count; i++) {
            if (corners[i * 2] == corners[i * 2 - 2] && corners[i * 2 + 1] == corners[i * 2 - 1]) {
                duplicates++;
            }
        }

        if (duplicates != 0) {
            //copy valid corners into new array
            double[] oldCorners = corners;
            corners = new double[(count - duplicates) * 2];

            corners[0] = oldCorners[0];
            corners[1] = oldCorners[1];
            int i = 1; // index in corners
            int j = 0; // index in oldCorners
            // j starts at 0, so the first point is compared with its own copy and skipped.
            do {
                if (oldCorners[j * 2] != corners[i * 2 - 2] || oldCorners[j * 2 + 1] != corners[i * 2 - 1]) {
                    // add point
                    corners[i * 2] = oldCorners[j * 2];
                    corners[i * 2 + 1] = oldCorners[j * 2 + 1];
                    i++;
                }
            } while (++j < count);
        }

        return corners;
    }

    private static double[] computeOutline(double[] corners, double halfWidth) {
        int count = corners.length / 2;
        // The line counts as closed when its last point repeats its first.
        boolean close = (corners[0] == corners[count * 2 - 2] && corners[1] == corners[count * 2 - 1]);
        // Each corner yields two offset points, one per side, so there are four doubles per
        // corner. For closed lines with fewer than three corners they are never filled.
        double[] outline = new double[count * 4];
        if (!close || count >= 3) {
            //closed polyline with less then three points does not have a fill pattern

            for (int p = 0; p < count; p++) {
                double dx1, dy1, dx2, dy2;
                double px, py;
                double nx2, ny2;

                px = corners[p * 2];
                py = corners[p * 2 + 1];

                //dx1 and dy1: vector from n-1 to n
                if (p != 0) {
                    dx1 = px - corners[p * 2 - 2];
                    dy1 = py - corners[p * 2 - 1];
                } else if (close) {
                    // For closed lines, the last point repeats the first, so the real predecessor
                    // of corner 0 is the second-to-last point.
                    dx1 = px - corners[count * 2 - 4];
                    dy1 = py - corners[count * 2 - 3];
                } else {
                    // At an open end, the single adjacent segment stands in for the missing one,
                    // giving a square end.
                    dx1 = corners[2] - px;
                    dy1 = corners[3] - py;
                }

                //dx2 and dy2: vector from p to n+1
                if (p != count - 1) {
                    dx2 = corners[p * 2 + 2] - px;
                    dy2 = corners[p * 2 + 3] - py;
                } else if (close) {
                    dx2 = corners[2] - px;
                    dy2 = corners[3] - py;
                } else {
                    dx2 = px - corners[p * 2 - 2];
                    dy2 = py - corners[p * 2 - 1];
                }

                // Factor for normalizing a vector to length of half width
                double normalize;
                // Length of a vector
                double vectorLength;

                //Calculate normalized normal vector n1 for first vector
                vectorLength = Math.sqrt(dx1 * dx1 + dy1 * dy1);
                // Rotating (dx, dy) to (dy, -dx) and scaling gives a normal of length halfWidth.
                // For example, dx=4, dy=0, halfWidth=1 gives (0,-1).
                normalize = halfWidth / vectorLength;
                double nx1 = dy1 * normalize;
                double ny1 = -dx1 * normalize;

                //Calculate normalized normal vector n2 for second vector
                vectorLength = Math.sqrt(dx2 * dx2 + dy2 * dy2);
                normalize = halfWidth / vectorLength;
                nx2 = dy2 * normalize;
                ny2 = -dx2 * normalize;


                //Calculate vector k parallel to normal vectors n1 and n2 that runs
                //through the intersection of the edges.
                //The unknown variable t is the solution to a equation system.
                double t;
                // The equation is solved with whichever normal sum has the larger magnitude,
                // avoiding a division by a near-zero value. For a straight run, n1 equals n2 and t
                // is 0.
                if (Math.abs(nx1 + nx2) > Math.abs(ny1 + ny2)) {
                    t = (ny1 - ny2) / (nx2 + nx1);
                } else {
                    t = (nx2 - nx1) / (ny2 + ny1);
                }

                // The two miter points are p plus or minus (n1 + t times n1 rotated), one on each
                // side of the line.
                outline[p * 4 + 0] = px + nx1 + ny1 * t;
                outline[p * 4 + 1] = py + ny1 - nx1 * t;
                outline[p * 4 + 2] = px - nx1 - ny1 * t;
                outline[p * 4 + 3] = py - ny1 + nx1 * t;
            }
        }

        return outline;
    }

    /**
     * Render a polyline on a target.
     *
     * @param target target surface
     * @param x      translation
     * @param y      translation
     */
   @Override
   void paint(com.rennonex.graphics.RenderTarget target, double x, double y, double[] matrix, ColorTransformation captMod, int alpha, GraphicsRenderer rend) {
       // The renderer receives the previous cache and returns the one to keep for the next paint.
       cache = rend.drawTexturedPolygonBlended(target, cache, outline, colors, EMPTY, x, y, matrix, captMod, alpha);
    }

    /**
     * Compares the sets of geometry and parameters with this one,
     * to determine if we would be duplicating rendering.
     *
     * @param pts    the corner points
     * @param fw fill width
     * @param fc fill color
     * @return true if the set of parameters are equal to this polyline's one.
     */
    boolean matches(int[] pts, double fw, com.rennonex.graphics.RgbColor fc) {
        // The comparison is against the stored corners, duplicates included, with exact equality
        // after int-to-double widening.
        if (pts.length != corners.length) {
            return false;
        }

        for (int i = 0; i < pts.length; i++) {
            if (pts[i] != corners[i]) {
                return false;
            }
        }

        if (!fc.equals(colors[0]) ||
                fw != width) {
            return false;
        }

        return true;
    }


}
