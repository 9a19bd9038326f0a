package com.rennonex.android.renderer.ogles20;

import com.rennonex.android.base.gfx.RectF;

public class QuadBatch extends VertexBatch {
	public QuadBatch() {
	}

	/**
	 * Appends one quad as 4 vertices of 5 floats (x, y, z, u, v) and 6 indices. The setup calls
	 * above the index writes may flush and reset vertexCount, so v is read only after them.
	 */
	public void drawQuad(GlStateManager gl, RectF r, RectF uv, Material material) {
		// make sure we are running the correct shader and have enough room
		// left in our buffers
		setMaterial(gl, material);
		reserve(gl, 6, 4);
		setPrimitiveType(gl, PrimitiveType.TRIANGLES);
		// positions (1) and texture coordinates (2)
		setVertexFormat(gl, 3);
		// create triangle indeces
		int v = vertexCount;
		// Vertices are written as lt (v), lb (v+1), rb (v+2), rt (v+3), and the two triangles
		// share the lb-rt diagonal. Coordinates are stored untransformed.
		indices.put((short)(v + 0)); // left-top
		indices.put((short)(v + 3)); // right-top
		indices.put((short)(v + 1)); // left-bottom
		indices.put((short)(v + 1)); // left-bottom
		indices.put((short)(v + 3)); // right-top
		indices.put((short)(v + 2)); // right-bottom
		// left-top, left-bottom
		vertices.put(r.left);
		vertices.put(r.top);
		vertices.put(0.0f);
		vertices.put(uv.left);
		vertices.put(uv.top);
		vertices.put(r.left);
		vertices.put(r.bottom);
		vertices.put(0.0f);
		vertices.put(uv.left);
		vertices.put(uv.bottom);
		// right-bottom, right-top
		vertices.put(r.right);
		vertices.put(r.bottom);
		vertices.put(0.0f);
		vertices.put(uv.right);
		vertices.put(uv.bottom);
		vertices.put(r.right);
		vertices.put(r.top);
		vertices.put(0.0f);
		vertices.put(uv.right);
		vertices.put(uv.top);
		// update our counters
		indexCount += 6;
		vertexCount += 4;
	}
}
