package com.rennonex.android.renderer.ogles20;

import com.rennonex.android.renderer.Vertex2D;

import java.util.List;

/**
 * Batches polygons: clipped textured polygons as triangle fans, and meshes given as one x/y pair
 * per triangle corner, optionally with RGBA floats per corner.
 */
public class PolygonBatch extends VertexBatch {

	/**
	 * Draws a convex polygon of Vertex2D (as PolygonClipper returns) with its uv coordinates.
	 */
	public void drawPolygon(GlStateManager gl, List polygon, Material material) {
		int n = polygon.size();
		setMaterial(gl, material);
		reserve(gl, (n - 2) * 3, n);
		setPrimitiveType(gl, PrimitiveType.TRIANGLES);
		setVertexFormat(gl, 3);
		int v = vertexCount;
		for (int i = 1; i < n - 1; i++) {
			indices.put((short) v);
			indices.put((short) (v + i));
			indices.put((short) (v + i + 1));
		}
		for (int i = 0; i < n; i++) {
			Vertex2D p = (Vertex2D) polygon.get(i);
			vertices.put((float) p.pos.x);
			vertices.put((float) p.pos.y);
			vertices.put(0.0f);
			vertices.put((float) p.uv.x);
			vertices.put((float) p.uv.y);
		}
		indexCount += (n - 2) * 3;
		vertexCount += n;
	}

	public void drawPolygon(GlStateManager gl, float[] x, float[] y, Material material) {
		drawPolygon(gl, x, y, null, material);
	}

	public void drawPolygon(GlStateManager gl, float[] x, float[] y, float[] colors, Material material) {
		int n = x.length;
		setMaterial(gl, material);
		reserve(gl, n, n);
		setPrimitiveType(gl, PrimitiveType.TRIANGLES);
		setVertexFormat(gl, colors != null ? 5 : 1);
		int v = vertexCount;
		for (int i = 0; i < n; i++) {
			indices.put((short) (v + i));
			vertices.put(x[i]);
			vertices.put(y[i]);
			vertices.put(0.0f);
			if (colors != null) {
				vertices.put(colors, i * 4, 4);
			}
		}
		indexCount += n;
		vertexCount += n;
	}
}
