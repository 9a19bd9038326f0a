package com.rennonex.android.renderer;

import android.graphics.RectF;

import com.rennonex.geom.Point2D;

import java.util.ArrayList;

/**
 * Clips convex polygons against each other using the Sutherland-Hodgman algorithm.
 *
 * No polygon validation is done at the moment.
 */
public class PolygonClipper {			
	/**
	 * Static scratch state makes clipping non-reentrant. A returned polygon may be listA or listB,
	 * which the next call overwrites, so callers must consume it first.
	 */
	private static Vertex2D[] vertices;
	private final static ArrayList listA = new ArrayList();
	private final static ArrayList listB = new ArrayList();

	/**
	 * Clip a quadrilateral with an arbitrary polygon.
	 * Supports un-, or axis aligned clip regions.
	 *
	 * @param clipRegion - clipping polygon
	 * @param bounds - polygon to clip
	 * @return null if nothing of the quad remains, otherwise the array contains the clipped polygon
	 */
	public static ArrayList clipPolygon(ClipRegion clipRegion, RectF bounds, RectF uv) {
		ArrayList result;
		if (clipRegion.isAxisAligned()) {
			return clipToRegion(clipRegion, bounds, uv);
		} else {			
			// The quad vertices are reused across calls, so vertices held from an earlier result
			// change too.
			if (vertices == null) {
				vertices = new Vertex2D[4];
				for (int i = 0; i < 4; i++) {
					vertices[i] = new Vertex2D();
				}
			}
			vertices[0].setPosition(bounds.left, bounds.top);
			vertices[1].setPosition(bounds.right, bounds.top);
			vertices[2].setPosition(bounds.right, bounds.bottom);
			vertices[3].setPosition(bounds.left, bounds.bottom);
            // With a null uv, the reused vertices keep their previous uv values.
            if (uv != null) {
                vertices[0].setUv(uv.left, uv.top);
                vertices[1].setUv(uv.right, uv.top);
                vertices[2].setUv(uv.right, uv.bottom);
                vertices[3].setUv(uv.left, uv.bottom);
            }
			result = clipPolygon(clipRegion, vertices);
		}
		return result;
	}


	/**
	 * Clip a polygon of arbitrary size with another polygon.
	 *
	 * @param clipRegion - clipping region
	 * @param vertices - vertices of the polygon to clip
	 * @return null if the clipped polygon has less than three vertices, otherwise the array contains the clipped polygon
	 */

	public static ArrayList clipPolygon(ClipRegion clipRegion, Vertex2D[] vertices) {
		ArrayList result;

		int nVertices = vertices.length;
		if (nVertices < 3) {
			result = null;
		} else {
			// both the source and destination polygons are recorded in two double buffered lists
			ArrayList a = listA;
			ArrayList b = listB;
			// One pass emits at most two vertices per input vertex.
			listA.ensureCapacity(nVertices * 2);
			listB.ensureCapacity(nVertices * 2);
			a.clear();

			for (int i = 0; i < nVertices; i++) {
				a.add(vertices[i]);
			}

			int nClipVertices = clipRegion.size();
			if (clipRegion.isAxisAligned()) {
				// Axis-aligned regions hold no points; their four edges come from setEdge.
				nClipVertices = 4;
			}

			Point2D edge0 = Point2D.obtain();
			Point2D edge1 = Point2D.obtain();

			// iterate over all edges in the clip region
			int edge = 0;
			while (true) {
				// Once every edge is done, the latest output has been swapped into a.
				if (edge >= nClipVertices) {
					// after the last swap the clipped polygon is in a
					b = a;
					break;
				}
				if (clipRegion.isAxisAligned()) {
					setEdge(edge, clipRegion.getRect(), edge0, edge1);
				} else {
					edge0.set(clipRegion.getPoint(edge));
					edge1.set(clipRegion.getPoint((edge + 1) % nClipVertices));
				}
				b.clear();
				int nPolyVertices = a.size();
				// Starting from the last vertex makes the closing edge (last to first) part of the
				// test.
				Vertex2D oldVert = (Vertex2D) a.get(nPolyVertices - 1);

				// iterate over all vertices of the polygon
				for (int v = 0; v < nPolyVertices; v++) {
					Vertex2D newVert = (Vertex2D) a.get(v);
					// determine which side of the line the vertices are on
					int oldInside = oldVert.pos.orientation(edge0, edge1);
					int newInside = newVert.pos.orientation(edge0, edge1);
					// Vertices lying on the edge line (orientation 0) are kept, like those with
					// orientation 1.
					if (oldInside == 1 || oldInside == 0)
						oldInside = 1;
					else
						oldInside = 0;
					if (newInside == 1 || newInside == 0)
						newInside = 1;
					else
						newInside = 0;

					if (newInside != 0) {
						// new vertex is inside the clipping region
						if (oldInside == 0) {
							// old vertex was outside, add intersection point
							Vertex2D intersect = new Vertex2D();
							intersect.setIntersection(oldVert, newVert, edge0, edge1);
							addVertex(b, intersect);
						}
						addVertex(b, newVert);
					} else if (oldInside != 0) {
						// new vertex is outside of the clipping region, but old one is in
						Vertex2D intersect = new Vertex2D();
						intersect.setIntersection(oldVert, newVert, edge0, edge1);
						addVertex(b, intersect);
					}
					oldVert = newVert;
				}
				// An empty pass ends clipping early, and the result below is null.
				if (b.size() == 0)
					break;
				else {
					// swap the two lists, double caching
					ArrayList c = b;
					b = a;
					a = c;
				}
				edge++;
			}
			// Returns the two points obtained above.
			Point2D.release(2);

			// Fewer than three vertices, for example when the polygon only touches an edge, gives
			// null.
			if (b.size() >= 3) {
				// Even in case of degenerate outlines a polygon should have at least 3 vertices.
				result = b;
			} else {
				// A quad with less then three vertices is degenerated.
				result = null;
			}
		}
		return result;
	}

	/**
	 * Returns an edge, including start and endponit, of the rect. The edge is defined by the index, starting from the
	 * top of edge in clockwise direction.
	 *
	 * @param edge
	 *            the number of the edge
	 * @param rect
	 *            the rect
	 * @param p0
	 *            the startpoint of the edge
	 * @param p1
	 *            the endpoint of the edge
	 */
	private static void setEdge(int edge, RectF rect, Point2D p0, Point2D p1) {
		// Edges run top, right, bottom, left, the same order as the quad corners.
		switch (edge) {
		case (0):
			p0.set(rect.left, rect.top);
			p1.set(rect.right, rect.top);
			break;

		case (1):
			p0.set(rect.right, rect.top);
			p1.set(rect.right, rect.bottom);
			break;

		case (2):
			p0.set(rect.right, rect.bottom);
			p1.set(rect.left, rect.bottom);
			break;

		case (3):
			p0.set(rect.left, rect.bottom);
			p1.set(rect.left, rect.top);
			break;

		default:
			throw new RuntimeException("Illegal edge number");
		}
	}

	/**
	 * Add vertex, only if that is different then the previous vertex
	 *
	 * @param vert
	 *            the vertex
	 */
	private static void addVertex(ArrayList vertices, Vertex2D vert) {

		// do not add duplicates of vertices
		int i = vertices.size();
		// Only consecutive duplicates are skipped, per Vertex2D.equals, so the first and last
		// vertex can still be equal.
		if (i > 0) {
			Vertex2D v = (Vertex2D) vertices.get(i - 1);
			if (v.equals(vert)) {
				return;
			}
		}
		vertices.add(vert);
	}

	/**
	 * Mutates rect and textureRect in place. It returns false only when they are disjoint;
	 * touching edges pass and leave a zero-size side.
	 */
	public static boolean clipRect(RectF rect, RectF textureRect, RectF clipRect) {
		boolean result;
		if (rect.left > clipRect.right || rect.right < clipRect.left || rect.top > clipRect.bottom
				|| rect.bottom < clipRect.top)
		{
			result = false;
		} else {
			if (!clipRect.contains(rect)) {
				// Each side uses the width already shrunk by the previous side. For example, rect
				// 0..100 clipped to 25..75 with texture 0..1 gives left 0.25, then right 1 -
				// 0.75*(25/75) = 0.75.
				if (rect.left < clipRect.left) {
					if (textureRect != null) {
						textureRect.left += textureRect.width() * ((clipRect.left - rect.left) / rect.width());
					}
					rect.left = clipRect.left;
				}
				if (rect.right > clipRect.right) {
					if (textureRect != null) {
						textureRect.right -= textureRect.width() * ((rect.right - clipRect.right) / rect.width());
					}
					rect.right = clipRect.right;
				}
				if (rect.top < clipRect.top) {
					if (textureRect != null) {
						textureRect.top += textureRect.height() * ((clipRect.top - rect.top) / rect.height());
					}
					rect.top = clipRect.top;
				}
				if (rect.bottom > clipRect.bottom) {
					if (textureRect != null) {
						textureRect.bottom -= textureRect.height() * ((rect.bottom - clipRect.bottom) / rect.height());
					}
					rect.bottom = clipRect.bottom;
				}
			}
			result = true;
		}
		return result;
	}

	/**
	 * Clips the rectangle to make it fit inside the clip region.
	 *
	 * @param rect
	 *            rectangle of the quad to be clipped
	 * @param textureRect
	 *            optional. If provided the texture rectangle will be adjusted to clip the source image at the same
	 *            position.
	 * @param clipRegion
	 *            region to clip the quad against
	 * @return whether or not the clipping was succesfull
	 */
	public static boolean clipRect(RectF rect, RectF textureRect, ClipRegion clipRegion) {
		// Polygon regions throw here; use clipPolygon instead.
		if (!clipRegion.isAxisAligned()) {
			throw new RuntimeException("clipRect can only be called on axis aligned clip regions");
		}

		return clipRect(rect, textureRect, clipRegion.getRect());
	}

	/**
	 * Clips a quad against an axis aligned clip region.
	 *
	 * @param bounds
	 *            region to be clipped
	 * @param clipRegion
	 *            region to clip against
	 * @return the clipped quad, or null if the quad is totally outside of the clip region.
	 */
	private static ArrayList clipToRegion(ClipRegion clipRegion, RectF bounds, RectF uv) {
		ArrayList result;
		if (!clipRegion.isAxisAligned()) {
			result = clipPolygon(clipRegion, bounds, uv);
		} else {
			// Unlike the polygon path, this returns a fresh list of four new vertices, built from
			// the mutated bounds and uv.
			if (clipRect(bounds, uv, clipRegion.getRect())) {
				result = new ArrayList();
				for (int i = 0; i < 4; i++) {
					result.add(new Vertex2D());
				}
				((Vertex2D) result.get(0)).setPosition(bounds.left, bounds.top);
				((Vertex2D) result.get(1)).setPosition(bounds.right, bounds.top);
				((Vertex2D) result.get(2)).setPosition(bounds.right, bounds.bottom);
				((Vertex2D) result.get(3)).setPosition(bounds.left, bounds.bottom);
				if (uv != null) {
					((Vertex2D) result.get(0)).setUv(uv.left, uv.top);
					((Vertex2D) result.get(1)).setUv(uv.right, uv.top);
					((Vertex2D) result.get(2)).setUv(uv.right, uv.bottom);
					((Vertex2D) result.get(3)).setUv(uv.left, uv.bottom);
				}
			} else {
				result = null;
			}
		}
		return result;
	}
}
