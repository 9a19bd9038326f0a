package com.rennonex.ui.widget;

import com.rennonex.logging.Log2;

/**
 * A triangle strip, comparable against double coordinates,
 * rendered with blending.
 */
class DoubleTriangleStrip extends Shape  {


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
     * @param gradient      gradient coordinates, at least two if two colors are given
     */
    DoubleTriangleStrip(double[] corners, com.rennonex.graphics.RgbColor[] colors, double[] gradient) {
        // A strip needs at least three points and one or two colors. Two colors need only two
        // gradient coordinates here, unlike IntTriangleStrip.
        Log2.checkCondition(corners.length / 2 >= 3, "Too few corners for tringle strip");
        Log2.checkCondition(colors.length >= 1, "Too few colors defined for triangle strip");
        Log2.checkCondition(colors.length <= 2, "Too many colors defined for triangle strip");
        Log2.checkCondition(colors.length <= 1 || gradient != null && gradient.length >= 2, "Illegal number of coordinates for color gradient");

        this.corners = corners;
        this.colors = colors;
        this.gradient = gradient;
    }

    @Override
    void paint(com.rennonex.graphics.RenderTarget target, double x, double y, double[] matrix, ColorTransformation captMod, int alpha, GraphicsRenderer rend) {
        // Drawn with the blended polygon call; the returned cache replaces the previous one.
        cache = rend.drawTexturedPolygonBlended(target, cache, corners, colors, gradient, x, y, matrix, captMod, alpha);
    }

    /**
     * Method matches, used to compare a set of corners together
     * with colors and gradients against this strip.
     * 
     * @param pts
     * @param cl
     * @param grad
     * @return true if the set of parameters are equal to this strip's one.
     */
    boolean matches(double[] pts, com.rennonex.graphics.RgbColor[] cl, double[] grad) {
        // Coordinates are compared with exact double equality, so values that differ only by
        // rounding don't match.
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
            return grad == gradient;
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
