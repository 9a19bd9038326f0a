/*
 * Holds a color as one packed ARGB int in its own argb field, with named constants and getters for
 * the red, green and blue bytes.
 */
package com.rennonex.graphics;

import android.graphics.Color;

public class RgbColor extends Color
{
	public static final RgbColor TRANSPARENT = new RgbColor(0,0,0,0);

	public static final RgbColor ORANGE = new RgbColor(255, 200, 0);
	public static final RgbColor WHITE = new RgbColor(0xFFFFFFFF);
	public static final RgbColor GRAY = new RgbColor(0xFF888888);
	public static final RgbColor SILVER = new RgbColor(192,192,192);

	public static final RgbColor MAGENTA = new RgbColor(0xFFFF00FF);
	public static final RgbColor BLUE = new RgbColor(0xFF0000FF);
	public static final RgbColor BLACK = new RgbColor(0xFF000000);
	public static final RgbColor CYAN = new RgbColor(0xFF00FFFF);
	public static final RgbColor GREEN = new RgbColor(0xFF00FF00);
	public static final RgbColor RED = new RgbColor(0xFFFF0000);
	public static final RgbColor YELLOW = new RgbColor(0xFFFFFF00);
	public static final RgbColor PINK = new RgbColor(255, 100, 255);

	public int argb;

	public RgbColor(int color)
	{
		this.argb = color;
	}

	public RgbColor(int red, int green, int blue)
	{
		this(red, green, blue, 255);
	}

	public RgbColor(int red, int green, int blue, int alpha)
	{
		// Each channel is masked to 8 bits before shifting. So ORANGE (255,200,0) packs to
		// 0xFFFFC800, and an out-of-range 300 keeps only 44.
		this.argb = (alpha & 0xFF) << 24 | (red & 0xFF) << 16 | (green & 0xFF) << 8 | (blue & 0xFF) << 0;
	}

	public int getRed()
	{
		// Masks, then shifts down: 0xFFFFC800 gives 255 here, and green gives 0xC8, or 200, the
		// same way.
		return (argb & 0xFF0000) >> 16;
	};

	public int getGreen()
	{
		return (argb & 0xFF00) >> 8;
	};

	public int getBlue()
	{
		return (argb) & 0xFF;
	};
}
