/*
 * Holds a homogeneous vector with public x, y, z and w components. It offers fixed axis constants,
 * in-place set and linear interpolation, bulk allocation and value-based equality. Every
 * constructor and setter marks the vector valid. A pool of 20 preallocated vectors is built when
 * the class loads.
 */
package com.rennonex.geom;

/**
 * 
 * 4D vector class for homogeneous coordinates (3D plus w coordinate).
 * 
 */
public class Vector4
{
    public static final Vector4  ZERO   = new Vector4( 0.0, 0.0, 0.0, 0.0 );
    public static final Vector4  UNIT_X = new Vector4( 1.0, 0.0, 0.0, 0.0 );
    public static final Vector4  UNIT_Y = new Vector4( 0.0, 1.0, 0.0, 0.0 );
    public static final Vector4  UNIT_Z = new Vector4( 0.0, 0.0, 1.0, 0.0 );
    public static final Vector4  UNIT_W = new Vector4( 0.0, 0.0, 0.0, 1.0 );
    public static final Vector4  NEG_X  = new Vector4( -1.0, 0.0, 0.0, 0.0 );
    public static final Vector4  NEG_Y  = new Vector4( 0.0, -1.0, 0.0, 0.0 );
    public static final Vector4  NEG_Z  = new Vector4( 0.0, 0.0, -1.0, 0.0 );
    public static final Vector4  NEG_W  = new Vector4( 0.0, 0.0, 0.0, -1.0 );

    /**
     * Filled through createArray, so all 20 entries exist before first use.
     */
    private static Vector4[]     pool      = createArray( 20 );
    private static int           poolIndex = 0;

    public double                x, y, z, w;
    private double               scratch;

    private boolean              valid;

    public Vector4()
    {
        x       = 0.0;
        y       = 0.0;
        z       = 0.0;
        w       = 0.0;
        valid   = true;
        scratch = 0.0;
    }

    /**
     * Creates a Vector4 with x, y, z and w values.
     * 
     * @param _x
     *            The x component value.
     * @param _y
     *            The y component value.
     * @param _z
     *            The z component value.
     * @param _w
     *            The w component value.
     */
    public Vector4( double _x, double _y, double _z, double _w )
    {
        set( _x, _y, _z, _w );
    }

    /**
     * Also marks the vector valid, so the four-argument constructor and every later set leave it
     * valid.
     */
    public void set( double _x, double _y, double _z, double _w )
    {
        x     = _x;
        y     = _y;
        z     = _z;
        w     = _w;
        valid = true;
    }

    /**
     * t = 0 yields _start and t = 1 yields _end, and values outside that range extrapolate.
     * Example: x from 2 to 6 with t = 0.25 gives 2*0.75 + 6*0.25 = 3.
     */
    public void lerp( Vector4 _start, Vector4 _end, double _t )
    {
        double s = 1.0 - _t;

        x = _start.x * s + _end.x * _t;
        y = _start.y * s + _end.y * _t;
        z = _start.z * s + _end.z * _t;
        w = _start.w * s + _end.w * _t;

        valid = true;
    }

    /**
     * Fills every slot with a fresh zero vector, so callers never see null entries; a size of 0
     * gives an empty array.
     */
    public static Vector4[] createArray( int _size )
    {
        Vector4[] vecArray = new Vector4[ _size ];
        for( int v = 0; v < _size; ++v )
            vecArray[ v ] = new Vector4();
        return vecArray;
    }

    /**
     * Compares components with ==, so a vector with any NaN component never equals another vector,
     * and 0.0 equals -0.0.
     */
    @Override
    public boolean equals( Object _obj )
    {
    	boolean rc = false;
    	rc = _obj instanceof Vector4 && ((Vector4)_obj).x == x && ((Vector4)_obj).y == y && ((Vector4)_obj).z == z && ((Vector4)_obj).w == w;
        return rc;
    }

    @Override
    public int hashCode()
    {
    	// Keeps the low 32 bits of each component's bit pattern and folds them in with multiplier
    	// 37, starting from x plus 17.
    	int hc = (int)Double.doubleToLongBits( x ) + 17;
    	hc = 37 * hc + (int)Double.doubleToLongBits( y );
    	hc = 37 * hc + (int)Double.doubleToLongBits( z );
    	hc = 37 * hc + (int)Double.doubleToLongBits( w );
        return hc;
    }

    @Override
    public String toString()
    {
        return null;
    }
}
