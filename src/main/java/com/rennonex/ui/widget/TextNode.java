/*
 * Draws a single string with a font, tint, alignment, alpha and optional scale, rotation and
 * offset. Setters store a value and repaint only when it changes. paint applies any color
 * transformation to the tint, then passes the text and the transform from getMatrix to the
 * renderer's drawStringAlong.
 */
package com.rennonex.ui.widget;

import com.rennonex.graphics.RenderTarget;
import com.rennonex.graphics.RgbColor;
import com.rennonex.graphics.TextMeasurer;

public class TextNode extends GuiObject implements PositionListener,
		TextHolder, PointConsumer, ValueListener {
	public TextNode(Group parent, int x, int y, int width, int height,
			String text, TextMeasurer font, RgbColor color, int align, int	baseline){
		super(parent, x, y, width, height);
		this.text = text;
		this.font = font;
		this.tint = color;
		this.align = align;
		// Stores the top of the text rather than the baseline: baseline 20 with ascent 14 is kept
		// as 6.
		this.baseline = (baseline - font.getAscent());
		this.matrix = null;
		this.scaleX = 1.0D;
		this.scaleY = 1.0D;
		this.rotation = 0.0D;
		this.offsetX = 0.0D;
		this.offsetY = 0.0D;
		this.alpha = 255;
	}

	String text;

	TextMeasurer font;
	double[] matrix;
	double scaleX;
	double scaleY;
	double rotation;
	double offsetX;
	double offsetY;
	RgbColor tint;
	int alpha;
	int baseline;
	int align;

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

	public void setTint(RgbColor color) {
		// equals is called on the current tint, so the tint must be non-null.
		if (this.tint.equals(color))
			return;
		this.tint = color;
		repaint();
	}

	@Override
	void paint(RenderTarget target, int x, int y,
			ColorTransformation transformation, GraphicsRenderer renderer) {
		RgbColor color = this.tint;
		if (transformation != null)
			color = transformation.apply(this.tint);
		renderer.drawStringAlong(target,this.text, this.align, this.baseline,getMatrix(), this.offsetX + x,this.offsetY + y, this.font, color,this.alpha);
	}

	/**
	 * A preset matrix wins and identity scale and rotation give null. Otherwise a new array is
	 * built on every call, so scale 2,2 without rotation gives [2,0,0,2].
	 */
	double[] getMatrix() {
		if (this.matrix != null)
			return this.matrix;
		if ((this.scaleX == 1.0D) && (this.scaleY == 1.0D)
				&& (this.rotation == 0.0D))
			return null;
		double sin = 0.0D;
		double cos = 1.0D;
		if (this.rotation != 0.0D) {
			sin = Math.sin(this.rotation);
			cos = Math.cos(this.rotation);
		}

		return new double[] { this.scaleX * cos, -sin * this.scaleX,
				sin * this.scaleY, cos * this.scaleY };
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
	public void setText(String newText) {
		// text must be non-null because equals is called on it; an equal string causes no repaint.
		if (this.text.equals(newText))
			return;
		this.text = newText;
		repaint();
	}

	@Override
	public void onPosition(int newWidth, int newHeight) {
		// Repaints once at the old size and again at the new one.
		if ((this.width == newWidth) && (this.height == newHeight))
			return;
		repaint();

		this.width = newWidth;
		this.height = newHeight;
		repaint();
	}

	@Override
	public String getText() {
		return this.text;
	}
}
