/*
 * Text renderer for the GLES 2.0 backend: text bitmaps are uploaded through the current renderer,
 * cast to TextureLoader.
 */
package com.rennonex.android.renderer.ogles20;

import android.graphics.Bitmap;
import android.graphics.Paint;

import com.rennonex.android.renderer.RendererFactory;
import com.rennonex.android.renderer.TextRenderer;
import com.rennonex.graphics.BitmapImage;

public class TextureRenderer extends TextRenderer {
	@Override
	protected BitmapImage wrapBitmap(Bitmap result) {
		BitmapImage bitmap = ((TextureLoader) RendererFactory.getRenderer()).uploadBitmap(null, result, true, false);
		return bitmap;
	}

	@Override
	protected void applyPaint(Paint paint, int color, int transparency) {
		paint.setColor(color);
		// Alpha is set after color because setColor also replaces the paint's alpha.
		paint.setAlpha(transparency);
	}
}
