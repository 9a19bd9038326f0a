package com.rennonex.android.base;

import com.rennonex.graphics.IntPair;

/**
 * One entry of the image index: the image's size, whether the loader may rescale it, and whether
 * it repeats horizontally (c) or vertically (d), which makes the GL renderer keep its edge
 * pixels.
 */
public class ImageInfo {
	public IntPair size;
	public boolean scale;
	public boolean c;
	public boolean d;
}
