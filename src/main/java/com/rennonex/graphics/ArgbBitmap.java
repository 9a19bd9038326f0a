/*
 * Creates a blank bitmap image of the given size through BitmapImage, which always uses ARGB_8888.
 */
package com.rennonex.graphics;

import android.graphics.Bitmap;

public class ArgbBitmap extends BitmapImage
{
  public static final Bitmap.Config ARGB_8888_CONFIG = Bitmap.Config.ARGB_8888;

  public ArgbBitmap( int width, int height, Bitmap.Config config )
  {
    super( width, height );
  }
}
