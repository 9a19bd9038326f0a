package com.rennonex.ui.widget;

import com.rennonex.graphics.Point2;

/**
 * Receives the pointer state at a position (pressed or not), and pointer moves from one position
 * to another.
 */
public interface LayoutListener 
{
    public void onPointerState(Point2 position, boolean pressed);

    public void onPointerMoved(Point2 from, Point2 to, boolean pressed);
}
