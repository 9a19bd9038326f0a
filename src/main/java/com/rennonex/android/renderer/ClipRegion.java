/*
 * A clip region held in one of two forms: an axis-aligned RectF while axisAligned is true, or a
 * list of Point2D corners once the region has been transformed by a matrix. setRect and set choose
 * the form, and transform converts a rectangle into four corner points and leaves the region in
 * point form. scale and translate act on whichever form is current. intersect and isEmpty throw
 * unless the region is axis-aligned, while intersects falls back to the bounding box of the
 * points. inVec and outVec are scratch buffers shared by every transform call on the same
 * instance.
 */
package com.rennonex.android.renderer;

import android.graphics.RectF;
import android.opengl.Matrix;

import com.rennonex.geom.Point2D;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 2D clip region.
 */
public class ClipRegion {
  private static ClipRegion pool[]={new ClipRegion(), new ClipRegion(), new ClipRegion(), new ClipRegion(),
	new ClipRegion(), new ClipRegion(), new ClipRegion(), new ClipRegion(), new ClipRegion(), new ClipRegion()};
  private static int poolIndex;
  /**
   * Scratch vectors for transform, so each point is multiplied without allocating a new array.
   */
  float[] inVec = new float[4];
  float[] outVec = new float[4];
  
  /**
   * Corner points in order; they describe the region only while axisAligned is false.
   */
  private ArrayList points = new ArrayList();
  private RectF rect = new RectF();
  /**
   * When true, rect is the region and points is empty; when false, points is the region and rect
   * has been zeroed by set or transform.
   */
  private boolean axisAligned;

  /**
   * Emits the corners clockwise in y-down coordinates (top-left, top-right, bottom-right,
   * bottom-left), the same edge order PolygonClipper.setEdge walks, then zeroes rect so no stale
   * bounds remain.
   */
  private void rectToPoints() {
    points.clear();
    points.add(new Point2D(rect.left, rect.top));
    points.add(new Point2D(rect.right, rect.top));
    points.add(new Point2D(rect.right, rect.bottom));
    points.add(new Point2D(rect.left, rect.bottom));
    rect.set(0, 0, 0, 0);
  }

  public Point2D getPoint(int index) {
    return (Point2D) points.get(index);
  }

  /**
   * Left and top are scaled and right and bottom are derived from the scaled size; e.g. rect
   * (10,20,30,60) with sx=2, sy=0.5 gives width 40, height 20, and so (20,10,60,30).
   */
  public void scale(double sx, double sy) {
    if (axisAligned) {
      float w = (float) (rect.width() * sx);
      float h = (float) (rect.height() * sy);
      rect.left *= sx;
      rect.top *= sy;
      rect.right = rect.left + w;
      rect.bottom = rect.top + h;
    }
    else {
      for (Iterator i = points.iterator(); i.hasNext(); ) {
        Point2D p = (Point2D) i.next();
        p.multiply(sx, sy);
      }
    }
  }

  public void setRect(int left, int top, int right, int bottom) {
    points.clear();
    axisAligned = true;
    rect.set(left, top, right, bottom);
  }

  /**
   * RectF.intersect leaves rect unchanged when there is no overlap, so rect is zeroed explicitly
   * to make isEmpty report true.
   */
  public void intersect(RectF r) {
    if (!isAxisAligned()) {
      throw new RuntimeException("unsupported operation");
    }
    if (!rect.intersect(r)) {
      rect.set(0, 0, 0, 0);
    }
  }

  /**
   * Points are copied into new Point2D objects, so a later transform or translate of either region
   * does not move the other's points.
   */
  public void set(ClipRegion r) {
    points.clear();
    if (r.isAxisAligned()) {
      rect.set(r.rect);
    }
    else {
      rect.set(0, 0, 0, 0);
      for (Iterator i = r.points.iterator(); i.hasNext(); ) {
        Point2D p = (Point2D) i.next();
        points.add(new Point2D(p.x, p.y));
      }
    }
    axisAligned = r.axisAligned;
  }

  /**
   * m is a 4x4 column-major matrix as used by android.opengl.Matrix; each point goes in as (x, y,
   * 0, 1) and only the resulting x and y are kept, with no divide by w.
   */
  public void transform(float[] m) {
    if (axisAligned) {
      rectToPoints();
    }
    axisAligned = false;
    for (Iterator i = points.iterator(); i.hasNext(); ) {
      Point2D p = (Point2D) i.next();
      inVec[0] = (float) p.x;
      inVec[1] = (float) p.y;
      inVec[2] = 0;
      inVec[3] = 1;
      Matrix.multiplyMV(outVec, 0, m, 0, inVec, 0);
      p.set(outVec[0], outVec[1]);
    }
  }

  /**
   * Empty means zero width or height, which intersect produces when nothing overlaps.
   */
  public boolean isEmpty() {
    if (!isAxisAligned()) {
      throw new RuntimeException();
    }
    return rect.width() == 0 || rect.height() == 0;
  }

  /**
   * A transformed region is tested by the axis-aligned bounding box of its points, so this can
   * report overlap the polygon itself does not reach.
   */
  public boolean intersects(double left, double top, double right, double bottom) {
    if (isAxisAligned()) {
      return rect.intersects((float) left, (float) top, (float) right, (float) bottom);
    }
    
    // Borrows a temporary rectangle from obtain and hands it back with recycle before returning.
    RectF r = com.rennonex.android.base.gfx.RectF.obtain();
    getBounds(r);
    boolean result = r.intersects((float) left, (float) top, (float) right, (float) bottom);
    com.rennonex.android.base.gfx.RectF.recycle();
    return result;
  }

  /**
   * Counts corner points only, so it is 0 in rect form; PolygonClipper substitutes 4 for
   * axis-aligned regions.
   */
  public int size() {
    return points.size();
  }

  public void translate(double x, double y) {
    if (axisAligned) {
      rect.offset((float) x, (float) y);
    }
    else {
      for (Iterator i = points.iterator(); i.hasNext(); ) {
        Point2D p = (Point2D) i.next();
        p.add(x, y);
      }
    }
  }

  /**
   * With no points the result stays inverted (left = Float.MAX_VALUE, right = -Float.MAX_VALUE),
   * so RectF.intersects against it returns false.
   */
  public void getBounds(RectF r) {
    r.left = Float.MAX_VALUE;
    r.top = Float.MAX_VALUE;
    r.right = -Float.MAX_VALUE;
    r.bottom = -Float.MAX_VALUE;
    for (Iterator i = points.iterator(); i.hasNext(); ) {
      Point2D p = (Point2D) i.next();
      if (p.x < r.left) {
        r.left = (float) p.x;
      }
      if (p.y < r.top) {
        r.top = (float) p.y;
      }
      if (p.x > r.right) {
        r.right = (float) p.x;
      }
      if (p.y > r.bottom) {
        r.bottom = (float) p.y;
      }
    }
  }

  public boolean isAxisAligned() {
    return axisAligned;
  }

  /**
   * Only the points are cleared; rect and axisAligned keep their values.
   */
  public void clear() {
    points.clear();
  }

  /**
   * Returns the live rect, so changes to it change this region.
   */
  public RectF getRect() {
    return rect;
  }
}
