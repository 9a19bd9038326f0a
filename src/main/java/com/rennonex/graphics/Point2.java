/*
 * Mutable integer point. equals compares coordinates against another Point2 and otherwise falls
 * back to identity.
 */
package com.rennonex.graphics;

public class Point2 {
	public int x, y;
	
	public Point2()
	{
		this( 0,0 );
	}
	
	public Point2( final int x, final int y )
	{
		this.x = x;
		this.y = y;
	}
	
	public boolean equals( final Object obj )
	{
		if ( obj instanceof Point2 )
		{
			Point2 other = (Point2)obj;
			return x == other.x && y == other.y;
		} else {
			return super.equals( obj );
		}
	}
	
	public String toString()
	{
		return getClass().getName() + "[x="+x+",y="+y+"]";
	}
}
