/*
 * Maps GraphicsRenderer drawing calls onto Ogles20Renderer, which every method casts its target
 * to. Image draws convert asset pixel coordinates into texture pixels and go to drawBitmapRegion.
 * Polygons are triangulated into MeshData that callers get back and can pass in again. Text goes
 * to TextureRenderer. Transformed draws are wrapped in pushLayer and popLayer so their
 * translation, matrix and clip do not outlast the call.
 */
package com.rennonex.android.renderer.ogles20;

import android.graphics.Paint;
import android.graphics.Rect;

import com.rennonex.android.renderer.canvas.PaintPool;
import com.rennonex.geom.Point2D;
import com.rennonex.geom.Triangulator;
import com.rennonex.graphics.RenderTarget;
import com.rennonex.graphics.RgbColor;
import com.rennonex.graphics.TextMeasurer;
import com.rennonex.graphics2.SharedMatrix;
import com.rennonex.ui.widget.ClippedImage;
import com.rennonex.ui.widget.ColorTransformation;
import com.rennonex.ui.widget.EmptyListener;
import com.rennonex.ui.widget.GraphicsRenderer;
import com.rennonex.ui.widget.ImageAsset;

public class Ogles20Drawer extends GraphicsRenderer {
	private Paint textPaint = getSharedPaint();
	private TextureRenderer textureRenderer = new TextureRenderer();

	/**
	 * Returns the pixel array itself as the bitmap object; no GL texture is made here.
	 */
	@Override
	public Object createBitmap(int[] rgba, int quality) {
		return rgba;
	}

	@Override
	public void release() {
		super.release();
		GlStateManager.release();
		this.textureRenderer.clearCache();
	}

	@Override
	public void endFrame(RenderTarget renderer) {
	}

	@Override
	public void drawGradient(RenderTarget renderer, double x1, double y1,
			double x2, double y2, SharedMatrix matrix) {
		renderer.convertState(matrix);
		renderer.translateBy(x2, y2);
		renderer.scaleBy(x1, y1);
	}

	/**
	 * Returns the listener it was given unchanged, including on the early return for a missing
	 * image or non-positive alpha.
	 */
	@Override
	public EmptyListener drawScaledImage(RenderTarget r, EmptyListener l,
			ImageAsset img, int px, int py, int x, int y, int w, int h,
			double[] jtransform, double tx, double ty,
			ColorTransformation xform, int alpha) {
		if (img == null || img.image == null || alpha <= 0)
			return l;
		Ogles20Renderer renderer = (Ogles20Renderer) r;
		// save state and translate to tx/ty
		renderer.pushLayer();
		// Order matters: move to (tx, ty), apply the matrix, then shift by the pivot so that image
		// point (px, py) lands at (tx, ty). With px = 10, tx = 100, image x 10 is drawn at 100.
		renderer.translateBy((float) tx, (float) ty);
		if (jtransform != null)
			renderer.setTransform(jtransform);
		// move pivot point to 0/0
		renderer.translateBy(-px, -py);
		// The source rectangle doubles as the destination, and alpha becomes the pattern argument.
		drawImageRegion(r, img, x, y, w, h, x, y, w, h, xform, null, alpha);
		renderer.popLayer();
		return l;
	}

	@Override
	public void drawImageRegion(RenderTarget renderer, ImageAsset img, int dX,
			int dY, int dW, int dH, int sX, int sY, int sW, int sH,
			ColorTransformation ctA, ColorTransformation ctB, int pattern) {
		// pattern is the draw alpha, written into the paint's alpha byte below.
		if ((img == null) || (pattern <= 0))
			return;

		Ogles20Renderer ogles20Renderer = (Ogles20Renderer) renderer;
		if (ogles20Renderer == null) {
			return;
		}

		ImageAsset asset = img;
		ClippedImage clip = null;
		// A clipped image draws from its source asset, offset by the clip bounds.
		if (img instanceof ClippedImage) {
			clip = (ClippedImage) img;
			asset = clip.getSource();
		}
		if (asset == null || asset.image == null)
			return;
		// scale the source rectangle from asset pixels to texture pixels
		int uvSrcWidth = asset.getPixelWidth();
		int uvSrcHeight = asset.getPixelHeight();
		int uvDstWidth = asset.image.getWidth();
		int uvDstHeight = asset.image.getHeight();
		// Integer scaling from asset pixels to texture pixels: an asset 100 wide on a texture 128
		// wide maps sX = 50 to 50 * 128 / 100 = 64.
		sX = sX * uvDstWidth / uvSrcWidth;
		sY = sY * uvDstHeight / uvSrcHeight;
		sW = sW * uvDstWidth / uvSrcWidth;
		sH = sH * uvDstHeight / uvSrcHeight;
		// if clipped, add clip rectangle to sX, sY.
		if (clip != null) {
			Rect clipRect = clip.getBounds();
			// The clip offsets are added after scaling, so they are taken as texture pixels.
			sX += clipRect.left;
			sY += clipRect.top;
		}
		// Checked again after scaling because truncation can reach zero: sW = 1 with a 128/300
		// ratio becomes 0.
		if ((pattern <= 0) || (dW <= 0) || (dH <= 0) || (sW <= 0)
				|| (sH <= 0))
			return;

		// create a paint object and set alpha mask
		Paint paint = PaintPool.obtain();
		// White with the pattern as alpha: pattern 128 gives 0x80FFFFFF.
		paint.setColor((pattern << 24) | 0xffffff);
		// transform/combine color transformations
		ColorTransformation transform = ctA != null ? ctA : ctB;
		if (ctA != null && ctB != null)
			transform = ctA.combine(ctB);
		ogles20Renderer.drawBitmapRegion(asset.image, dX, dY, dX + dW, dY
				+ dH, sX, sY, sX + sW, sY + sH, transform, paint);
		PaintPool.recycle();
	}

	@Override
	public void drawBuffer(RenderTarget target, Object source) {
		// The source must be a SharedMatrix; it is loaded as the renderer's current matrix.
		SharedMatrix state = (SharedMatrix) source;
		target.setState(state);
	}

	@Override
	public void drawBufferAt(RenderTarget target, Object source, RgbColor color,
			int dx, int sx, int sy, double[] m, int opacity) {
		int[] src = (int[]) source;
		int s0 = 0;
		// Treats the source as x, y pairs and joins consecutive points, shifted by (sx, sy): six
		// ints, three points, two lines. Fewer than two points draws nothing.
		for (int i = 0, n = src.length / 2 - 1; i < n; i++, s0 += 2) {
			((Ogles20Renderer) target).drawLine(src[s0] + sx, src[s0 + 1]
					+ sy, src[s0 + 2] + sx, src[s0 + 3] + sy, color.argb);
		}
	}

	@Override
	public void drawStringAt(RenderTarget renderer, String text, int x, int y,
			int width, int height, TextMeasurer textMeasurer, RgbColor color,
			int pattern, boolean antialias, int hAlign, RgbColor shadow) {
		// Non-positive pattern (alpha) draws nothing; scale is the inherited field.
		if (pattern > 0) {
			textureRenderer.drawText(renderer, text, x, y, width, height,
					textMeasurer, color, pattern, antialias, hAlign, shadow,
					scale, textPaint);
		}
	}

	@Override
	public void drawStringAlong(RenderTarget renderer, String text, int px,
			int py, double[] jtransform, double tx, double ty,
			TextMeasurer normalFont, RgbColor color, int opacity) {
		if (opacity <= 0)
			return;

		Ogles20Renderer ogles20Renderer = (Ogles20Renderer)renderer;
		ogles20Renderer.pushLayer();
		ogles20Renderer.translateBy((float) tx, (float) ty);
		if (jtransform != null)
			ogles20Renderer.setTransform(jtransform);
		// Drawn at (-px, -py) inside the layer, so the pivot lands at (tx, ty) as in
		// drawScaledImage.
		drawStringAt(renderer, text, -px, -py, -1, 0, normalFont, color,
				opacity, true, 0, RgbColor.WHITE);
		ogles20Renderer.popLayer();
	}

	/**
	 * A new mesh is built only when none is passed in. The returned mesh lets callers skip
	 * triangulation next time, though then d is ignored. A single color becomes the material
	 * color, with -1 otherwise, and pattern is its alpha.
	 */
	@Override
	public EmptyListener drawTexturedPolygon(RenderTarget r, EmptyListener l,
			double[] d, RgbColor[] c, double[] uv, double tx, double ty,
			double[] jtransform, ColorTransformation xform, int pattern) {
		if (pattern <= 0)
			return l;

		EmptyListener m = l;

		if (m == null) {
			// create a mesh for the polygon points in d
			int vCount = d.length / 2;
			Point2D[] vertices = new Point2D[vCount];
			for (int i = 0; i < vCount; i++)
				vertices[i] = new Point2D(d[i * 2], d[i * 2 + 1]);
			// Indices point into vertices and are expanded below, so xArray and yArray hold one
			// entry per index and repeat shared vertices.
			short[] indices = Triangulator.triangulate(vertices);
			int count = indices.length;
			float[] xArray = new float[count];
			float[] yArray = new float[count];
			for (int i = 0; i < count; i++) {
				Point2D p = vertices[indices[i]];
				xArray[i] = (float) p.x;
				yArray[i] = (float) p.y;
			}
			float[] colorsRGBA = null;
			if (c != null) {
				int n = c.length;
				colorsRGBA = new float[4 * n];
				int k = 0;
				for (int i = 0; i < c.length; i++) {
					// Bytes are stored from high to low: 0xFF336699 gives 1.0, 0.2, 0.4, 0.6.
					int abgr = c[i].argb;
					colorsRGBA[k++] = ((abgr >> 24) & 0xFF) / 255f;
					colorsRGBA[k++] = ((abgr >> 16) & 0xFF) / 255f;
					colorsRGBA[k++] = ((abgr >> 8) & 0xFF) / 255f;
					colorsRGBA[k++] = (abgr & 0xFF) / 255f;
				}
			}
			m = new MeshData(xArray, yArray, colorsRGBA);
		}
		Ogles20Renderer renderer = (Ogles20Renderer) r;
		renderer.pushLayer();
		renderer.translateBy((float) tx, (float) ty);
		if (jtransform != null)
			renderer.setTransform(jtransform);
		// a single color is used as material color, otherwise none (-1)
		int ctv = (c != null && c.length == 1) ? c[0].argb : -1;
		((Ogles20Renderer) r).drawMeshTextured(((MeshData) m).xCoords,
				((MeshData) m).yCoords, xform, ctv, pattern, ((MeshData) m).colors);
		renderer.popLayer();
		return m;
	}

	@Override
	public EmptyListener drawTexturedPolygonBlended(RenderTarget renderer,
			EmptyListener l, double[] d, RgbColor[] c, double[] uv, double tx,
			double ty, double[] jtransform, ColorTransformation xform,
			int pattern) {
		if (pattern <= 0)
			return l;
		// The (tx, ty) offset is added into the coordinates instead of a layer, and only c[0] is
		// used, so c must hold at least one color.
		int vCount = d.length / 2;
		float[] x = new float[vCount];
		float[] y = new float[vCount];

		for (int i = 0; i < vCount; i++) {
			x[i] = (float) (d[2 * i] + tx);
			y[i] = (float) (d[2 * i + 1] + ty);
		}
		((Ogles20Renderer) renderer).drawMesh(x, y, c[0].argb);
		return l;
	}

}
