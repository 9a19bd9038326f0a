/*
 * Always picks OpenGL ES 2.0 as the render mode.
 */
package com.rennonex.android.main;

import com.rennonex.android.renderer.RenderMode;

public class RendererConfig {

	public static RenderMode getRendererType() {
		return RenderMode.OPENGL_ES2_0;
	}

}
