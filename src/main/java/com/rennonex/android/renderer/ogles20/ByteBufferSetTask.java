/*
 * Runnable that TextureLoader.uploadPkmTexture queues onto the GL thread. It uploads ETC1 color
 * data into the texture, and does nothing if header or data is null.
 */
package com.rennonex.android.renderer.ogles20;

import java.nio.ByteBuffer;

class ByteBufferSetTask implements Runnable {

	final TextureLoader loader;
	final ByteBuffer header;
	final ByteBuffer data;
	final GlTexture texture;

	ByteBufferSetTask(TextureLoader loader, ByteBuffer header, ByteBuffer data, GlTexture texture) {
		this.loader = loader;
		this.header = header;
		this.data = data;
		this.texture = texture;
	}

	@Override
	public void run() {
		if (header != null && data != null)
		texture.uploadEtc1Color(header, data);
	}
}
