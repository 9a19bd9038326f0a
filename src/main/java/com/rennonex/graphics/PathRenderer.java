package com.rennonex.graphics;

/**
 * Drawing contract of path steps, rectangles and clipping against a Rectangle.
 */
public abstract class PathRenderer {
    
    public abstract void moveTo( double x, double y );
    public abstract void drawRect(int x, int y, int width, int height, boolean fill);
    public abstract void clipRect(Rectangle region, boolean intersect);
    public abstract void lineTo(double x, double y);

}
