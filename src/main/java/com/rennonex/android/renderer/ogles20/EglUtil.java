/*
 * Helpers for EGL configuration: getConfigAttrib reads one attribute of a config, and chooseConfig
 * uses it to scan a config array for one that matches the requested channel and buffer sizes.
 */
package com.rennonex.android.renderer.ogles20;

import com.rennonex.android.base.GameLog;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

public class EglUtil {
	/**
	 * One-slot output buffer shared by every getConfigAttrib call; the value is read right after
	 * the query, before a later call overwrites it.
	 */
	private static int[] attribValue = new int[1];

	public static int getConfigAttrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute, int defaultValue ) {
		if (egl.eglGetConfigAttrib(display, config, attribute, attribValue)) {
			return attribValue[0];
		}
		return defaultValue;
	}

	/**
	 * Returns the first config, in array order, whose depth and stencil sizes are at least those
	 * requested and whose red, green, blue and alpha sizes match exactly. Asking for 8,8,8 with
	 * depth 16, stencil 0 and alpha 0 skips a 5/6/5 config even if its depth is 24. Returns null
	 * when no config fits.
	 */
	public static EGLConfig chooseConfig(EGL10 egl, EGLDisplay display, EGLConfig[] configs, int redSize, int greenSize, int blueSize, int depthSize, int stencilSize, int alphaSize) {
	       for (EGLConfig config : configs) {
	            int d = getConfigAttrib(egl, display, config, EGL10.EGL_DEPTH_SIZE, 0);
	            int s = getConfigAttrib(egl, display, config, EGL10.EGL_STENCIL_SIZE, 0);
	            if ((d >= depthSize) && (s >= stencilSize)) {
	                int r = getConfigAttrib(egl, display, config, EGL10.EGL_RED_SIZE, 0);
	                int g = getConfigAttrib(egl, display, config, EGL10.EGL_GREEN_SIZE, 0);
	                int b = getConfigAttrib(egl, display, config, EGL10.EGL_BLUE_SIZE, 0);
	                int a = getConfigAttrib(egl, display, config, EGL10.EGL_ALPHA_SIZE, 0);
	                if ((r == redSize) && (g == greenSize) && (b == blueSize) && (a == alphaSize)) {
	                	return config;
	                }
	            }
	        }
	       return null;
	}

	/**
	 * Logs a message, prefixed with "** GL_LOG **: ".
	 * @param message Message to log.
	 */
	public static void logGl(String message) {
    	GameLog.logVerbose("** GL_LOG **: "+message);
	}


}
