package com.rennonex.android.renderer.ogles20;

import android.util.Log;

/**
 * Log output of the GL renderer.
 */
public class GlLog {
	public static void log(String message) {
		Log.d("GL", message);
	}
}
