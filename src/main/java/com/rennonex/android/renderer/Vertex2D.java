/*
 * Holds a 2D vertex position with optional texture coordinates and colour; flag value 4 marks uv
 * as set and value 2 marks colour. setIntersection places the vertex where segment from-to meets
 * the line through p0 and p1, and interpolates uv and colour there. equals and hashCode both use
 * flags, position, uv and colour, so equal vertices hash alike.
 */
package com.rennonex.android.renderer;

import com.rennonex.geom.Point2D;
import com.rennonex.geom.Vector4;

public class Vertex2D
{
	public Point2D pos;
	public Point2D uv;
	public Vector4 color;
	private int flags;

	public Vertex2D() {
		reset();
	}

	/**
	 * Allocates fresh objects rather than zeroing the current ones, so references handed out
	 * earlier keep their old values.
	 */
	public void reset() {
		pos = new Point2D();
		uv = new Point2D();
		color = new Vector4();
		flags = 0;
	}

	public void setPosition(double x, double y) {
		pos.set(x, y);
	}

	public void setIntersection(Vertex2D from, Vertex2D to, Point2D p0, Point2D p1) {
		double x1 = from.pos.x;
		double y1 = from.pos.y;
		double x2 = to.pos.x;
		double y2 = to.pos.y;

		double x3 = p0.x;
		double y3 = p0.y;
		double x4 = p1.x;
		double y4 = p1.y;

		// intersection of the line from-to with the line p0-p1
		double demon = (x1 - x2) * (y3 - y4) - (y1 - y2) * (x3 - x4);
		// A zero denominator means the lines are parallel, and the vertex is then left unchanged.
		if (demon != 0) {
			pos.set(
					((x3 - x4) * (x1 * y2 - y1 * x2) - (x1 - x2) * (x3 * y4 - y3 * x4)) / demon,
					((x1 * y2 - x2 * y1) * (y3 - y4) - (y1 - y2) * (x3 * y4 - y3 * x4)) / demon
					);
			Point2D distFrom = Point2D.obtainCopy(pos);
			Point2D distTo = Point2D.obtainCopy(to.pos);
			distFrom.subtract(from.pos);
			distTo.subtract(from.pos);
			// t is the fraction along from-to, measured on the segment's larger axis to avoid
			// dividing by a small component. For example, from (0,0) to (10,0) cut by x = 5 gives
			// pos (5,0) and t 0.5. A zero-length segment keeps t at 0.
			double t = 0;
			if (distTo.lengthSquared() > 0) {
				if (Math.abs(distTo.x) > Math.abs(distTo.y)) 
					t = distFrom.x / distTo.x;
				else
					t = distFrom.y / distTo.y;
			}

			// Returns the two pooled points taken above.
			Point2D.release(2);

			if (from.hasUv()) {
				uv.lerp(from.uv, to.uv, t);		
			}
			if (from.hasColor()) {
				color.lerp(from.color, to.color, t);
			}
			// Flags come from the from vertex, so uv and colour stay marked exactly when they were
			// interpolated from it.
			flags = from.flags;
		}
	}

	public void setUv(double x, double y) {
		flags |= 4;
		uv.set(x, y);
	}

	public boolean hasUv() {
		return (flags & 4) > 0;
	}

	public boolean hasColor() {
		return (flags & 2) > 0;
	}

	public int getFlags() {
		return flags;
	}

	@Override
	public boolean equals(Object obj) {
		boolean ret = false;
		if (obj instanceof Vertex2D) {
			Vertex2D use = (Vertex2D) obj;
			if (this.flags == use.flags) {
				ret = this.pos.equals(use.pos);
				ret = ret && (this.uv == null && use.uv == null || this.uv != null && this.uv.equals(use.uv));
				ret = ret && (this.color == null && use.color == null || this.color != null && this.color.equals(use.color));
			} 
		}
		return ret;
	}

	@Override
	public int hashCode() {
		int ret = 17 + this.flags;
		ret = 37 * ret + this.pos.hashCode();
		if (this.color != null) 
			ret = 37 * ret + this.color.hashCode();
		if (this.uv != null) 
			ret = 37 * ret + this.uv.hashCode();
		return ret;
	}

	@Override
	public String toString() {
		return String.format("Vertex2D: pos=%f/%f,  uv=%f/%f, color=%f/%f/%f/%f, uvused=%d, colorused=%d",
				pos.x, pos.y, 
				uv.x, uv.y,
				color.x, color.y, color.z, color.w, 
				this.hasUv() ? 1 : 0, 
				this.hasColor() ? 1 : 0
		);
	} 
}
