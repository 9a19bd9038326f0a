package com.rennonex.ui.widget;

import com.rennonex.logging.Log2;

/**
 * A triangle strip, comparable against int coordinates.
 */
class IntTriangleStrip extends Shape {


    /**
     * the x/y list of coordinates
     */
    double[] corners;

    /**
     * gradient colors
     **/
    com.rennonex.graphics.RgbColor[] colors;

    /**
     * the gradient coordinates.
     **/
    double[] gradient;


    /**
     * Constructor for TriangleStrip
     *
     * @param corners       array of x/y coordinates of the strip
     * @param colors        array of colors which are used as Gradien-colors.
     *                      If only one color is used, no gradient will be used but only plain colored triangles.
     * @param gradient      gradient coordinates, at least four if two colors are given
     */
    IntTriangleStrip(double[] corners, com.rennonex.graphics.RgbColor[] colors, double[] gradient) {
        // A strip needs at least three points for one triangle and one or two colors. Two colors
        // require at least four gradient coordinates.
        Log2.checkCondition(corners.length / 2 >= 3, "Too few corners for triangle strip");
        Log2.checkCondition(colors.length >= 1, "Too few colors defined for triangle strip");
        Log2.checkCondition(colors.length <= 2, "Too many colors defined for triangle strip");
        Log2.checkCondition(colors.length <= 1 || gradient != null && gradient.length >= 4, "Illegal number of coordinates for color gradient");

        this.corners = corners;
        this.colors = colors;
        this.gradient = gradient;
    }

    @Override
    void paint(com.rennonex.graphics.RenderTarget target, double x, double y, double[] matrix, ColorTransformation captMod, int alpha, GraphicsRenderer rend) {
        // Drawn through drawTexturedPolygon, the non-blended call, unlike DoubleTriangleStrip.
        cache = rend.drawTexturedPolygon(target, cache, corners, colors, gradient, x, y, matrix, captMod, alpha);
    }

    /**
     * Method matches, used to compare an int set of corners together
     * with colors and gradients against this strip.
     * 
     * @param pts
     * @param cl
     * @param grad
     * @return true if the set of parameters are equal to this strip's one.
     */
    boolean matches(int[] pts, com.rennonex.graphics.RgbColor[] cl, int[] grad) {
        // Int coordinates are widened to double and compared exactly, so 3 matches 3.0 but not
        // 3.0001.
        if (pts.length != corners.length) {
            return false;
        }

        for (int i = 0; i < pts.length; i++) {
            if (pts[i] != corners[i]) {
                return false;
            }
        }

        if (cl.length != colors.length) {
            return false;
        }
        // Colors are compared in order with equals(), so the same colors in a different order
        // don't match.
        for (int i = 0; i < cl.length; i++) {
            if (!cl[i].equals(colors[i])) {
                return false;
            }
        }

        if (grad == null || gradient == null) {
            return grad == null && gradient == null;
        }
        if (grad.length != gradient.length) {
            return false;
        }
        for (int i = 0; i < grad.length; i++) {
            if (grad[i] != gradient[i]) {
                return false;
            }
        }

        return true;
    }


}
