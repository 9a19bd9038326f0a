/*
 * Runnable that TextureLoader.uploadPkmData queues onto the GL thread. It adds ETC1 alpha data to
 * an existing texture, and skips the upload if header or data is null.
 */
package com.rennonex.android.renderer.ogles20;

import java.nio.ByteBuffer;

class ByteBufferUploadTask implements Runnable {

	final TextureLoader loader;
	final ByteBuffer header;
	final ByteBuffer data;
	final GlTexture texture;

	ByteBufferUploadTask(TextureLoader loader, ByteBuffer header, ByteBuffer data, GlTexture texture) {
		this.loader = loader;
		this.header = header;
		this.data = data;
		this.texture = texture;
	}

	@Override
	public void run() {
		if (header != null && data != null)
		texture.uploadEtc1Alpha(header, data);
	}
}
