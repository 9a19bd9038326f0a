package com.rennonex.ui.widget;

import com.rennonex.graphics.Point2;
import com.rennonex.graphics.RgbColor;
import com.rennonex.util.MathUtil;

import java.util.Vector;

/**
 * A frame with rounded corners around the GameObject.<br>
 * It is made of two tile sets stacked up:<br>
 * - innerFrame, a polygon inset by the border width<br>
 * - outerFrame, the ring between the outer outline and the inner outline<br>
 * Polygon coordinates are kept in 1/1000 units and scaled down on the tile sets.
 */
public class BevelFrame extends AlphaGroupNode {
	/**
	 * Polygon inside the border
	 */
	private TileSet innerFrame;
	/**
	 * Ring around the inner one
	 */
	private TileSet outerFrame;
	/**
	 * Width of the ring in pixels; the inner polygon is this much smaller on every side.
	 */
	private int borderWidth;
	/**
	 * Corner radius of the outer outline
	 */
	private int cornerRadius;
	/**
	 * Corner radius of the inner outline
	 */
	private int innerCornerRadius;
	/**
	 * Corner segments of the outer outline
	 */
	private int cornerSegments;
	/**
	 * Corner segments of the inner outline
	 */
	private int innerCornerSegments;
	/**
	 * Colours used by the inner tile set
	 */
	private RgbColor[] outerColors;
	/**
	 * Colours used by the outer ring
	 */
	private RgbColor[] innerColors;
	/**
	 * innerFillIndex and innerStyle go to innerFrame, which draws with outerColors; outerFillIndex
	 * and outerStyle go to outerFrame with innerColors.
	 */
	private int innerFillIndex;
	private int innerStyle;
	private int outerFillIndex;
	private int outerStyle;
	/**
	 * Insets last set on the tile sets, applied again after a rebuild
	 */
	private int innerInset;
	private int outerInset;

	/**
	 * Create an instance with a single colour for each part
	 * 
	 * @param parent
	 *            the parent
	 * @param borderWidth
	 *            frame width
	 * @param cornerRadius
	 *            outer corner radius
	 * @param innerCornerRadius
	 *            inner corner radius
	 * @param cornerSegments
	 *            number of corner segments of the outer outline
	 * @param innerCornerSegments
	 *            number of corner segments of the inner outline
	 * @param outerColor
	 *            colour of the inner tile set
	 * @param innerColor
	 *            colour of the outer ring
	 */
	public BevelFrame(Group parent, int x, int y, int width, int height,
			int borderWidth, int cornerRadius, int innerCornerRadius,
			int cornerSegments, int innerCornerSegments, RgbColor outerColor,
			RgbColor innerColor, int inset) {
		// Each colour becomes a one-element array, fill indices and styles are 0, and both tile
		// sets get the same inset.
		this(parent, x, y, width, height, borderWidth, cornerRadius,
				innerCornerRadius, cornerSegments, innerCornerSegments,
				new RgbColor[] {outerColor}, new RgbColor[] {innerColor}, 0, 0,
				0, 0, inset, inset);
	}

	/**
	 * Create the instance
	 * 
	 * @param parent
	 *            the parent
	 * @param borderWidth
	 *            frame width
	 * @param cornerRadius
	 *            outer corner radius
	 * @param innerCornerRadius
	 *            inner corner radius
	 * @param cornerSegments
	 *            number of corner segments of the outer outline
	 * @param innerCornerSegments
	 *            number of corner segments of the inner outline
	 * @param outerColors
	 *            colours of the inner tile set
	 * @param innerColors
	 *            colours of the outer ring
	 */
	public BevelFrame(Group parent, int x, int y, int width, int height,
			int borderWidth, int cornerRadius, int innerCornerRadius,
			int cornerSegments, int innerCornerSegments,
			RgbColor[] outerColors, RgbColor[] innerColors,
			int innerFillIndex, int innerStyle,
			int outerFillIndex, int outerStyle, int innerInset,int outerInset) {
		super(parent, x, y, width, height);
		this.borderWidth = borderWidth;
		this.cornerRadius = cornerRadius;
		this.innerCornerRadius = innerCornerRadius;
		this.cornerSegments = cornerSegments;
		this.innerCornerSegments = innerCornerSegments;
		this.outerColors = outerColors;
		this.innerColors = innerColors;
		this.innerFillIndex=innerFillIndex;
		this.innerStyle=innerStyle;
		this.outerFillIndex=outerFillIndex;
		this.outerStyle=outerStyle;
		// buildOutline must run before the two inset calls, because they dereference innerFrame
		// and outerFrame, which it creates.
		buildOutline();		
		setInnerInset(innerInset);
		setOuterInset(outerInset);
	}

	/**
	 * Create the instance based on defaults derived from the corner radius
	 * 
	 * @param parent
	 *            the parent
	 * @param borderWidth
	 *            frame width
	 * @param cornerRadius
	 *            outer corner radius
	 * @param outerColor
	 *            colour of the inner tile set
	 * @param innerColor
	 *            colour of the outer ring
	 */
	public BevelFrame(Group parent, int x, int y, int width, int height,
			int borderWidth, int cornerRadius, RgbColor outerColor,
			RgbColor innerColor,int inset) {
		// The inner radius is cornerRadius - borderWidth, and each outline gets twice its radius
		// in segments. For example, radius 10 and border 4 give an inner radius of 6, 20 outer
		// segments and 12 inner segments. With cornerRadius below borderWidth + 2, the inner
		// radius is under 2 and its corners become square.
		this(parent, x, y, width, height, borderWidth, cornerRadius,
				cornerRadius - borderWidth, cornerRadius * 2,
				(cornerRadius - borderWidth) * 2, outerColor, innerColor,inset);
	}

	/**
	 * Scales a value by 1000 and rounds it
	 * 
	 * @param d
	 *            double
	 * @return an Integer with the rounded <code>d*1000</code>
	 */
	private static Integer toFixedPoint(double d) {
		// Boxed because the points are collected in a Vector; 12.3456 becomes 12346.
		return new Integer(MathUtil.round(1000 * d));
	}

	/**
	 * Create the polygon outline
	 */
	private void buildOutline() {
		int[] points, iPoints, fPoints;

		points = buildPolygon(width, height, cornerRadius, cornerSegments);
		// The inner polygon is built at the origin, so it is shifted by the border when copied
		// into the ring.
		iPoints = buildPolygon(width - borderWidth * 2, height - borderWidth
				* 2, innerCornerRadius, innerCornerSegments);

		// Border in 1/1000 units; 4 becomes 4000.
		int i = MathUtil.round(borderWidth * 1000.0);

		// The ring is the outer outline, the outer start repeated, the inner start as a bridge,
		// then the inner outline reversed, which ends on the inner start again.
		fPoints = new int[points.length + iPoints.length + 4];

		for (int j = 0; j < points.length; j++) {
			fPoints[j] = points[j];
		}

		// Repeating the first outer point closes the outer loop before the jump to the inner loop.
		fPoints[points.length] = points[0];
		fPoints[points.length + 1] = points[1];
		fPoints[points.length + 2] = iPoints[0] + i;
		fPoints[points.length + 3] = iPoints[1] + i;

		// inner outline walked backwards to close the ring
		for (int j = 0; j < iPoints.length - 1; j = j + 2) {
			// For j = 0 this reads the last pair; the final pass reads iPoints[0..1]. That relies
			// on iPoints having an even length.
			fPoints[points.length + 4 + j] = iPoints[iPoints.length - 2 - j]
					+ i;
			fPoints[points.length + 5 + j] = iPoints[iPoints.length - 1 - j]
					+ i;
		}

		// Without this, a rebuild from onPosition would add new tile sets beside the old ones
		// instead of replacing them.
		clearChildren();
		
		// The inner set sits at (borderWidth, borderWidth) with the inner size. Its points are in
		// 1/1000 units, so scaling by 0.001 brings them back to pixels.
		innerFrame = new TileSet(this, borderWidth, borderWidth, width
				- (borderWidth * 2), height - (borderWidth * 2), iPoints,
				outerColors, innerFillIndex, innerStyle);
		((ScaleRotateNode) innerFrame).accept(0.001, 0.001);
		
		outerFrame = new TileSet(this,0,0,width,height,fPoints,innerColors,outerFillIndex, outerStyle);
		
		((ScaleRotateNode) outerFrame).accept(0.001, 0.001);
	}

	/**
	 * Add an arc in polygon to a Vector
	 * 
	 * @param cx
	 *            center x
	 * @param cy
	 *            center y
	 * @param radius
	 *            arc radius
	 * @param segments
	 *            number of segments
	 * @param corner
	 *            corner number, used to decide winding
	 * @param points
	 *            vector of polygon points
	 */
	private static void addArcPoints(int cx, int cy, int radius,
			int segments, int corner, Vector points) {
		// A radius below 2 or zero segments gives one square corner point at the corner of the
		// arc's bounding box. Negative segments skip both branches and the loop below, which
		// leaves only the start point.
		if (radius < 2 || segments == 0) {
			/*
			 * No segments, only add square corner point
			 */
			switch (corner) {

			case 0:

				// upper left corner
				points.addElement(toFixedPoint(cx - radius));
				points.addElement(toFixedPoint(cy - radius));

				break;

			case 1:

				/*
				 * upper right corner
				 */
				points.addElement(toFixedPoint(cx + radius));
				points.addElement(toFixedPoint(cy - radius));

				break;

			case 2:

				/*
				 * lower right corner
				 */
				points.addElement(toFixedPoint(cx + radius));
				points.addElement(toFixedPoint(cy + radius));

				break;

			case 3:

				/*
				 * lower left corner
				 */
				points.addElement(toFixedPoint(cx - radius));
				points.addElement(toFixedPoint(cy + radius));

				break;

			default:
				break;
			}

			return;
		} else if (segments == 1) {

			/*
			 * One segment, add the two end points of the corner
			 */
			switch (corner) {

			// One segment cuts the corner with a straight line between the arc's two end points.
			case 0:

				/*
				 * upper left corner
				 */
				points.addElement(toFixedPoint(cx - radius));
				points.addElement(toFixedPoint(cy));
				points.addElement(toFixedPoint(cx));
				points.addElement(toFixedPoint(cy - radius));

				break;

			case 1:

				// upper right corner
				points.addElement(toFixedPoint(cx));
				points.addElement(toFixedPoint(cy - radius));
				points.addElement(toFixedPoint(cx + radius));
				points.addElement(toFixedPoint(cy));

				break;

			case 2:

				// lower right corner
				points.addElement(toFixedPoint(cx + radius));
				points.addElement(toFixedPoint(cy));
				points.addElement(toFixedPoint(cx));
				points.addElement(toFixedPoint(cy + radius));

				break;

			case 3:

				// lower left corner
				points.addElement(toFixedPoint(cx));
				points.addElement(toFixedPoint(cy + radius));
				points.addElement(toFixedPoint(cx - radius));
				points.addElement(toFixedPoint(cy));

				break;

			default:
				break;
			}
			return;
		}

		/*
		 * At least two segments, use them
		 */
		// angle between the segments
		double alpha = (0.5 * Math.PI) / segments;
		// Each step turns by alpha. With 4 segments alpha is PI/8, and the loop adds 4 points
		// after the start point, 5 per corner; the last lands on the arc end.
		int i;
		double angle;
		Point2 p;

		/*
		 * Add the starting point of the arc
		 */
		switch (corner) {

		// polarOffset flips y, so a falling angle walks clockwise on screen. Each corner starts
		// where the previous corner's arc ended, at PI, PI/2, 0 and 1.5*PI.
		case 0:

			angle = Math.PI;

			points.addElement(toFixedPoint(cx - radius));
			points.addElement(toFixedPoint(cy));

			break;

		case 1:

			angle = Math.PI * 0.5;

			points.addElement(toFixedPoint(cx));
			points.addElement(toFixedPoint(cy - radius));

			break;

		case 2:

			angle = 0.0;

			points.addElement(toFixedPoint(cx + radius));
			points.addElement(toFixedPoint(cy));

			break;

		case 3:

			angle = Math.PI * 1.5;

			points.addElement(toFixedPoint(cx));
			points.addElement(toFixedPoint(cy + radius));

			break;

		default:
			angle = 0.0;
			break;
		}

		/*
		 * Add round corner points, the starting point is already added
		 */
		for (i = 1; i <= segments; i++) {

			// compute next round corner point
			p = polarPoint(angle - i * alpha, radius);
			// transform to global position
			p.x += cx;
			p.y += cy;
			// add to list
			points.addElement(toFixedPoint(p.x));
			points.addElement(toFixedPoint(p.y));
		}
	}

	/**
	 * Build a polygon with arced corners in 1/1000 units, corners in the order
	 * upper left, upper right, lower right, lower left
	 * 
	 * @param width
	 *            polygon width
	 * @param height
	 *            polygon height
	 * @param radius
	 *            corner radius
	 * @param segments
	 *            arc segments
	 * @return x,y pairs of the polygon points
	 */
	public static int[] buildPolygon(int width, int height, int radius, int segments) {
		int i;
		Vector points;

		points = new Vector();

		// Corner centres are inset by the radius. Each corner yields 1 point (square), 2 points
		// (one segment) or segments+1 points.
		for (i = 0; i <= 3; i++) {

			switch (i) {

			case 0:

				// upper left corner
				addArcPoints(radius, radius, radius, segments, i, points);
				break;

			case 1:

				// upper right corner
				addArcPoints(width - radius, radius, radius, segments, i,
						points);
				break;

			case 2:

				// lower right corner
				addArcPoints(width - radius, height - radius, radius, segments,
						i, points);
				break;

			case 3:

				// lower left corner
				addArcPoints(radius, height - radius, radius, segments, i,
						points);
				break;

			default:
				break;
			}
		}

		// The boxed values are unpacked into the x,y pair array the tile sets take.
		int[] p=new int[points.size()];
		for(i=0;i<p.length;i++){
			p[i]=((Integer)points.elementAt(i)).intValue();
		}
		
		return p;
	}

	/**
	 * Computes x and y offsets
	 * 
	 * @param angle
	 *            (radians)
	 * @return offset
	 */
	public static double[] polarOffset(double angle, double radius) {
		// x distance
		double x;
		// y distance
		double y;

		x = Math.cos(angle) * radius;
		// Negated because screen y grows downward; angle PI/2 with radius 10 gives (0, -10).
		y = -radius * Math.sin(angle);

		return new double[] { x, y };
	}

	/**
	 * Computes rounded x and y offset values (integer)
	 * 
	 * @param angle
	 *            (radians)
	 * @param radius
	 *            length
	 * @return rounded offset point
	 */
	public static Point2 polarPoint(double angle,
			double radius) {
		double[] d;

		d = polarOffset(angle, radius);
		// Rounded to whole pixels, so every arc point is a multiple of 1000 after toFixedPoint.
		return new Point2(MathUtil.round(d[0]),
				MathUtil.round(d[1]));
	}

	/**
	 * The value event, passed on to both tile sets
	 * 
	 * @param value
	 *            new value
	 */
	@Override
	public void onValue(int value) {
		// The same value is used as the inset for both tile sets.
		super.onValue(value);
		this.setInnerInset(value);
		this.setOuterInset(value);
	}

	/**
	 * Bounds changed, rebuild outlines
	 */
	@Override
	public void onPosition(int x, int y) {
		// Both polygons depend on width and height, so they are rebuilt whenever the bounds
		// change.
		super.onPosition(x, y);
		buildOutline();
		setInnerInset(innerInset);
		setOuterInset(outerInset);
	}

	/**
	 * Requires buildOutline to have run, as it does in the constructor.
	 */
	public void setOuterInset(int value) {
		this.outerInset = value;
		this.outerFrame.onValue(value);
	}

	public void setInnerInset(int value) {
		this.innerInset = value;
		this.innerFrame.onValue(value);
	}
	
}
