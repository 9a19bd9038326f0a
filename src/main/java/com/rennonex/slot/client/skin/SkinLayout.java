package com.rennonex.slot.client.skin;

/**
 * Height the screen layouts add below the 1024-pixel design; the full-screen shades are this
 * much taller than the design. No layout in this package adds any.
 */
public class SkinLayout {

	public static int	extraHeight	= 0;
}
