/*
 * Turns image files into GlTextures. Bitmaps come from png, jpg and gif files, ati files go
 * through loadPvr, and PKM ETC1 color and alpha data is read for PkmTextureLoader. For
 * asynchronous loads an empty texture is returned at once, and a Runnable is queued on the
 * GLSurfaceView so that the upload runs on the GL thread. setGlView must therefore be called
 * before any asynchronous load.
 */
package com.rennonex.android.renderer.ogles20;

import android.graphics.Bitmap;
import android.opengl.ETC1;
import android.opengl.GLSurfaceView;

import com.rennonex.android.base.BitmapLoader;
import com.rennonex.android.base.FileFactory;
import com.rennonex.android.base.GameConfig;
import com.rennonex.android.base.gfx.animation.AtlasAnimation;
import com.rennonex.android.renderer.ImageRenderer;
import com.rennonex.graphics.BitmapImage;
import com.rennonex.ui.widget.GraphicsRenderer;
import com.rennonex.ui.widget.ResourceProvider;
import com.rennonex.ui.widget.TaskScheduler;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TextureLoader implements ImageRenderer {
	private GLSurfaceView glView;

	/**
	 * Returns the byte size of the ETC1 payload for the header's width and height, or 0 if the
	 * header is not a valid PKM header.
	 */
	public static int getPkmDataSize(ByteBuffer header) {
		return (ETC1.isValid(header)) ?
			ETC1.getEncodedDataSize(ETC1.getWidth(header), ETC1.getHeight(header)) :
			0;
	}

	private GlTexture loadAtiFile(String filename, boolean async) throws IOException {
		InputStream in = FileFactory.openStream(filename, false);
		GlTexture texture = new GlTexture();
		// In async mode the open stream is handed to the task, which reads it later on the GL
		// thread.
		if (async) {
			glView.queueEvent(new StreamUploadTask(this, texture, in));
		} else {
			texture.loadPvr(in);
		}
		return texture;
	}
	
	private GlTexture loadTextureFile(String filename, int maxWidth, int maxHeight, boolean async) {
		if(filename == null){
			throw new NullPointerException("Filename while loading texture is null");
		}
		GlTexture result = null;
		int pos = filename.lastIndexOf('.');
		// A name without a dot yields null.
		if (pos == -1) return result;
		String extension = filename.substring(pos + 1);

		// HACK: Force gif's to be png's
		if("gif".equals(extension)){
			// Only the file name is changed. extension still reads "gif", so the bitmap branch
			// below is taken, e.g. "a.gif" loads "a.png".
			filename = filename.substring(0, pos + 1) + "png";
		}

		if (extension.equals("png") || extension.equals("jpg") || extension.equals("gif")) {
			Bitmap b = BitmapLoader.loadSampled(filename, maxWidth, maxHeight);
			// If the sampled decode returns null, control falls through and the method returns
			// null, since the extension is not "ati".
			if (b != null)
				return uploadBitmap(new GlTexture(b.getWidth(), b.getHeight()), b, true, async);
		}
		
		try {
			if (extension.equals("ati")) {
				return loadAtiFile(filename, async);
			}
		} catch (IOException e) { /* ignore, return null */ }

		return result;
	}

	@Override
	public BitmapImage render(String filename, int maxWidth, int maxHeight, boolean sync) {
		// The renderer's sync flag is the inverse of the internal async flag.
		return loadTextureFile(filename, maxWidth, maxHeight, !sync);
	}

	@Override
	public AtlasAnimation createAnimation() {
		return new PkmTextureLoader();
	}

	/**
	 * A null bitmap yields null even if a texture was passed in. Otherwise a null texture is
	 * replaced by a new one, which is returned immediately even when the upload is only queued.
	 */
	public GlTexture uploadBitmap(GlTexture texture, Bitmap b, boolean releaseOnComplete, boolean async) {
		if (b == null) {
			texture = null;
		} else {
			if (texture == null) {
				texture = new GlTexture();
			}
			if (async) {
				glView.queueEvent(new BitmapUploadTask(this, texture, b, releaseOnComplete));
			} else {
				texture.uploadBitmap(b);
				if (releaseOnComplete) b.recycle();
			}
		}
		return texture;
	}

	/**
	 * Adds ETC1 alpha data to the given color texture, either directly or via a queued
	 * ByteBufferUploadTask. color must be non-null on the synchronous path.
	 */
	public GlTexture uploadPkmData(GlTexture color, ByteBuffer header, ByteBuffer data, boolean async) {
		if (async) {
			glView.queueEvent(new ByteBufferUploadTask(this, header, data, color));
		} else {
			if (header != null && data != null) color.uploadEtc1Alpha(header, data);
		}
		return color;
	}
	
	@Override
	public ResourceProvider createResourceLoader(URL resourceURL, String filename, GraphicsRenderer renderer,
                                              TaskScheduler taskScheduler, Object attachment,
                                              GameConfig loadingListener) {
		return new UrlResourceLoader(resourceURL, filename, renderer, taskScheduler, attachment, loadingListener);
	}

	/**
	 * A null stream returns null. The header must arrive in one read of exactly
	 * ETC_PKM_HEADER_SIZE bytes, otherwise an IOException is thrown.
	 */
	public ByteBuffer readPkmHeader(InputStream in) throws IOException {
		ByteBuffer result = null;
		if (in != null) {
			byte[] buffer = new byte[ETC1.ETC_PKM_HEADER_SIZE];
			if (in.read(buffer, 0, buffer.length) != buffer.length) {
				throw new IOException("Unable to read PKM file header.");
			}
			result = ByteBuffer.allocateDirect(buffer.length).order(ByteOrder.nativeOrder());
			// The position is reset to 0 so that ETC1.isValid reads the header from its first
			// byte.
			result.put(buffer, 0, buffer.length).position(0);
			if (!ETC1.isValid(result)) {
				throw new IOException("Not a valid PKM file.");
			}
		}
		return result;
	}

	/**
	 * Fills the caller's buffer with the encoded data. The buffer's capacity must equal the size
	 * computed from the header, which PkmTextureLoader.ensureBuffer provides.
	 */
	public ByteBuffer readPkmData(InputStream in, ByteBuffer header, ByteBuffer data) throws IOException {
		ByteBuffer result = null;
		if (in != null) {
			if (!ETC1.isValid(header)) {
				throw new IOException("Not a valid PKM file.");
			}
			byte[] buffer = new byte[4096];
			int encodedSize = ETC1.getEncodedDataSize(ETC1.getWidth(header), ETC1.getHeight(header));
			if (data == null || data.capacity() != encodedSize) {
				throw new IOException("Capacity of cachedBuffer does not match encodedSize");
			}
			result = data.order(ByteOrder.nativeOrder());
			result.position(0);
			// Reads in chunks of up to 4096 bytes. Short reads continue the loop; end of stream or
			// an exception throws.
			for (int index = 0; index < encodedSize;) {
				// At most 4096 bytes per read. With 10000 bytes, the reads are 4096, 4096 and 1808
				// when every read is full.
				int bytesToRead = Math.min(buffer.length, encodedSize - index);
				int bytesRead;
				try {
					bytesRead = in.read(buffer, 0, bytesToRead);
				} catch (Exception e) {
					// A read failure means the data is incomplete
					throw new IOException("Error reading PKM file.", e);
				}
				if (bytesRead < 0) {
					throw new IOException("Error reading PKM file.");
				}
				result.put(buffer, 0, bytesRead);
				index += bytesRead;
			}
		}
		return result;
	}

	public void setGlView(GLSurfaceView glView) {
		this.glView = glView;
	}
	
	/**
	 * Uploads ETC1 color data into color, either directly or via a queued ByteBufferSetTask. The
	 * same texture is returned in both cases.
	 */
	public GlTexture uploadPkmTexture(GlTexture color, ByteBuffer header, ByteBuffer data, boolean async) {
		if (async) {
			glView.queueEvent(new ByteBufferSetTask(this, header, data, color));
		} else {
			if (header != null && data != null) color.uploadEtc1Color(header, data);
		}
		return color;
	}
}
