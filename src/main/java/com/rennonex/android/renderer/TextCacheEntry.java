/*
 * Holds one cached text bitmap, its pixel size, baseline offset and last-use time.
 */
package com.rennonex.android.renderer;

import com.rennonex.graphics.BitmapImage;

public class TextCacheEntry
{
	public BitmapImage texture;
	public int width;
	public int height;
	public int baseline;
	public long lastUsed;
	public String text;
}
