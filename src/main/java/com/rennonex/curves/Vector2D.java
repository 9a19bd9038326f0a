/*
 * Mutable pair of doubles with its Euclidean length and a readable text form.
 */
package com.rennonex.curves;

/**
 * Models a 2D vector
 */
public class Vector2D
{
    public double x;

    public double y;

    public double length()
    {
        return Math.sqrt(x * x + y * y);
    }

    @Override
    public String toString()
    {
        return "[x:" + x + " y:" + y + "]";
    }
}
