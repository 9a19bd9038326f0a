package com.rennonex.android.renderer.ogles20;

/**
 * Names the vertex attribute streams a mesh can supply.
 */
public enum VertexAttribute {
	POSITIONS,
	NORMALS,
	COLORS,
	TEXCOORDS0,
	TEXCOORDS1,
}
