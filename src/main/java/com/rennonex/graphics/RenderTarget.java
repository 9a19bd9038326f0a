package com.rennonex.graphics;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.rennonex.graphics2.SharedMatrix;
import com.rennonex.ui.widget.ColorTransformation;

/**
 * Adds surface creation, readiness checks, matrix state and bitmap drawing to path drawing.
 */
public abstract class RenderTarget extends PathRenderer {

	public abstract void setTarget( Object target );

	public abstract Object createSurface( int x, int y, int width, int height );


	/**
	 * The default release does nothing, so subclasses without resources need not override it.
	 */
	public void release()
	{

	}


	/**
	 * Moves the origin of what follows by (x, y); translateBy does this on every target.
	 */
	public void translate(double x, double y)
	{
		translateBy(x, y);
	}


	/**
	 * Scales what follows by (x, y); scaleBy does this on every target.
	 */
	public void scale(double x, double y)
	{
		scaleBy(x, y);
	}


	/**
	 * Limits drawing to the region: it replaces the clip when replace is true, else narrows it.
	 */
	public void setDirtyRect(Rectangle region, boolean replace)
	{
		clipRect(region, replace);
	}


	/**
	 * Only targets that keep their pixels between frames can redraw just the changed regions.
	 */
	public boolean supportsDirtyRects()
	{
		return false;
	}


	/**
	 * A target without a viewport of its own (a canvas) ignores this.
	 */
	public void setViewport(int x, int y, int width, int height)
	{

	}


	public void setViewport(int x, int y, int width, int height, boolean fullFrame)
	{
		setViewport(x, y, width, height);
	}


	public abstract boolean isReady();

	public abstract boolean isValid();


	public abstract SharedMatrix convertState( SharedMatrix state );


	public abstract void setState( SharedMatrix matrix );

	public abstract void flush();

	public abstract void drawImage(BitmapImage image, int x, int y, ColorTransformation transform);


	
	public abstract void drawBitmap( BitmapImage image, Rect src, RectF dest, Paint paint );
}
