package com.rennonex.graphics;

/**
 * Drawing contract of translation, scaling and clipping to a rectangle.
 */
public abstract class PathRenderer {
    
    public abstract void scaleBy( double x, double y );
    public abstract void clipRect(int x, int y, int width, int height, boolean replace);
    public abstract void clipRect(Rectangle region, boolean replace);
    public abstract void translateBy(double x, double y);

}
