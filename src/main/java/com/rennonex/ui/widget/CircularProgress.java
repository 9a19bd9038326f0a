/*
 * Shows progress as a percentage label in the middle of a ring of pieces, using the timed redraw
 * of its base class. When the constructor gets no positive size, start sizes the widget to the
 * game area. start then builds the label and ring with layoutSegments before the base start runs
 * the first drawProgress, which reads the label. Each redraw pulses the label colour, lights inner
 * pieces in proportion to progress and fades the outer pieces in a rotating ramp.
 */
package com.rennonex.ui.widget;

import com.rennonex.graphics.RgbColor;
import com.rennonex.graphics.TextMeasurer;
import com.rennonex.util.MathUtil;

public class CircularProgress extends ProgressBar2 {

	TextNode label;
	ShapeLayer segments[];
	int segmentCount;
	
	boolean fadeOut;
	int targetX;
	int targetY;
	
	TextMeasurer font;
	RgbColor fillColor;
	RgbColor trackColor;
	boolean flat;
	boolean autoSize;
	
	public CircularProgress(Group p, int x, int y, int width, int height, RgbColor color, TextMeasurer font, RgbColor fillColor, RgbColor trackColor, boolean flatStyle) {
		super(p, color);
		this.font = font;
		this.fillColor = fillColor;
		this.trackColor = trackColor;
		this.flat = flatStyle;
		this.autoSize = false;
		setPosition(x, y);
		
		if (width > 0 && height > 0) {
			onPosition(width, height);
		} else {
			this.autoSize = true;
		}
	}
	
	/**
	 * Finds the bounding box of the x,y pairs, widens it to whole pixels, rewrites the array in
	 * place relative to the box and places a one-colour layer there; for x values 10.3 to 14.7 the
	 * layer sits at x 10 with width 5.
	 */
	private ShapeLayer buildSegment(double[] vertices, RgbColor color) {		
		double minX = vertices[0];
		double maxX = vertices[0];
		double minY = vertices[1];
		double maxY = vertices[1];
		for (int i = 2; i + 1 < vertices.length; i += 2) {
			final double nx = vertices[i + 0];
			final double ny = vertices[i + 1];
			if (nx < minX) {
				minX = nx;
			}
			if (nx > maxX) {
				maxX = nx;
			}
			if (ny < minY) {
				minY = ny;
			}
			if (ny > maxY) {
				maxY = ny;
			}
		}
		minX = Math.floor(minX);
		minY = Math.floor(minY);
		maxX = Math.ceil(maxX);
		maxY = Math.ceil(maxY);
		for (int i = 0; i + 1 < vertices.length; i += 2) {
			vertices[i + 0] -= minX;
			vertices[i + 1] -= minY;
		}

		ShapeLayer piece = new ShapeLayer(this, (int) minX, (int) minY, (int) (maxX - minX), (int) (maxY - minY));
		piece.addTexturedPolygon(vertices, new RgbColor[] {color}, null);
		return piece;	
	}
	
	private void layoutSegments() {
		final double dedicatedPixelsPerPixel = getWidth() / 780.0;
		final double innerRadius = dedicatedPixelsPerPixel * 45;
		final double segmentMetalThickness = dedicatedPixelsPerPixel * 2;
		final double segmentRadius = dedicatedPixelsPerPixel * 75;
		final double segmentWidth = dedicatedPixelsPerPixel * 4;
		
		int width = getWidth();
		int height = getHeight();
		
		int textWidth = getTextWidth(font, "100%");
		// Scales the label so the text "100%" spans 75 units before the width factor is applied; a
		// measured width of 50 gives 1.5.
		double textScale = 75.0 / ((double) textWidth);
		label = new TextNode(this, 0, 0, width, height, " 00%", font, color, textWidth / 2, font.getLineHeight() / 2);
		label.setOffset(width / 2.0, height / 2.0);
		label.accept(textScale * dedicatedPixelsPerPixel, textScale * dedicatedPixelsPerPixel);
		label.setText("  0%");
		
		if (!flat) {
			final double segmentAngle = 0.1308996938995747;
			final double segmentAngleOffset = segmentAngle/2;
			this.segmentCount = MathUtil.roundUp(Math.PI*2/segmentAngle);		
			this.segments = new ShapeLayer[segmentCount];
			
			// The four last points start at the positive half-step angle, so piece 0 spans from
			// plus to minus half a step around the center.
			double lastInnerPeakX;
			double lastInnerPeakY;
			{
				double dx = Math.cos(segmentAngleOffset);
				double dy = Math.sin(segmentAngleOffset);
				lastInnerPeakX = dx * (innerRadius - segmentMetalThickness) + getWidth() / 2.0 + 0.5;
				lastInnerPeakY = dy * (innerRadius - segmentMetalThickness) + getHeight() / 2.0 + 0.5;
			}
			double lastInnerX;
			double lastInnerY;
			{
				double dx = Math.cos(segmentAngleOffset);
				double dy = Math.sin(segmentAngleOffset);
				lastInnerX = dx * (innerRadius + segmentMetalThickness) + getWidth() / 2.0 + 0.5;
				lastInnerY = dy * (innerRadius + segmentMetalThickness) + getHeight() / 2.0 + 0.5;
			}
			double lastOuterPeakX;
			double lastOuterPeakY;
			{
				double dx = Math.cos(segmentAngleOffset);
				double dy = Math.sin(segmentAngleOffset);
				lastOuterPeakX = dx * (segmentRadius - segmentWidth) + getWidth() / 2.0 + 0.5;
				lastOuterPeakY = dy * (segmentRadius - segmentWidth) + getHeight() / 2.0 + 0.5;
			}
			double lastOuterX;
			double lastOuterY;
			{
				double dx = Math.cos(segmentAngleOffset);
				double dy = Math.sin(segmentAngleOffset);
				lastOuterX = dx * (segmentRadius + segmentWidth) + getWidth() / 2.0 + 0.5;
				lastOuterY = dy * (segmentRadius + segmentWidth) + getHeight() / 2.0 + 0.5;
			}
			for (int i = 0; i < segmentCount; i++) {
				double back = i*segmentAngle;
				double dx = Math.cos(-back - segmentAngleOffset);
				double dy = Math.sin(-back - segmentAngleOffset);
				double inner2X = dx * (innerRadius + segmentMetalThickness) + getWidth() / 2.0 + 0.5;
				double inner2Y = dy * (innerRadius + segmentMetalThickness) + getHeight() / 2.0 + 0.5;
				double inner1X = dx * (innerRadius - segmentMetalThickness) + getWidth() / 2.0 + 0.5;
				double inner1Y = dy * (innerRadius - segmentMetalThickness) + getHeight() / 2.0 + 0.5;

				double outer2X = dx * (segmentRadius + segmentWidth) + getWidth() / 2.0 + 0.5;
				double outer2Y = dy * (segmentRadius + segmentWidth) + getHeight() / 2.0 + 0.5;
				double outer1X = dx * (segmentRadius - segmentWidth) + getWidth() / 2.0 + 0.5;
				double outer1Y = dy * (segmentRadius - segmentWidth) + getHeight() / 2.0 + 0.5;
				
				// Only even steps make pieces, an inner one in fillColor at i and an outer one in
				// trackColor at i + 1, so odd steps stay as gaps; the last points still advance on
				// every step.
				if (i % 2 == 0) {
					segments[i + 0] = buildSegment(new double[] {lastInnerPeakX, lastInnerPeakY, lastInnerX, lastInnerY, inner1X, inner1Y, inner2X, inner2Y}, fillColor);
					segments[i + 1] = buildSegment(new double[] {lastOuterPeakX, lastOuterPeakY, lastOuterX, lastOuterY, outer1X, outer1Y, outer2X, outer2Y}, trackColor);
				}
				lastInnerPeakX = inner1X;
				lastInnerPeakY = inner1Y;
				lastInnerX = inner2X;
				lastInnerY = inner2Y;
				
				lastOuterPeakX = outer1X;
				lastOuterPeakY = outer1Y;
				lastOuterX = outer2X;
				lastOuterY = outer2Y;
			}			
		}
	}
	
	@Override
	void drawProgress() {
		if (font != null) {
			// t runs 0 to 99 each second and alpha falls from 255 at t 0 to 155 at t 50 and back,
			// so t 25 and t 75 both give 205.
			int t = (timer.getTimeMillis() % 1000) / 10;
			
			int percent = (int) (progress * 100);
			int alpha = 255 - ((t < 50 ? (t * 2) : (100 - t) * 2));
			RgbColor color = new RgbColor(this.color.getRed() * alpha / 255, this.color.getGreen() * alpha / 255, alpha * this.color.getBlue() / 255);
			
			// Pads the text to four characters, e.g. 5 becomes "  5%" and 42 becomes " 42%".
			String prefix = "";
			if (percent < 10) {
				prefix = "  ";
			} else if (percent < 100) {
				prefix = " ";
			}			
			
			label.setTint(color);
			label.setText(prefix + percent + "%");
			
			if (!flat) {
				// eraseSegment steps through 0 to segmentCount - 1 every 1.5 seconds and turns the
				// outer ramp.
				int eraseSegment = timer.getTimeMillis() % 1500 * segmentCount / 1500;
				for (int j = 0; j < segmentCount; j += 2) {
					// Inner piece j is lit once percent exceeds 100 * ((segmentCount / 4 - j) mod
					// segmentCount) / segmentCount, so pieces light one by one going down from
					// index segmentCount / 4 and wrapping past 0.
					boolean top = segmentCount * percent > (segmentCount - j + segmentCount / 4 + segmentCount) % segmentCount * 100;
					segments[j].onValue(top ? 255 : 0);
					// Outer alpha falls with distance from eraseSegment: with eraseSegment 0, the
					// piece after j 0 gets 255 and later pieces get less.
					int value = (segmentCount - (j + eraseSegment) % segmentCount) * 255 / segmentCount;
					segments[j + 1].onValue(0 + value);
				}
			}
		}
	}
	
	public void setTarget(int x, int y, boolean fadeOut) {
		this.targetX = x;
		this.targetY = y;
		this.fadeOut = fadeOut;
	}
	
	@Override
	public void start(GameGuiApplet timer) {
		if (autoSize) {
			onPosition(timer.getGame().getWidth(), timer.getGame().getHeight());
		}
		layoutSegments();
		super.start(timer);
	}
	
	public void hide() {
		setPosition(targetX, targetY);
		// Setting flat stops drawProgress from touching the destroyed pieces and keeps a second
		// hide from destroying them again.
		if (fadeOut && !flat) {
			flat = true;
			for (int i = 0; i < segmentCount; i++) {
				GuiObject.destroy(segments[i]);
			}
		}
	}
}
