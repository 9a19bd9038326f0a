/*
 * Mutable integer rectangle, plus a static pool of ten shared instances handed out by obtain and
 * returned by recycle. union and intersectInto compute edges in long so that x+width cannot
 * overflow, then clamp the size back to int. contains and isEmpty treat the area as half-open,
 * from x to x+width and y to y+height.
 */
package com.rennonex.graphics;

public class Rectangle
{

	private static Rectangle pool[] = new Rectangle[ 10 ];

	private static int poolIndex = 0;

	static
	{
		for ( int i = 0; i < 10; i++ )
		{
			pool[ i ] = new Rectangle();
		}
		poolIndex = 0;
	}

	/**
	 * The pool works as a stack: obtain does not clear the instance and recycle only steps the
	 * index back. At most ten may be out at once, and they must come back in reverse order.
	 */
	public static Rectangle obtain()
	{

		Rectangle r = pool[ poolIndex++ ];

		return r;
	}

	public static Rectangle obtain( int x, int y, int w, int h )
	{
		Rectangle rect = obtain();
		rect.set( x, y, w, h );
		return rect;
	}

	public static void recycle()
	{
		poolIndex--;
	}

	public void setEmpty()
	{
		height = 0;
		width = 0;
		y = 0;
		x = 0;
	}

	public void setSize( int width, int height )
	{
		this.width = width;
		this.height = height;
	}

	/**
	 * <p>
	 * Sets a position of this rectangle, without changing size.
	 * </p>
	 * 
	 * @param x
	 *            new x coordinate
	 * @param y
	 *            new y coordinate
	 */
	public void setLocation( int x, int y )
	{
		this.x = x;
		this.y = y;
	}

	@Deprecated
	public void setBounds( int x, int y, int width, int height )
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
	
	public void set( int x, int y, int width, int height )
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;		
	}

	// grows this rectangle to also cover r; a rectangle with negative size is replaced by r first
	public void union( Rectangle r )
	{
		long w = width;
		long h = height;
		// The OR of the two sizes is negative exactly when either sign bit is set. The old w and h
		// stay in use afterwards and the result still comes out as r; for example, width -1 united
		// with (2,3,4,5) gives (2,3,4,5).
		if ( ( w | h ) < 0 )
			setBounds( r.x, r.y, r.width, r.height );

		long rw = r.width;
		long rh = r.height;
		if ( ( rw | rh ) >= 0 )
		{
			int tx1 = x;
			int ty1 = y;
			long tx2 = tx1;
			tx2 += w;
			long ty2 = ty1;
			ty2 += h;

			int rx1 = r.x;
			int ry1 = r.y;
			long rx2 = rx1;
			rx2 += rw;
			long ry2 = ry1;
			ry2 += rh;

			// Takes the outer edges: (0,0,10,10) united with (5,5,10,10) gives (0,0,15,15).
			if ( tx1 > rx1 )
				tx1 = rx1;
			if ( ty1 > ry1 )
				ty1 = ry1;
			if ( tx2 < rx2 )
				tx2 = rx2;
			if ( ty2 < ry2 )
				ty2 = ry2;

			tx2 -= tx1;
			ty2 -= ty1;

			if ( tx2 > Integer.MAX_VALUE )
				tx2 = Integer.MAX_VALUE;
			if ( ty2 > Integer.MAX_VALUE )
				ty2 = Integer.MAX_VALUE;

			setBounds( tx1, ty1, (int) tx2, (int) ty2 );
		}
	}

	public void intersectInto( Rectangle r, Rectangle result )
	{
		// Every field is read into locals before writing, so result may be this or r. With no
		// overlap the size is negative: (0,0,10,10) with (20,0,5,5) gives (20,0,-10,5), which
		// isEmpty reports as empty.
		int tx1 = x;
		int ty1 = y;
		long tx2 = tx1;
		tx2 += width;
		long ty2 = ty1;
		ty2 += height;

		int rx1 = r.x;
		int ry1 = r.y;
		long rx2 = rx1;
		rx2 += r.width;
		long ry2 = ry1;
		ry2 += r.height;

		if ( tx1 < rx1 )
			tx1 = rx1;
		if ( ty1 < ry1 )
			ty1 = ry1;
		if ( tx2 > rx2 )
			tx2 = rx2;
		if ( ty2 > ry2 )
			ty2 = ry2;

		tx2 -= tx1;
		ty2 -= ty1;

		if ( tx2 < Integer.MIN_VALUE )
			tx2 = Integer.MIN_VALUE;
		if ( ty2 < Integer.MIN_VALUE )
			ty2 = Integer.MIN_VALUE;

		result.set( tx1, ty1, (int) tx2, (int) ty2 );
	}

	public boolean contains( final Point2 point )
	{
		if ( point.x < x || point.x >= x + width )
			return false;
		if ( point.y < y || point.y >= y + height )
			return false;
		return true;
	}

	@Override
	public String toString()
	{
		return new String( "x:" + x + " " + "y:" + y + " " + "width:" + width
				+ " " + "height:" + height );
	}

	public int x;

	public int y;

	public int width;

	public int height;

  public Rectangle()
  {
    height = width = y = x = 0;
  }

  public Rectangle( int x, int y, int w, int h )
  {
    this.x = x;
    this.y = y;
    width = w;
    height = h;

  }

	public void copyFrom( Rectangle rect )
	{
		x = rect.x;
		y = rect.y;
		width = rect.width;
		height = rect.height;
	}

	public boolean isEmpty()
	{
		return width <= 0 || height <= 0;
	}
}
