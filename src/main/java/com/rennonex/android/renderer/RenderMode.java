package com.rennonex.android.renderer;

/**
 * Selects the drawing backend; each constant documents its path.
 */
public enum RenderMode
{
	/** render game by using a canvas to draw bitmaps */
	CANVAS,
	
	/** render game by using OpenGL ES 2.0 */
	OPENGL_ES2_0;
}
