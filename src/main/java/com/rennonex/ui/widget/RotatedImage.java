/*
 * An image drawn through the renderer with a tint, an alpha, an offset and an optional 2x2
 * transform. The setters for size, scale and alpha repaint only on a real change. The bitmap is
 * built from pixelData on the first paint and cached for later ones.
 */
package com.rennonex.ui.widget;

import com.rennonex.graphics.RenderTarget;
import com.rennonex.graphics.RgbColor;

public class RotatedImage extends GuiObject implements PositionListener, PointConsumer, ValueListener {
	private RgbColor tint;
	private double scaleX = 1;
	private double scaleY = 1;
	private double rotation;
	private int imageIndex;
	private int alpha;
	private double offsetX;
	private double offsetY;
	private double[] matrix;
	private int pixelData[];
	private Object cachedTexture;
	
	@Override
	public void onPosition(int width, int height) {
		// The two repaints cover both the old and the new bounds.
		if (this.width != width || this.height != height) {
			repaint();
			this.width = width;
			this.height = height;
			repaint();
		}
	}
	
	@Override
	public void accept(double a, double b) {
		if (scaleX != a || scaleY != b) {
			scaleX = a;
			scaleY = b;
			if (!hidden) {
				repaint();
			}
		}
	}
	
	@Override
	public void onValue(int value) {
		if (value != alpha) {
			alpha = value;
			if (!hidden) {
				repaint();
			}
		}
	}
	
	@Override
	void paint(RenderTarget g, int absoluteX, int absoluteY, ColorTransformation t, GraphicsRenderer context) {
		super.paint(g, absoluteX, absoluteY, t, context);
		if (cachedTexture == null) {
			cachedTexture = context.createBitmap(pixelData, imageIndex);
		}
		// The offset is added before truncating to whole pixels.
		context.drawBufferAt(g, cachedTexture, tint, imageIndex, (int) (absoluteX + offsetX), (int) (absoluteY + offsetY), buildMatrix(), alpha);
	}
	
	double[] buildMatrix() {
		double r[];
		// A stored matrix wins; null means no scale or rotation, and scaleX 2 with scaleY 1 and no
		// rotation gives {2, 0, 0, 1}.
		if (matrix != null) {
			r = matrix;
		} else if (scaleX == 1 && scaleY == 1 && rotation == 0) {
			r = null;
		} else {
			double sin;
			double cos;
			if (rotation != 0) {
				sin = Math.sin(rotation);
				cos = Math.cos(rotation);
			} else {
				sin = 0;
				cos = 1;
			}
			r = new double[] {
				scaleX * cos, -sin * scaleX,
				sin * scaleY, cos * scaleY,					
			};
		}
		return r;
	}
	
}
