/*
 * Keeps a Context through a weak reference, so the holder does not keep it alive. getContext
 * returns null once the Context is collected.
 */
package com.rennonex.graphics;

import android.content.Context;

import java.lang.ref.WeakReference;

public class ContextHolder
{
	WeakReference contextRef;

	public ContextHolder( Context context )
	{
		setContext( context );
	}

	public Context getContext()
	{
		return (Context)contextRef.get();
	}

	public TextMeasurer createPaint( FontSpec spec )
	{
		return new TextMeasurer( spec );
	}

	public void setContext( Context context )
	{
		contextRef = new WeakReference( context );
	}
}
