/*
 * Converts a pair of double coordinates into a Point2.
 */
package com.rennonex.ui.widget;

import com.rennonex.graphics.Point2;

public interface PointMapper
{
    Point2 mapPoint(double x, double y);

}
