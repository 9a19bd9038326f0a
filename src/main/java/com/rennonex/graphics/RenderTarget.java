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


	public abstract boolean isReady();

	public abstract boolean isValid();


	public abstract SharedMatrix convertState( SharedMatrix state );


	public abstract void setState( SharedMatrix matrix );

	public abstract void flush();

	public abstract void drawImage(BitmapImage image, int x, int y, ColorTransformation transform);


	
	public abstract void drawBitmap( BitmapImage image, Rect src, RectF dest, Paint paint );
}
