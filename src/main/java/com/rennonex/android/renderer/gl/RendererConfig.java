/*
 * A GLSurfaceView subclass that exposes a maximum texture size and supported texture formats
 * through read-only getters.
 */
package com.rennonex.android.renderer.gl;

import android.opengl.GLSurfaceView;

public class RendererConfig extends GLSurfaceView
{
	private int maxTextureSize;
	private int supportedTextureFormats;
	
	public int getMaxTextureSize() { return maxTextureSize; }
	public int getSupportedTextureFormats() { return supportedTextureFormats; }
	
	protected RendererConfig() 
	{ 
		super(null);
	}
}
