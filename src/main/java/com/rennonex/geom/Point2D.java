package com.rennonex.geom;

/**
 * 
 * 2D vector class used throughout the library.
 * 
 */

public class Point2D implements Cloneable
{
    /**
     * Shared instances with public, non-final members. Callers must not modify them.
     */
    public static Point2D ZERO   = new Point2D( 0.0, 0.0 );
    public static Point2D UNIT_X = new Point2D( 1.0, 0.0 );
    public static Point2D UNIT_Y = new Point2D( 0.0, 1.0 );
    public static Point2D NEG_X  = new Point2D( -1.0, 0.0 );
    public static Point2D NEG_Y  = new Point2D( 0.0, -1.0 );

    // vector pool
    private static Point2D[]  pool;
    /**
     * A fixed stack of ten instances. obtain and recycle must pair up in last-in, first-out order.
     * An eleventh obtain without a recycle throws ArrayIndexOutOfBoundsException.
     */
    private static final int  POOL_SIZE = 10;
    private static int        poolIndex;

    static
    {
        // instantiate pool
        pool = new Point2D[ POOL_SIZE ];

        for( int i = 0; i < POOL_SIZE; ++i )
            pool[ i ] = new Point2D();
        poolIndex = 0;
    }

    public double             x, y;

    public Point2D()
    {
        x = 0;
        y = 0;
    }
    
    /**
     * Creates a new Point2D.
     * 
     * @param _x
     *            X coordinate.
     * @param _y
     *            Y coordinate.
     */
    public Point2D( double _x, double _y )
    {
        set( _x, _y );
    }

    /**
     * _count must equal the number of obtains being undone.
     */
    public static void release( int _count )
    {
        for( int i = 0; i < _count; ++i )
            recycle();
    }

    /**
     * Hands out a shared instance that still holds its previous values. It must not be kept after
     * it is recycled.
     */
    public static Point2D obtain()
    {
        return pool[ poolIndex++ ];
    }

    public static Point2D obtainCopy( Point2D _p )
    {
        Point2D p = obtain();
        p.set( _p );
        return p;
    }

    public static void recycle()
    {
        poolIndex--;
    }

    /**
     * Sets x and y to specific values.
     * 
     * @param _x
     *            The x coordinate value.
     * @param _y
     *            The y coordinate value.
     */
    public void set( double _x, double _y )
    {
        x = _x;
        y = _y;
    }

    public void set( Point2D _point )
    {
        x = _point.x;
        y = _point.y;
    }

    public void setScaled( Point2D _point, double _scale )
    {
        x = _point.x * _scale;
        y = _point.y * _scale;
    }

    public void setDifference( Point2D _point1, Point2D _point2 )
    {
        x = _point1.x - _point2.x;
        y = _point1.y - _point2.y;
    }

    /**
     * _t = 0 gives _start and 1 gives _end. This may also be _start or _end, since each coordinate
     * reads only its own inputs.
     */
    public void lerp( Point2D _start, Point2D _end, double _t )
    {
        double s = 1.0 - _t;

        x = _start.x * s + _end.x * _t;
        y = _start.y * s + _end.y * _t;
    }

    /**
     * Returns the length of the vector.
     * 
     * @return The length of the vector.
     */
    public double length()
    {
        return Math.sqrt( x * x + y * y );
    }

    public double lengthSquared()
    {
        return x * x + y * y;
    }

    /**
     * Clamps the vector to a bounding box defined by _min and _max.
     * 
     * @param _minX The minimum x coordinate.
     * @param _minY The minimum y coordinate.
     * @param _maxX The maximum x coordinate.
     * @param _maxY The maximum y coordinate.
     */
    public void clamp( double _minX, double _minY, double _maxX, double _maxY )
    {
        // The maximum is applied last, so if a minimum exceeds its maximum, the maximum wins.
        x = Math.max( x, _minX );
        y = Math.max( y, _minY );

        x = Math.min( x, _maxX );
        y = Math.min( y, _maxY );
    }

    /**
     * Returns the side of the line from _a to _b on which this point lies.
     * 
     * @param _a    A point.
     * @param _b	Another point.
     * @return      The sign of the cross product: 1 or -1 for either side,
     * 0 if this point lies on the line.
     */
    public int orientation( Point2D _a, Point2D _b )
    {
        // With this = (0, 1), a = (0, 0) and b = (1, 0): (1 - 0) * (1 - 0) - 0 * 0 = 1, giving 1.
        // A point left of a→b with y pointing up gives 1.
        double val = (y - _a.y) * (_b.x - _a.x) - (x - _a.x) * (_b.y - _a.y);
        return (int) Math.signum( val );
    }

    /**
     * Adds a point to this point.
     * 
     * @param _point
     *            The point to be added.
     */
    public void add( Point2D _point )
    {
        x += _point.x;
        y += _point.y;
    }

    /**
     * Adds coordinates to the point.
     *
     * @param _x The x coordinate to be added.
     * @param _y The y coordinate to be added.
     */
    public void add( double _x, double _y )
    {
        x += _x;
        y += _y;
    }

    /**
     * Subtracts a second point from this one.
     *
     * @param _point
     *            The point to be subtracted.
     */
    public void subtract( Point2D _point )
    {
        x -= _point.x;
        y -= _point.y;
    }

    /**
     * Scales this point by a factor.
     */
    public void scale( double _scale )
    {
        x *= _scale;
        y *= _scale;
    }
    
    public void multiply( double _sx, double _sy )
    {
        x *= _sx;
        y *= _sy;
    }

    /**
     * Returns a copy of the point.
     * 
     * @return A copy of the point.
     */
    public Point2D copy()
    {
        return new Point2D( x, y );
    }

    /**
     * Returns a copy of the point.
     * 
     * @return A copy of the point.
     */
    @Override
    public Object clone()
    {
        return copy();
    }

    @Override
    public String toString()
    {
        return "pt[" + x + "," + y + "]";
    }

    @Override
    public boolean equals( Object _obj )
    {
    	boolean rc = false;
    	// Exact comparison. A point holding NaN is never equal to itself.
    	rc = _obj instanceof Point2D && ((Point2D)_obj).x == x && ((Point2D)_obj).y == y;
        return rc;
    }

    @Override
    public int hashCode()
    {
    	// The int cast keeps only the low 32 bits of each bit pattern. 1.0 and 2.0 both contribute
    	// 0.
    	int hc = (int)Double.doubleToLongBits( x ) + 17;
    	hc = 37 * hc + (int)Double.doubleToLongBits( y );
        return hc;
    }
}
