/*
 * A sprite shaped by an integer polygon: the constructor sets its bounds to the box around the x,y
 * pairs and stores the points shifted so the box starts at 0,0. The bounds and center getters add
 * the position back, while contains tests local coordinates against the shifted points.
 */
package com.rennonex.ui.widget;

import com.rennonex.logging.Log2;

public class PolygonShape extends StatefulSprite {
	int[] points;
	
	/**
	 * Starts at the first x, so it returns 1000 only for an empty array; the
	 * other bounds likewise fall back to ±1000 for an empty array.
	 */
	private static int minXOf(int[] xy) {
		int min = xy.length > 0 ? xy[0] : 1000;
		for (int i = 0; i < xy.length; i+=2) {
			if (xy[i] < min) {
				min = xy[i];
			}
		}
		return min;
	}
	
	private static int maxXOf(int[] xy) {
		int max = xy.length > 0 ? xy[0] : -1000;
		for (int i = 0; i < xy.length; i+=2) {
			if (xy[i] > max) {
				max = xy[i];
			}
		}
		return max;
	}

	private static int minYOf(int[] xy) {
		int min = xy.length > 1 ? xy[1] : 1000;
		for (int i = 1; i < xy.length; i+=2) {
			if (xy[i] < min) {
				min = xy[i];
			}
		}
		return min;
	}
	
	private static int maxYOf(int[] xy) {
		int max = xy.length > 1 ? xy[1] : -1000;
		for (int i = 1; i < xy.length; i+=2) {
			if (xy[i] > max) {
				max = xy[i];
			}
		}
		return max;
	}
	
	/**
	 * 
	 * @param xy coordinates as 0,0 - 10,0 - 10,10 - 0,10
	 */
	public PolygonShape(Group p, int[] xy) {
		// E.g. points 5,5 15,5 15,15 give position 5,5, size 10 by 10, and stored points 0,0 10,0
		// 10,10.
		super(p, minXOf(xy), minYOf(xy), maxXOf(xy) - minXOf(xy), maxYOf(xy) - minYOf(xy));
		Log2.checkCondition(xy.length % 2 == 0, "anzahl der koordinaten muss gerade sein (xy-paare)");
		
		int minx = minXOf(xy);
		int miny = minYOf(xy);

		points = new int[xy.length];
		// The input array is copied, so the caller's array is not shifted.
		System.arraycopy(xy, 0, points, 0, xy.length);
		for (int i = 0; i < points.length; i+=2) {
			points[i+0] -= minx;
		}
		for (int i = 1; i < points.length; i+=2) {
			points[i+0] -= miny;
		}
	}
	
	public int getPointX(int index) {
		return points[index*2+0];
	}

	/**
	 * Averages the x values as integers, rounding toward zero, then adds the position.
	 */
	public int getCenterX() {
		int n = 0;
		int i = 0;
		for (int max = 0; max < points.length; max+=2) {
			i+=points[max];
			n++;
		}
		return i/n+getX();
	}
	
	public int getCenterY() {
		int n = 0;
		int i = 0;
		for (int max = 1; max < points.length; max+=2) {
			i+=points[max];
			n++;
		}
		return i/n+getY();
	}

	public int getMinX() {
		return minXOf(points) + getX();
	}
	
	public int getMaxX() {
		return maxXOf(points) + getX();
	}
	
	public int getMinY() {
		return minYOf(points) + getY();
	}
	
	public int getMaxY() {
		return maxYOf(points) + getY();
	}
	
	@Override
	public boolean containsPoint(int x, int y) {
		return contains(x, y);
	}
	
	public int getPointY(int index) {
		return points[index*2+1];
	}
	
	// even-odd ray casting test against all polygon edges
	public boolean contains(int x, int y) {
		// For the square 0,0 10,0 10,10 0,10 and the point 5,5, only the edge at x 10 lies right
		// of the point, so one toggle gives true; the intersection x uses integer division.
		boolean odd = false;
		int length = points.length / 2;
		for (int i = 0, j = length - 1; i < length; j = i++) {
			if (((getPointY(i) <= y && y < getPointY(j)) || (getPointY(j) <= y && y < getPointY(i)))
					&& x < ((getPointX(j) - getPointX(i)) * (y - getPointY(i))) / (getPointY(j) - getPointY(i)) + getPointX(i)) {
				odd = !odd;
			}
		}
		return odd;
	}
}
