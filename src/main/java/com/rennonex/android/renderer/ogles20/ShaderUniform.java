package com.rennonex.android.renderer.ogles20;

/**
 * Names the uniforms a shader program can take.
 */
public enum ShaderUniform {
	MVP_MATRIX,
	MV_MATRIX,
	M_MATRIX,
	COLOR_MATRIX,
	TEXTURE_0,
	TEXTURE_1,
	COLOR,
	ALPHA,
	FRAME,
}
