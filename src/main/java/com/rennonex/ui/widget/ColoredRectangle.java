/*
 * Fills a rectangle by giving a TileSet the four corners of the whole area as one polygon with the
 * given colours; the single-colour form uses quad offsets 0, 0.
 */
package com.rennonex.ui.widget;

import com.rennonex.graphics.RgbColor;

public class ColoredRectangle extends TileSet {
	
	public ColoredRectangle(Group parent, int x, int y, int width, int height, RgbColor color) {
		this(parent, x, y, width, height, new RgbColor[] {color}, 0, 0);
	}

	public ColoredRectangle(Group parent, int x, int y, int width, int height, RgbColor[] colors, int quadX, int quadY) {
		super(parent, x, y, width, height, new int[] {0, 0, width, 0, width, height, 0, height}, colors, quadX, quadY);
	}
	
}
