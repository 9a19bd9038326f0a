package com.rennonex.ui.widget;

import com.rennonex.logging.Log2;

/**
 * A polygon is a shape defined by connected points
 * on a 2D coordinate system.
 * This class may be as well used to describe non-convex polygons.
 * <br>The {@link #contains} method can be used to
 * test a point is contained in the polygon or not.
 *
 */
public class Polygon {

    /**
     * x coordinates
     */
    private int[] xs = null;

    /**
     * y coordinates
     */
    private int[] ys = null;

    /**
     * Sets the vertices which are used to define a polygon.
     *
     * @param xy vertices of a polygon, in a xy list format
     */
    public void setVertices(int[] xy) {
        // An odd number of coordinates leaves the last value unpaired.
        Log2.checkCondition(xy.length % 2 == 0, "anzahl der koordinaten muss gerade sein (xy-paare)");

        int[] xs = new int[xy.length / 2];
        int[] ys = new int[xy.length / 2];

        for (int i = 0; i < xs.length; i++) {
            xs[i] = xy[i * 2];
            ys[i] = xy[i * 2 + 1];
        }

        // Both arrays are assigned only after they are fully built.
        this.xs = xs;
        this.ys = ys;
    }

    /**
     * Tests if the polygon contains a 2D point (even-odd rule).
     *
     * @param x x-coordinate of the point
     * @param y y-coordinate of the point
     * @return true if the point (x, y) is
     *         contained inside the polygon
     */
    public boolean contains(int x, int y) {
        int pointCount = xs.length;
        int j = pointCount - 1;
        boolean result = false;
        // j trails i and starts at the last vertex, so the closing edge is tested too.
        for (int i = 0; i < pointCount; i++) {
            // The half-open y test counts a shared vertex once and skips horizontal edges, so the
            // divisor below is never zero.
            if ((ys[i] <= y && y < ys[j]) || (ys[j] <= y && y < ys[i])) {
                // Integer division truncates the crossing x toward zero.
                if (x < (xs[j] - xs[i]) * (y - ys[i]) / (ys[j] - ys[i]) + xs[i]) {
                    result = !result;
                }
            }
            j = i;
        }
        return result;
    }
}
