package com.rennonex.ui.widget;

/**
 * Receives points given as pairs of coordinates.
 */
public interface PointConsumer {

    /**
     * Issues a point.
     *
     * @param x     the x coordinate
     * @param y     the y coordinate
     */
    public void accept(double x, double y);

}
