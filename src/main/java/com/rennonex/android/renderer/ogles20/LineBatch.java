/*
 * Queues line segments into the inherited vertex batch as indexed LINES with position-only
 * vertices.
 */
package com.rennonex.android.renderer.ogles20;

public class LineBatch extends VertexBatch {

	public void addLine(GlStateManager state, float x1, float y1, float x2,
			float y2, Material material) {
		if (material.hasTexture()) {
		}
		setMaterial(state, material);
		reserve(state, 6, 4);
		setPrimitiveType(state, PrimitiveType.LINES);
		setVertexFormat(state, 1);
		// Indices start at the vertex count before this append, so each segment refers to its own
		// two x, y, 0 vertices.
		int ix = vertexCount;
		indices.put((short) (ix + 0));
		indices.put((short) (ix + 1));
		vertices.put(x1);
		vertices.put(y1);
		vertices.put(0);
		vertices.put(x2);
		vertices.put(y2);
		vertices.put(0);

		indexCount += 2;
		vertexCount += 2;
	}

}
