/*
 * Implements RenderTarget on an Android Canvas, forwarding drawing, clipping and transform calls
 * to the canvas that setCanvas last supplied. setCanvas must therefore come before any other call.
 * createSurface saves the clip state and narrows it to a rectangle, and setTarget restores it, so
 * the two are called in pairs. The transform moves as a SharedMatrix: setState installs one, and
 * convertState copies the canvas's current one out.
 */
package com.rennonex.android.renderer.canvas;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

import com.rennonex.graphics.BitmapImage;
import com.rennonex.graphics.RenderTarget;
import com.rennonex.graphics.Rectangle;
import com.rennonex.graphics2.SharedMatrix;
import com.rennonex.ui.widget.ColorTransformation;

public class CanvasGraphics extends RenderTarget {

	private Canvas canvas;
	public Paint fillPaint = new Paint();
	public Paint strokePaint = new Paint();
	private RectF clipRectF = new RectF();
	private Rectangle clipRectTmp = new Rectangle();
	Rect clipBounds = new Rect();
	private Matrix matrix = new Matrix();
	
	@Override
	public Object createSurface(int dox, int doy, int maxx, int maxy) {
		canvas.save(Canvas.CLIP_SAVE_FLAG);
		clipRectF.set(dox, doy, dox + maxx + 0.0001F, doy + maxy + 5e-05F);
		canvas.clipRect(clipRectF, Region.Op.INTERSECT);
		return null;
	}
	

	@Override
	public void scaleBy(double x, double y) {
		canvas.scale((float)x, (float)y);
		
	}

	@Override
	public void clipRect(int ix, int iy, int width, int height, boolean b) {
		clipRectF.set(ix, iy, ix + width + 0.0001F, iy + height + 5e-05F);
		// With true the rectangle replaces the current clip; with false it is intersected with it.
		canvas.clipRect(clipRectF, b ? Region.Op.REPLACE : Region.Op.INTERSECT);
	}


	public void setCanvas(Canvas canvas) {
		this.canvas = canvas;
	}


	@Override
	public void setState(SharedMatrix matrix) {
		canvas.setMatrix(matrix);
		
	}


	@Override
	public void drawImage(BitmapImage img, int x, int y, ColorTransformation trx) {
		// Draws at x, y at the bitmap's own size using strokePaint.
		canvas.drawBitmap(img.getBitmap(), x, y, strokePaint);
		
	}


	@Override
	public void translateBy(double x, double y) {
		canvas.translate((float)x, (float)y);
	}


	@Override
	public boolean isReady() {
		return false;
	}

	public Canvas getCanvas() {
		return canvas;
	}


	@Override
	public void drawBitmap(BitmapImage texture, Rect srcRect, RectF dstRect, Paint paint) {
		canvas.drawBitmap(texture.getBitmap(), srcRect, dstRect, paint);
	}


	@Override
	public boolean isValid() {
		Rect bounds = canvas.getClipBounds();
		return bounds.width() == 0 || bounds.height() == 0;
	}

	@Override
	public void clipRect(Rectangle rect, boolean replace) {
		clipRect(rect.x, rect.y, rect.width, rect.height, replace);
	}	
	
	@Override
	public void flush() {
	}


	@Override
	public void setTarget(Object target) {
		canvas.restore();
	}
	

	@Override
	public SharedMatrix convertState(SharedMatrix obtainMatrx) {
		// The scratch matrix avoids an allocation per call; the caller's object is filled and
		// returned.
		canvas.getMatrix(matrix);
		obtainMatrx.set(matrix);
		return obtainMatrx;
	}

}
