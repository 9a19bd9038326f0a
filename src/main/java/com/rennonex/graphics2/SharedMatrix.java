/*
 * Provides one Matrix instance, created once in the static initializer and shared by all callers.
 */
package com.rennonex.graphics2;

import android.graphics.Matrix;

public class SharedMatrix extends Matrix
{
	public final static SharedMatrix INSTANCE;
	
	static
	{
		INSTANCE=new SharedMatrix();
	}
}
