/*
 * A GLES20 render target. GlStateManager keeps the GL matrix stack. A parallel stack of
 * ClipRegions keeps the clip in the current local coordinates, and each translate, scale or
 * transform applies the inverse to it. Calls that change the matrix first call release, which
 * flushes queued sprites. Bitmap draws are culled against the clip, turned into a Material and
 * normalized texture coordinates, then clipped as a rectangle into the quad batch or as a polygon
 * into the mesh batch. pushLayer and popLayer must be paired.
 */
package com.rennonex.android.renderer.ogles20;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import com.rennonex.android.base.gfx.RectF;
import com.rennonex.android.renderer.ClipRegion;
import com.rennonex.android.renderer.PolygonClipper;
import com.rennonex.graphics.BitmapImage;
import com.rennonex.graphics.Rectangle;
import com.rennonex.graphics.RenderTarget;
import com.rennonex.graphics2.SharedMatrix;
import com.rennonex.ui.widget.ColorTransformation;

import java.util.ArrayList;

public class Ogles20Renderer extends RenderTarget {
	protected GlStateManager renderState;
	protected QuadBatch spriteBatch;
	protected LineBatch lineBatch;
	protected PolygonBatch meshBatch;
	/**
	 * Preallocated clip levels; stackDepth indexes the current one, and level 0 is the base.
	 */
	private ClipRegion[] matrixStack;
	private int stackDepth;

	public Ogles20Renderer(Context context, GLSurfaceView view) {
		renderState = new GlStateManager(context, view);
		spriteBatch = new QuadBatch();
		lineBatch = new LineBatch();
		meshBatch = new PolygonBatch();
		matrixStack = new ClipRegion[MAX_STACK_DEPTH];
		for (int i = 0; i < MAX_STACK_DEPTH; i++) {
			matrixStack[i] = new ClipRegion();
		}
		stackDepth = 0;
	}

	// Converts pixel coordinates into texture coordinates; repeated edges are
	// shrunk by one pixel.
	private void normalizeRect(GlTexture texture, RectF sourceRect,
			boolean repeatX, boolean repeatY) {
		float scaleX = texture.allocatedWidth;
		float scaleY = texture.allocatedHeight;
		float right = sourceRect.right;
		// Repeated edges lose one pixel unless they reach the allocated size: a texture 256 wide
		// with right 100 uses 99 / 256, while right 256 stays 1.0. Math.max keeps the edge at
		// least 1.
		if (repeatX && scaleX != sourceRect.right) {
			right = Math.max(1, sourceRect.right - 1);
		}

		float bottom = sourceRect.bottom;
		if (repeatY && scaleY != sourceRect.bottom) {
			bottom = Math.max(1, sourceRect.bottom - 1);
		}

		sourceRect.set(sourceRect.left / scaleX, sourceRect.top / scaleY, right / scaleX,
				bottom / scaleY);
	}

	private void pushMatrix() {
		// The new level starts as a copy of its parent; depth 128 throws, so 127 levels sit above
		// the base.
		stackDepth++;
		if (stackDepth == MAX_STACK_DEPTH) {
			throw new RuntimeException("Maximum number of matrix hierarchies reached. Increase NUM_STACK_HIERARCHIES");
		}
		matrixStack[stackDepth].set(matrixStack[stackDepth - 1]);
	}

	private void popMatrix() {
		stackDepth--;
		if (stackDepth < 0) {
			throw new RuntimeException("You popped more than you pushed.");
		}
	}

	private ClipRegion currentMatrix() {
		return matrixStack[stackDepth];
	}

	// -----------------------------------------------------------------------

	@Override
	public Object createSurface(int x, int y, int width, int height) {
		// Pushes only the clip stack, narrowed to the rectangle; setTarget(null) pops it.
		pushMatrix();
		RectF captured = RectF.obtain(x, y, x + width, y + height);
		currentMatrix().intersect(captured);
		RectF.recycle();
		return null;
	}

	@Override
	public void release() {
		super.release();
		spriteBatch.flush(renderState);
	}

	@Override
	public void scaleBy(double x, double y) {
		// Queued sprites are flushed before the matrix changes so they draw under the matrix they
		// were queued with.
		release();
		renderState.scale((float) x, (float) y);
		// The clip is scaled by the inverse: after scaleBy(2, 2), a clip 0..100 becomes 0..50 in
		// the new local units.
		currentMatrix().scale(1 / x, 1 / y);
	}

	public void clear(float r, float g, float b, float a) {
		// The depth buffer is cleared only while depth testing is on.
		int mask = renderState.isDepthTestEnabled() ? GLES20.GL_DEPTH_BUFFER_BIT
				| GLES20.GL_COLOR_BUFFER_BIT : GLES20.GL_COLOR_BUFFER_BIT;
		GLES20.glClearColor(r, g, b, a);
		GLES20.glClear(mask);
	}

	public void setFrustum(float left, float right, float bottom, float top,
			float nearPlane, float farPlane) {
		renderState.setOrtho(left, right, bottom, top, nearPlane, farPlane);
	}

	public void drawLine(int x1, int y1, int x2, int y2, int color) {
		Material material = Material.create(color, null, null, 255);
		lineBatch.addLine(renderState, x1, y1, x2, y2, material);
	}

	@Override
	public void clipRect(int x, int y, int w, int h, boolean highQuality) {
		// True replaces the current clip rectangle; false intersects it with the current clip.
		if (highQuality) {
			currentMatrix().setRect(x, y, x + w, y + h);
		} else {
			RectF captured = RectF.obtain(x, y, x + w, y + h);
			currentMatrix().intersect(captured);
			RectF.recycle();
		}
	}

	@Override
	public void clipRect(Rectangle rect, boolean highQuality) {
		clipRect(rect.x, rect.y, rect.width, rect.height, highQuality);
	}

	@Override
	public void setState(SharedMatrix state) {
		// Copies a row-major 3x3 affine into a column-major 4x4: affine 0, 1, 2 go to GL 0, 4, 12,
		// and affine 3, 4, 5 go to 1, 5, 13. The GL matrix is replaced, but the clip region is not
		// updated.
		release();
		state.getValues(affineValues);
		glMatrix[0] = affineValues[0];
		glMatrix[1] = affineValues[3];
		glMatrix[2] = 0;
		glMatrix[3] = 0;
		glMatrix[4] = affineValues[1];
		glMatrix[5] = affineValues[4];
		glMatrix[6] = 0;
		glMatrix[7] = 0;
		glMatrix[8] = 0;
		glMatrix[9] = 0;
		glMatrix[10] = 1;
		glMatrix[11] = 0;
		glMatrix[12] = affineValues[2];
		glMatrix[13] = affineValues[5];
		glMatrix[14] = 0;
		glMatrix[15] = 1;
		renderState.loadMatrix(glMatrix);
	}

	public void drawBitmapRegion(BitmapImage image, int dstLeft,
			int dstTop, int dstRight, int dstBottom, int srcLeft, int srcTop,
			int srcRight, int srcBottom, ColorTransformation transform,
			Paint paint) {
		if (image == null) {
			return;
		}
		// Culled against the clip before any material or rectangle is created.
		ClipRegion clipRegion = currentMatrix();
		if (!clipRegion.intersects(dstLeft, dstTop, dstRight, dstBottom)) {
			return;
		}
		GlTexture glTexture = (GlTexture) image;

		Material material = Material.create(paint.getColor(), glTexture,
				transform, paint.getAlpha());
		RectF sourceRect = RectF.obtain(srcLeft, srcTop, srcRight,
				srcBottom);
		RectF targetRect = RectF.obtain(dstLeft, dstTop, dstRight,
				dstBottom);
		// The owner's c and d fields select edge shrinking on x and y in normalizeRect.
		boolean repeatX = image.owner != null ? image.owner.c : false;
		boolean repeatY = image.owner != null ? image.owner.d : false;
		normalizeRect(glTexture, sourceRect, repeatX, repeatY);

		// clipRect trims target and source in place and returns false when nothing is left;
		// clipPolygon returns null in that case.
		if (clipRegion.isAxisAligned()) {
			if (PolygonClipper.clipRect(targetRect, sourceRect, clipRegion)) {
				spriteBatch.drawQuad(renderState, targetRect, sourceRect,
						material);
			}
		} else {
			ArrayList<RectF> poly = PolygonClipper.clipPolygon(clipRegion,
					targetRect, sourceRect);
			if (poly != null) {
				meshBatch.drawPolygon(renderState, poly, material);
			}
		}
		// Returns the two RectFs obtained above.
		RectF.recycleMany(2);
	}

	@Override
	public void drawImage(BitmapImage image, int x, int y,
			ColorTransformation transform) {
	}

	@Override
	public void drawBitmap(BitmapImage image, Rect src,
			android.graphics.RectF dst, Paint paint) {
		if (image == null) {
			return;
		}
		ClipRegion clipRegion = currentMatrix();
		// Truncated to ints only for the cull test; drawing uses the float rectangle.
		int dstInt[] = new int[4];
		dstInt[0] = (int) dst.left;
		dstInt[1] = (int) dst.top;
		dstInt[2] = (int) dst.right;
		dstInt[3] = (int) dst.bottom;
		if (!clipRegion.intersects(dstInt[0], dstInt[1], dstInt[2], dstInt[3])) {
			return;
		}
		GlTexture glTexture = (GlTexture) image;

		Material material = Material.create(paint.getColor(), glTexture, null,
				paint.getAlpha());
		RectF sourceRect = RectF.obtain(src.left, src.top, src.right,
				src.bottom);
		RectF targetRect = RectF.obtain(dst);
		boolean repeatX = image.owner != null ? image.owner.c : false;
		boolean repeatY = image.owner != null ? image.owner.d : false;
		normalizeRect(glTexture, sourceRect, repeatX, repeatY);

		if (clipRegion.isAxisAligned()) {
			if (PolygonClipper.clipRect(targetRect, sourceRect, clipRegion)) {
				spriteBatch.drawQuad(renderState, targetRect, sourceRect,
						material);
			}
		} else {
			ArrayList<RectF> poly = PolygonClipper.clipPolygon(clipRegion,
					targetRect, sourceRect);
			if (poly != null) {
				meshBatch.drawPolygon(renderState, poly, material);
			}
		}
		RectF.recycleMany(2);
	}

	@Override
	public void setTarget(Object target) {
		// A non-null target overwrites the current clip level; null pops one clip level.
		assert (target == null || target instanceof ClipRegion);
		if (target != null) {
			currentMatrix().set((ClipRegion) target);
		} else {
			popMatrix();
		}
	}

	/**
	 * Multiplies the GL matrix and moves the clip by its inverse, keeping the clip in the new
	 * local coordinates.
	 */
	public void setTransform(double[] values) {
		release();
		toMatrix(values, transformMatrix);
		renderState.multiplyMatrix(transformMatrix);
		Matrix.invertM(inverseMatrix, 0, transformMatrix, 0);
		currentMatrix().transform(inverseMatrix);
	}

	void toMatrix(double[] values, float[] matrix) {
		if (values == null)
			return;
		// Four values fill the 2x2 part. Six also fill the translation: {2, 0, 0, 2, 10, 20}
		// scales by 2 and moves by (10, 20). Other lengths leave identity, and null leaves the
		// matrix untouched.
		Matrix.setIdentityM(matrix, 0);
		if (values.length == 4) { // m00,m10,m01,m11
			matrix[0] = (float) values[0];
			matrix[1] = (float) values[1];
			matrix[4] = (float) values[2];
			matrix[5] = (float) values[3];
		} else if (values.length == 6) {
			matrix[0] = (float) values[0];
			matrix[1] = (float) values[1];
			matrix[4] = (float) values[2];
			matrix[5] = (float) values[3];
			matrix[12] = (float) values[4];
			matrix[13] = (float) values[5];
		}
	}

	/*
	 * ************************* Mesh
	 * ************************************
	 */
	public void drawMesh(float[] x, float[] y, int color) {
		// Untextured and fully opaque, with color as the material color.
		Material material = Material.create(color, null, null, 255);
		meshBatch.drawPolygon(renderState, x, y, material);
	}

	/************************* Mesh with color transformation ***********************************/
	public void drawMeshTextured(float[] x, float[] y,
			ColorTransformation transform, int pattern, int alpha, float[] color) {
		// The pattern argument is used as the material color and alpha as its opacity; per-vertex
		// colors go to the batch separately.
		Material material = Material.create(pattern, null, transform, alpha);
		meshBatch.drawPolygon(renderState, x, y, color, material);
	}

	@Override
	public SharedMatrix convertState(SharedMatrix state) {
		// The reverse of setState's mapping; entries 6 and 7 are zero and entry 8 takes
		// matrix[15].
		float[] matrix = renderState.getMatrix();
		affineValues[0] = matrix[0];
		affineValues[1] = matrix[4];
		affineValues[2] = matrix[12];
		affineValues[3] = matrix[1];
		affineValues[4] = matrix[5];
		affineValues[5] = matrix[13];
		affineValues[6] = 0;
		affineValues[7] = 0;
		affineValues[8] = matrix[15];
		state.setValues(affineValues);
		return state;
	}

	@Override
	public void flush() {
	}

	@Override
	public void translateBy(double x, double y) {
		release();
		renderState.translate((float) x, (float) y, 0);
		// The clip moves the opposite way, so a clip at 50 lies at 40 after translateBy(10, 0).
		currentMatrix().translate((float) -x, (float) -y);
	}

	public void setViewport(int x, int y, int width, int height) {
		GLES20.glViewport(x, y, width, height);
	}

	/**
	 * Scratch arrays reused by each conversion call.
	 */
	float[] glMatrix = new float[16];
	float[] affineValues = new float[9];
	float[] inverseMatrix = new float[16];
	float[] transformMatrix = new float[16];

	@Override
	public boolean isReady() {
		return false;
	}

	@Override
	public boolean isValid() {
		// Valid while the current clip is not empty.
		return !currentMatrix().isEmpty();
	}

	/**
	 * Clears to opaque black and resets the GL matrix and the current clip level only; stackDepth
	 * is left as is, so layers must be balanced within each frame.
	 */
	public void beginFrame() {
		clear(0.0f, 0.0f, 0.0f, 1.0f);
		renderState.loadIdentity();
		currentMatrix().clear();
	}

	public void flushBatch() {
		spriteBatch.flush(renderState);
	}

	public void pushLayer() {
		// No flush is needed here, since pushing copies the matrix without changing it; popLayer
		// flushes before restoring.
		renderState.pushMatrix();
		pushMatrix();
	}

	public void popLayer() {
		release();
		renderState.popMatrix();
		popMatrix();
	}

	/**
	 * Size of the clip stack; reaching it in pushMatrix throws.
	 */
	private static final int MAX_STACK_DEPTH = 128;

}
