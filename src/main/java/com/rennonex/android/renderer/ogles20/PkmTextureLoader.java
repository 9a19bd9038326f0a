package com.rennonex.android.renderer.ogles20;

import android.graphics.Bitmap;

import com.rennonex.android.base.FileFactory;
import com.rennonex.android.base.gfx.animation.AtlasAnimation;
import com.rennonex.android.renderer.RendererFactory;
import com.rennonex.graphics.BitmapImage;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Loads atlas animation frames as GL textures. A frame is read from a .pkm ETC1 file when one
 * exists, with an optional "_alpha" companion for alpha. Otherwise decodeFrame produces a bitmap,
 * which createFrame uploads synchronously. One direct buffer, pkmBuffer, is reused for all PKM
 * reads and reallocated whenever a file needs a different data size.
 */
public class PkmTextureLoader extends AtlasAnimation {
	private String[] extensions = new String[] { "pkm" };
	private ByteBuffer pkmBuffer;

	/**
	 * readPkmData requires a buffer whose capacity equals the encoded size exactly, so the buffer
	 * is replaced whenever the size differs. An invalid header gives size 0.
	 */
	private void ensureBuffer(ByteBuffer header) {
		int dataSize = TextureLoader.getPkmDataSize(header);
		if (pkmBuffer == null || pkmBuffer.capacity() != dataSize) {
			pkmBuffer = ByteBuffer.allocateDirect(dataSize);
		}
	}

	@Override
	protected BitmapImage createFrame(Bitmap bitmap) {
		// The bitmap is recycled after upload only when bitmaps are not reused. A null texture
		// makes uploadBitmap create a new one.
		boolean recycle = !canReuseBitmaps;
		return ((TextureLoader)RendererFactory.getRenderer()).uploadBitmap(null, bitmap, recycle, false);
	}

	/**
	 * The color and alpha files share pkmBuffer. This is only possible because both uploads are
	 * synchronous, so the color data has been consumed before the alpha read overwrites it.
	 */
	@Override
	protected void loadFrame(int folderIndex, int frame) {
		String fileName = findImagePath(null, folderIndex, frame, extensions);
		String alphaFileName = findImagePath("_alpha", folderIndex, frame, extensions);

		// If no PKM file is found, the frame falls back to the bitmap decode path.
		if (fileName == null) {
			decodeFrame(folderIndex, frame);
		} else {
			int pos = fileName.lastIndexOf('.');
			if (pos == -1) return;
			String extension = fileName.substring(pos + 1);
			if (extension.equals("pkm")) {
				TextureLoader loader = (TextureLoader)RendererFactory.getRenderer();
				try (InputStream in = FileFactory.openStream(fileName, false)) {
					ByteBuffer header = loader.readPkmHeader(in);
					ensureBuffer(header);
					ByteBuffer data = loader.readPkmData(in, header, pkmBuffer);
					GlTexture colorTexture = loader.uploadPkmTexture(new GlTexture(), header, data, false);
					if (alphaFileName != null) {
						try (InputStream alphaIn = FileFactory.openStream(alphaFileName, false)) {
							header = loader.readPkmHeader(alphaIn);
							ensureBuffer(header);
							data = loader.readPkmData(alphaIn, header, pkmBuffer);
							colorTexture = loader.uploadPkmData(colorTexture, header, data, false);
						}
					}
					frames[frame] = colorTexture;
					pkmBuffer = data;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void releaseFrame(int frame) {
		super.releaseFrame(frame);
		// GL textures are freed explicitly only when bitmaps are reused, matching the recycle
		// choice in createFrame.
		if (canReuseBitmaps) ((GlTexture)frames[frame]).releaseTextures();
	}
}
