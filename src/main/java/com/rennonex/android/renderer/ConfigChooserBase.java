/*
 * EGL config chooser that first asks EglUtil for a config with the preferred RGB sizes and, if
 * none is found, retries with the minimum RGB sizes. Alpha, depth and stencil are the same in both
 * tries. The constructor also hands the minimum sizes to the superclass as an EGL attribute list.
 */
package com.rennonex.android.renderer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

class ConfigChooserBase extends ConfigChooser {
	protected int red;
	protected int green;
	protected int blue;
	protected int alpha;
	protected int depth;
	protected int stencil;
	
	protected int preferredRed;
	protected int preferredGreen;
	protected int preferredBlue;
	
	private int[] tmpValue = new int[1];
	
	public ConfigChooserBase(int red, int green, int blue, int alpha, int depth, int stencil, int preferredRed, int preferredGreen, int preferredBlue) {
		// EGL attribute lists are key/value pairs and must end with EGL_NONE.
		super(new int[] { 
				EGL10.EGL_RED_SIZE, red,
                EGL10.EGL_GREEN_SIZE, green,
                EGL10.EGL_BLUE_SIZE, blue,
                EGL10.EGL_ALPHA_SIZE, alpha,
                EGL10.EGL_DEPTH_SIZE, depth,
                EGL10.EGL_STENCIL_SIZE, stencil,
                EGL10.EGL_NONE });
		
		
			this.red = red;
			this.green = green;
			this.blue = blue;
			this.alpha = alpha;
			this.depth = depth;
			this.stencil = stencil;
		
			this.preferredRed = preferredRed;
			this.preferredGreen = preferredGreen;
			this.preferredBlue = preferredBlue;

	}

	@Override
	public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display, EGLConfig[] configs) {
		EGLConfig result = 
				com.rennonex.android.renderer.ogles20.EglUtil.chooseConfig(egl, display, configs, preferredRed, preferredGreen, preferredBlue, depth, stencil, alpha);
		
		// A null result from the preferred sizes triggers the fallback; the result is still null
		// if neither try matches.
		if(result == null) {
			result = com.rennonex.android.renderer.ogles20.EglUtil.chooseConfig(egl, display, configs, red, green, blue, depth, stencil, alpha);
		}
		
		return result;
	}
}
