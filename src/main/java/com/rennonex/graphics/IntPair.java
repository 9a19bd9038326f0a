/*
 * Public mutable pair of ints set together by the constructor.
 */
package com.rennonex.graphics;

public class IntPair
{
	public int x, y;
	public IntPair( int x, int y )
	{
		this.x = x;
		this.y = y;
	}
}
