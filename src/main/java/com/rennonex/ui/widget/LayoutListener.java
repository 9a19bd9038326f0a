package com.rennonex.ui.widget;

import com.rennonex.graphics.Point2;

/**
 * Receives new bounds, optionally with a viewport, and whether the change should animate.
 */
public interface LayoutListener 
{
    public void onBoundsChanged(Point2 parent, boolean animate);

    public void onBoundsChanged(Point2 parent, Point2 viewport, boolean animate);
}
