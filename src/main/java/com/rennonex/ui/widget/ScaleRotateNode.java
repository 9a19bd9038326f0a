/*
 * Widget that stores a scale and rotation and exposes them as a 2x2 matrix for painting, with a
 * custom matrix taking precedence; size and scale changes trigger repaints.
 */
package com.rennonex.ui.widget;

class ScaleRotateNode extends GuiObject implements PositionListener,
		PointConsumer {
	public ScaleRotateNode(Group parent, int x, int y, int width, int height){
		super(parent,x, y, width, height);
	}
	private double[] customMatrix = null;
	private double[] matrix = null;
	private double scaleX = 1.0D;
	private double scaleY = 1.0D;
	private double rotY = 0.0D;
	private double pivotX = 0.0D;
	private double pivotY = 0.0D;

	/**
	 * The matrix is null in the identity case; otherwise it holds sx*cos, -sin*sx, sin*sy, cos*sy
	 * in that order, so scale 2,1 with no rotation gives [2,0,0,1].
	 */
	private void updateMatrix() {
		if ((this.scaleX == 1.0D) && (this.scaleY == 1.0D) && (0.0D == this.rotY)) {
			this.matrix = null;
			return;
		}
		double sin = 0.0D;
		double cos = 1.0D;
		if (this.rotY != 0.0D) {
			sin = Math.sin(this.rotY);
			cos = Math.cos(this.rotY);
		}
		this.matrix = new double[] { this.scaleX * cos, -sin * this.scaleX,
				sin * this.scaleY, cos * this.scaleY };
	}

	@Override
	public void accept(double sx, double sy) {
		if ((sx == this.scaleX) && (sy == this.scaleY))
			return;
		this.scaleX = sx;
		this.scaleY = sy;
		updateMatrix();

		// A hidden node updates its matrix without repainting.
		if (!this.hidden)
			repaint();
	}

	double[] getMatrix() {
		return this.customMatrix != null ? this.customMatrix : this.matrix;
	}

	double getPivotX() {
		return this.pivotX;
	}

	double getPivotY() {
		return this.pivotY;
	}

	@Override
	public void onPosition(int newWidth, int newHeight) {
		if ((this.width == newWidth) && (this.height == newHeight))
			return;
		// Repaints once at the old size and once at the new size.
		repaint();

		this.width = newWidth;
		this.height = newHeight;
		repaint();
	}
}
