package com.rennonex.android.renderer.ogles20;

import java.io.InputStream;

/**
 * Runnable queued by loadAtiFile onto the GL thread. When run, it reads the stream into the
 * texture through loadPvr.
 */
class StreamUploadTask implements Runnable {

	final TextureLoader loader;
	final GlTexture texture;
	final InputStream stream;

	StreamUploadTask(TextureLoader loader, GlTexture texture, InputStream stream) {
		this.loader = loader;
		this.texture = texture;
		this.stream = stream;
	}

	@Override
	public void run() {
		texture.loadPvr(stream);
	}

}
