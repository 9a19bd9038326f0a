package com.rennonex.android.renderer;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Asks EGL for every OpenGL ES 2.0 config matching the attribute list and lets the subclass pick
 * one of them.
 */
abstract class ConfigChooser implements GLSurfaceView.EGLConfigChooser {
	/** EGL_RENDERABLE_TYPE and EGL_OPENGL_ES2_BIT, which EGL10 does not name */
	private static final int EGL_RENDERABLE_TYPE = 0x3040;
	private static final int EGL_OPENGL_ES2_BIT = 4;

	protected int[] configSpec;

	public ConfigChooser(int[] configSpec) {
		// The list ends with EGL_NONE; the renderable type goes in before it.
		int n = configSpec.length;
		this.configSpec = new int[n + 2];
		System.arraycopy(configSpec, 0, this.configSpec, 0, n - 1);
		this.configSpec[n - 1] = EGL_RENDERABLE_TYPE;
		this.configSpec[n] = EGL_OPENGL_ES2_BIT;
		this.configSpec[n + 1] = EGL10.EGL_NONE;
	}

	@Override
	public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
		int[] count = new int[1];
		if (!egl.eglChooseConfig(display, configSpec, null, 0, count)) {
			throw new IllegalArgumentException("eglChooseConfig failed");
		}
		if (count[0] <= 0) {
			throw new IllegalArgumentException("No configs match configSpec");
		}
		EGLConfig[] configs = new EGLConfig[count[0]];
		if (!egl.eglChooseConfig(display, configSpec, configs, count[0], count)) {
			throw new IllegalArgumentException("eglChooseConfig#2 failed");
		}
		EGLConfig config = chooseConfig(egl, display, configs);
		if (config == null) {
			throw new IllegalArgumentException("No config chosen");
		}
		return config;
	}

	public abstract EGLConfig chooseConfig(EGL10 egl, EGLDisplay display, EGLConfig[] configs);
}
