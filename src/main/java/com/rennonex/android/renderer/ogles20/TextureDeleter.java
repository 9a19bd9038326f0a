/*
 * Runnable that GlStateManager.deleteTexture queues on the GL thread to delete one texture name.
 */
package com.rennonex.android.renderer.ogles20;

import static android.opengl.GLES20.glDeleteTextures;

final class TextureDeleter implements Runnable {
	final int textureName;

	TextureDeleter(int name) {
		textureName = name;
	}

	@Override
	public void run() {
		// generateTexture uses the same one-element array, so both lock it.
		synchronized (GlStateManager.textureNames) {
			GlStateManager.textureNames[0] = textureName;
			glDeleteTextures(1, GlStateManager.textureNames, 0);
		}
	}
}
