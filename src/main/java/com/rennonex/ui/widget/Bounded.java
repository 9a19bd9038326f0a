package com.rennonex.ui.widget;

import com.rennonex.graphics.Rectangle;

/**
 * An object that can report the area it covers.
 */
public interface Bounded
{
	/**
	 * Returns a graphics Rectangle, unlike the android Rect of ClippedImage.getBounds().
	 */
	public Rectangle getBounds();
}
