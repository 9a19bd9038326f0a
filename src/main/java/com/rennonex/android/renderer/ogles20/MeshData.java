/*
 * Holds a reusable mesh as parallel coordinate arrays plus optional RGBA floats, four per color.
 */
package com.rennonex.android.renderer.ogles20;

import com.rennonex.ui.widget.EmptyListener;

class MeshData extends EmptyListener {
	public float[] xCoords;
	public float[] yCoords;
	public float[] colors;

	public MeshData(float[] xCoords, float[] yCoords, float[] colors) {
		this.xCoords = xCoords;
		this.yCoords = yCoords;
		this.colors = colors;
	}

}
