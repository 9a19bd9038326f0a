/*
 * Runnable that TextureLoader.uploadBitmap queues onto the GL thread for an asynchronous upload.
 * It copies the bitmap into the texture, then recycles the bitmap only if asked to.
 */
package com.rennonex.android.renderer.ogles20;

import android.graphics.Bitmap;

class BitmapUploadTask implements Runnable {

	final TextureLoader loader;
	final GlTexture texture;
	final Bitmap bitmap;
	final boolean recycleAfterUpload;

	BitmapUploadTask(TextureLoader loader, GlTexture texture, Bitmap bitmap, boolean recycleAfterUpload) {
		this.loader = loader;
		this.texture = texture;
		this.bitmap = bitmap;
		this.recycleAfterUpload = recycleAfterUpload;
	}

	@Override
	public void run() {
		texture.uploadBitmap(bitmap);
		// Recycling happens only after the upload, because the texture copy reads the bitmap's
		// pixels.
		if (recycleAfterUpload) {
			bitmap.recycle();
		}
	}
}
