/*
 * Maps each batch primitive kind to the GLES20 mode that VertexBatch passes to glDrawElements.
 */
package com.rennonex.android.renderer.ogles20;

import android.opengl.GLES20;

public enum PrimitiveType {
	TRIANGLES(GLES20.GL_TRIANGLES),
	TRIANGLESTRIP(GLES20.GL_TRIANGLE_STRIP),
	LINES(GLES20.GL_LINES);

	private int glMode;

	private PrimitiveType(int mode) {
		glMode = mode;
	}

	int getGlMode() {
		return glMode;
	}
}
