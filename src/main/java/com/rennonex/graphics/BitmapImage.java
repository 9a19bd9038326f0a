/*
 * Wraps an Android Bitmap that can be created blank or wrapped, filled or read as int pixel
 * arrays, scaled in place, and drawn on through a CanvasGraphics target. All methods share the
 * bitmap field. recycle and scale replace it, so a Bitmap taken from getBitmap earlier is recycled
 * afterwards. After recycle the size getters return -1.
 */
package com.rennonex.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.rennonex.android.base.GameLog;
import com.rennonex.android.base.ImageInfo;
import com.rennonex.android.renderer.canvas.CanvasGraphics;

/**
 * <p>
 * Wraps a mutable bitmap; creation is retried once after running out of memory.
 * </p>
 * 
 */
public class BitmapImage {

	public BitmapImage( int w, int h )
	{
		int tries = 0;
		try
		{
			bitmap = Bitmap.createBitmap( w, h, Bitmap.Config.ARGB_8888 );
		} catch ( OutOfMemoryError err ) {
			// On the first OutOfMemoryError it collects garbage and sleeps one second, twice,
			// swallowing interrupts. It then logs and tries once more, and a second error leaves
			// the constructor uncaught.
			while (tries<2)
			{
				System.gc();
				try
				{
					Thread.sleep( 1000 );
				} catch ( InterruptedException e1 ) {
					
				}
				
				tries++;
			}
			GameLog.logVerbose( "ERROR> Failed creating an image of size "+w+"x"+h+". Trying again" );
			bitmap = Bitmap.createBitmap( w, h, Bitmap.Config.ARGB_8888 );
		}
	}

	public BitmapImage( Bitmap bitmap )
	{
		this.bitmap = bitmap;

	}

	public void recycle()
	{
		if ( bitmap != null )
		{
			bitmap.recycle();
			bitmap = null;
		}
	}

	public void setPixels( int x, int y, int width, int height, int[] buf,
			int bufIdx, int scanlen )
	{

		// Android's setPixels rejects a stride smaller than the width, so such input is copied one
		// row at a time. Each row reads width values starting at bufIdx + line*scanlen; for
		// example, with width 10 and scanlen 8, row 2 starts at bufIdx+16.
		if ( scanlen < width )
		{
			for ( int line = 0; line < height; line++ )
			{
				bitmap.setPixels( buf, bufIdx + line * scanlen, width, x, y + line, width, 1 );
			}
		} else
		{
			bitmap.setPixels( buf, bufIdx, scanlen, x, y, width, height );
		}
	}

	public void scale( int width, int height, boolean filter )
	{
		GameLog.logVerbose( "w " + width + "h " + height + "filter " + filter );
		if ( bitmap != null )
		{
			// The old bitmap is recycled only after the scaled copy exists, so a failed scale
			// leaves this image intact.
			Bitmap scaled = Bitmap.createScaledBitmap( bitmap, width, height,
					filter );
			bitmap.recycle();
			bitmap = scaled;
		}
	}

	public int getHeightFor( Object object )
	{
    return getHeight();
	}

	public void getPixels( int x, int y, int width, int height, int[] pixels,
			int offset, int stride )
	{
		bitmap.getPixels( pixels, offset, stride, x, y, width, height );
	}

	public int getWidthFor( Object object )
	{
	  return getWidth();
	}

	public ImageInfo owner;
	public int getWidth()
	{
	  if ( owner != null )
	  {
	  }
    return bitmap != null ? bitmap.getWidth() : -1;
	}

	public int getHeight()
	{
	  if ( owner != null )
	  {
	  }
    return bitmap != null ? bitmap.getHeight() : -1;
	}

	public Bitmap getBitmap()
	{
		return bitmap;
	}

	protected Bitmap bitmap;

  /**
   * A Canvas needs a mutable bitmap. The size constructor gives one, but a wrapped Bitmap may not
   * be mutable.
   */
  public RenderTarget createRenderer()
  {
    Canvas c = new Canvas( bitmap );
    CanvasGraphics output = new CanvasGraphics();
    output.setCanvas( c );
    return output;
  }
}
