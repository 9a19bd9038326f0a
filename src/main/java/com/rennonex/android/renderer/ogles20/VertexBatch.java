package com.rennonex.android.renderer.ogles20;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Buffers, counters and format state are static, so every batch instance appends to the same
 * buffers and any instance's flush draws them all.
 */
public class VertexBatch {
	protected static FloatBuffer vertices = null;
	protected static ShortBuffer indices = null;
	protected static int indexCount = 0;
	protected static int vertexCount = 0;
	protected static int vertexStride;
	private static Material currentMaterial = null;
	private static PrimitiveType currentPrimitiveType = PrimitiveType.TRIANGLES;
	private static int vertexFormat;
	private static int texCoordOffset;
	private static int colorOffset;

	public VertexBatch() {
		allocateBuffers();
	}

	protected void allocateBuffers() {
		// allocate vertex buffer as float bufer
		if (vertices == null) {
			final int MAX_VERTEX_COUNT = 1024;

			// 3 vertex coordinates (x, y, z) + 2 uv coordinates (u, v) + 4 color components
			final int MAX_FLOAT_BUFFER = 4 * 9 * MAX_VERTEX_COUNT;
			// 4 bytes x 9 floats x 1024 vertices gives 36864 bytes, enough for the widest layout
			// of position, uv and color.
			ByteBuffer buffer = ByteBuffer.allocateDirect(MAX_FLOAT_BUFFER);
			// Direct, native-order buffers are what the Buffer overloads of glVertexAttribPointer
			// and glDrawElements read from client memory.
			buffer.order(ByteOrder.nativeOrder());
			vertices = buffer.asFloatBuffer();
			vertices.rewind();
			vertexCount = 0;
		}
		// allocate index buffer as short bufer.
		if (indices == null) {
			// 1024 indices, 2 bytes each
			final int MAX_INDEX_BUFFER = 1024 * 2;
			ByteBuffer buffer = ByteBuffer.allocateDirect(MAX_INDEX_BUFFER);
			buffer.order(ByteOrder.nativeOrder());
			indices = buffer.asShortBuffer();
			indices.rewind();
			indexCount = 0;
		}
	}

	public void flush(GlStateManager gl) {
		if (indexCount > 0) {
			// Without a material the buffered geometry is dropped by reset() without being drawn.
			if (currentMaterial != null) {
				currentMaterial.apply(gl);
				// Matrices are uploaded at flush, so buffered vertices use the matrix stack as it
				// stands now, not as it stood when they were added.
				gl.updateMatrices();
				drawBuffered(gl);
			}
			// reset vertex, index and statistics buffers
			reset();
		}
	}

	/// flushes the batch if the requested indices or vertices do not fit,
	/// throws if they can never fit
	public void reserve(GlStateManager gl, int ic, int vc) {
		// Flushing empties the buffers, so the check after it rejects only requests too large on
		// their own.
		if (indexCount + ic > 1024 || vertexCount + vc > 1024) {
			flush(gl);
		}
		if ((ic > 1024) || (vc > 1024)) {
			throw new RuntimeException(String.format(
					"Too many vertices allocated. Indices: %d; Vertices: %d. MaxIndices=%d, MaxVertices=%d",
					ic, vc, 1024, 1024)
			);
		}
	}

	/// flushes the batch when switching to a different material
	protected void setMaterial(GlStateManager gl, Material material) {
		// A null material never triggers a flush, but it still replaces the current one.
		if (currentMaterial != null && material != null && !currentMaterial.equals(material)) {
			flush(gl);
		}
		currentMaterial = material;
	}

	/// flushes the batch when switching to a different primitive type
	protected void setPrimitiveType(GlStateManager gl, PrimitiveType t) {
		if (currentPrimitiveType != t) {
			flush(gl);
		}
		currentPrimitiveType = t;
	}

	/// format bits: 1 = positions, 2 = texture coordinates, 4 = colors;
	/// computes stride and attribute offsets, flushing on change
	protected void setVertexFormat(GlStateManager gl, int f) {
		// vertexFormat starts at 0, so the first call always computes the layout.
		if (vertexFormat != f) {
			flush(gl);
			// The stride counts bytes and the offsets count floats. Format 3 gives a 20-byte
			// stride with uv at float 3. Format 7 gives 36 bytes, with uv at 3 and color at 5.
			int stride = 0;
			int stepWidth = 0;
			if ((f & 1) > 0) {
				stride += 3 * 4;
				stepWidth = 3;
			} else {
				stepWidth = 0;
			}
			if ((f & 2) > 0) {
				stride += 2 * 4;
				texCoordOffset = stepWidth;
				stepWidth += 2;
			} else {
				texCoordOffset = 0;
			}
			if ((f & 4) > 0) {
				stride += 4 * 4;
				colorOffset = stepWidth;
			} else {
				colorOffset = 0;
			}
			vertexStride = stride;
			vertexFormat = f;
		}
	}

	/// rewind our buffers and set our counters to 0
	public void reset() {
		vertices.rewind();
		indices.rewind();
		indexCount = vertexCount = 0;
	}

	/// binds the buffered vertex attributes and draws the buffered indices
	public void drawBuffered(GlStateManager gl) {
		// The Buffer overload of glVertexAttribPointer reads from the buffer's current position,
		// so each attribute moves the position to its offset first.
		vertices.rewind();

		if (gl.hasAttribute(VertexAttribute.POSITIONS)) {
			int location = gl.getAttributeLocation(VertexAttribute.POSITIONS);
			GLES20.glVertexAttribPointer(location, 3, GLES20.GL_FLOAT, false, vertexStride, vertices);
			GLES20.glEnableVertexAttribArray(location);
		}

		if ((vertexFormat & 2) > 0 && gl.hasAttribute(VertexAttribute.TEXCOORDS0)) {
			int location = gl.getAttributeLocation(VertexAttribute.TEXCOORDS0);
			vertices.position(texCoordOffset);
			GLES20.glVertexAttribPointer(location, 2, GLES20.GL_FLOAT, false, vertexStride, vertices);
			GLES20.glEnableVertexAttribArray(location);
		}

		if ((vertexFormat & 4) > 0 && gl.hasAttribute(VertexAttribute.COLORS)) {
			int location = gl.getAttributeLocation(VertexAttribute.COLORS);
			vertices.position(colorOffset);
			GLES20.glVertexAttribPointer(location, 4, GLES20.GL_FLOAT, false, vertexStride, vertices);
			GLES20.glEnableVertexAttribArray(location);
		}

		indices.rewind();
		GLES20.glDrawElements(currentPrimitiveType.getGlMode(), indexCount, GLES20.GL_UNSIGNED_SHORT, indices);
	}
}
