/*
 * Draws an image as a stretchable nine-part panel: the source rectangle is split into three
 * columns and three rows, and paint hands every size plus the current alpha to the renderer's
 * drawNinePatch. The handle that call returns is kept in patch, passed back on each later paint,
 * and released through onTick when the panel is detached.
 */
package com.rennonex.ui.widget;

import com.rennonex.graphics.RenderTarget;

public class BorderedPanel extends GuiObject implements ValueListener {
	ImageAsset image;
	int sourceX;
	int sourceY;
	int sourceWidth;
	int sourceHeight;
	
	int leftWidth;
	int centerWidth;
	int rightWidth;
	int topHeight;
	int centerHeight;
	int bottomHeight;
	
	int alpha;
	EmptyListener patch;

	/**
	 * Create a bordered panel where some guard areas exist around the center area.
	 * 
	 * @param xLeft right edge of left guard
	 * @param xRight width of right guard area
	 * @param yTop bottom edge of top guard
	 * @param yBottom height of bottom guard area
	 */
	public BorderedPanel(Group parent, int x, int y, int width, int height, ImageAsset image, int srcX, int srcY, int srcW, int srcH, int xLeft, int xRight, int yTop, int yBottom) {
		// The center sizes come from the panel's own size less both guards, e.g. width 100 with
		// xLeft 10 and xRight 12 gives a center width of 78; the center height is derived the same
		// way.
		this(parent, x, y, width, height, image, srcX, srcY, srcW, srcH, xLeft, width - xLeft - xRight, xRight, yTop, height - yTop - yBottom, yBottom);
	}
	
	public BorderedPanel(Group parent, int x, int y, int width, int height, ImageAsset image,
			int sourceX, int sourceY, int sourceWidth, int sourceHeight,
			int leftWidth, int centerWidth, int rightWidth, int topHeight,
			int centerHeight, int bottomHeight) {
		super(parent, x, y, width, height);
		this.image = image;
		this.sourceX = sourceX;
		this.sourceY = sourceY;
		this.sourceWidth = sourceWidth;
		this.sourceHeight = sourceHeight;
		this.leftWidth = leftWidth;
		this.centerWidth = centerWidth;
		this.rightWidth = rightWidth;
		this.topHeight = topHeight;
		this.centerHeight = centerHeight;
		this.bottomHeight = bottomHeight;
		this.alpha = 255;
		this.patch = null;
	}

	@Override
	public void onValue(int value) {
		// An unchanged value schedules no repaint, and a hidden panel stores the new alpha without
		// repainting.
		if (value != alpha) {
			alpha = value;
			if (!hidden) {
				repaint();
			}
		}
	}
	
	@Override
	protected void detach(int index, boolean scheduleRepaint) {
		super.detach(index, scheduleRepaint);
		if (patch != null) {
			patch.onTick();
			patch = null;
		}
	}
	
	@Override
	void paint(RenderTarget g, int absoluteX, int absoluteY, ColorTransformation transform, GraphicsRenderer context) {
		if (alpha > 0) {
			patch = context.drawNinePatch(g, patch, image, sourceX, sourceY, sourceWidth, sourceHeight, absoluteX, absoluteY, width, height, leftWidth, centerWidth, rightWidth, topHeight, centerHeight, bottomHeight, transform, alpha);
		}
	}
}
