/*
 * Mutable holder for one int, zero unless given, readable within the package.
 */
package com.rennonex.graphics;

public class IntBox
{
	int value;
	public IntBox()
	{
	}

	public IntBox( int value )
	{
		this.value = value;
	}
}
