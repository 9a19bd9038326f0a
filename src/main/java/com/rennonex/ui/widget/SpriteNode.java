/*
 * Draws one frame of an image sheet with optional scale, rotation, pixel offset and alpha. The
 * constructors fix the frame rectangle and the anchor point inside the sheet. Each setter stores a
 * changed value and repaints unless hidden. paint builds the 2x2 transform only when scale or
 * rotation differs from identity and passes everything to the renderer's drawScaledImage.
 */
package com.rennonex.ui.widget;

import com.rennonex.graphics.RenderTarget;
import com.rennonex.util.MathUtil;

public class SpriteNode extends GuiObject implements PositionListener,
		PointConsumer, ValueListener {
	/**
	 * Frame size comes from dividing the sheet by its grid; column and row become pixel origins
	 * and cx, cy are fractions of a frame. Example: a sheet 256 px wide with 4 columns gives
	 * frameWidth 64, column 2 gives 128, and cx 0.5 gives drawX 128 + 32 = 160.
	 */
	public SpriteNode(Group parent, int x, int y, int width, int height,
			ImageAsset bmp, double cx, double cy, int column, int row){
		super(parent, x, y, width, height);
		int columns = bmp.getColumns();
		int rows = bmp.getRows();
		this.source = bmp;
		this.frameWidth = (bmp.getPixelWidth() / columns);
		this.frameHeight = (bmp.getPixelHeight() / rows);
		this.column = (this.frameWidth * column);
		this.row = (this.frameHeight * row);
		this.drawX = (this.column + MathUtil.round(this.frameWidth * cx));
		this.drawY = (this.row + MathUtil.round(this.frameHeight * cy));

		this.matrix = null;
		this.scaleX = 1.0D;
		this.scaleY = 1.0D;

		this.rotation = 0.0D;
		this.offsetX = 0.0D;
		this.offsetY = 0.0D;
		this.alpha = 255;
	}

	/**
	 * The integer anchor is in pixels, and the whole image is treated as a single frame at 0,0.
	 */
	public SpriteNode(Group parent, int x, int y, int width, int height,
			ImageAsset bmp, int cx, int cy){
		this(parent, x, y, width, height,bmp, cx, cy, 0, 0,bmp.getPixelWidth(), bmp.getPixelHeight());
	}

	/**
	 * All values are taken as pixels, with no grid arithmetic.
	 */
	public SpriteNode(Group parent, int x, int y, int width, int height,
			ImageAsset bmp,
			int cx, int cy, int column, int row, int frameWidth, int frameHeight) {
		super(parent, x, y, width, height);
		this.source = bmp;
		this.drawX = cx;
		this.drawY = cy;
		this.column = column;
		this.row = row;
		this.frameWidth = frameWidth;
		this.frameHeight = frameHeight;

		this.matrix = null;
		this.scaleX = 1.0D;
		this.scaleY = 1.0D;

		this.rotation = 0.0D;
		this.offsetX = 0.0D;
		this.offsetY = 0.0D;
		this.alpha = 255;
	}

	ImageAsset source;
	int frameWidth;
	int frameHeight;
	int column;
	int row;
	/**
	 * Reused transform buffer, refilled by updateMatrix before each transformed paint.
	 */
	double[] tmpMatrix = { 0.0D, 0.0D, 0.0D, 0.0D };

	int drawX;
	int drawY;
	int alpha;
	double scaleX;
	double scaleY;
	double[] matrix;

	double rotation;
	double offsetX;
	double offsetY;

	/**
	 * A preset matrix replaces the buffer. Otherwise the buffer gets sx*cos, -sin*sx, sin*sy,
	 * cos*sy, so rotation pi/2 at scale 1 gives about [0,-1,1,0].
	 */
	void updateMatrix() {
		this.tmpMatrix[0] = (this.tmpMatrix[1] = this.tmpMatrix[2] = this.tmpMatrix[3] = 0.0D);
		if (this.matrix != null)
			this.tmpMatrix = this.matrix;
		else {
			double sin = 0.0D;
			double cos = 1.0D;
			if (this.rotation != 0.0D) {
				sin = Math.sin(this.rotation);
				cos = Math.cos(this.rotation);
			}

			this.tmpMatrix[0] = (this.scaleX * cos);
			this.tmpMatrix[1] = (-sin * this.scaleX);
			this.tmpMatrix[2] = (sin * this.scaleY);
			this.tmpMatrix[3] = (cos * this.scaleY);
		}
	}

	public void setRotation(double d) {
		if (this.rotation == d)
			return;
		this.rotation = d;
		if (!this.hidden)
			repaint();
	}
	
	@Override
	public void accept(double sx, double sy) {
		if ((this.scaleX == sx) && (this.scaleY == sy))
			return;
		this.scaleX = sx;
		this.scaleY = sy;
		if (!this.hidden)
			repaint();
	}

	@Override
	public void onValue(int value) {
		if (value == this.alpha)
			return;
		this.alpha = value;
		if (!this.hidden)
			repaint();
	}

	@Override
	void paint(RenderTarget target, int x, int y,
			ColorTransformation transformation, GraphicsRenderer renderer) {
		double[] transform=null;
		// Identity scale and rotation pass a null transform to the renderer.
		if ((this.scaleX != 1.0D) || (this.scaleY != 1.0D) || (this.rotation != 0.0D)) {
			updateMatrix();
			transform = this.tmpMatrix;
		}
		// The offset shifts the draw position the parent passes in.
		renderer.drawScaledImage(target, null, this.source,this.drawX, this.drawY, this.column, this.row, this.frameWidth,this.frameHeight, transform, this.offsetX + x, this.offsetY + y, transformation,this.alpha);
	}

	public void setOffset(double dx, double dy) {
		if ((this.offsetX == dx) && (this.offsetY == dy))
			return;
		this.offsetX = dx;
		this.offsetY = dy;
		if (!this.hidden)
			repaint();
	}

	@Override
	public void onPosition(int newWidth, int newHeight) {
		if ((this.width == newWidth) && (this.height == newHeight))
			return;
		repaint();

		this.width = newWidth;
		this.height = newHeight;
		repaint();
	}
}
