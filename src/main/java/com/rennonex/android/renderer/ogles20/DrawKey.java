/*
 * Value key of texture slot, texture, color transformation and alpha; the no-argument form starts
 * at slot -1, no texture or color and alpha 255. equals and hashCode use the same four fields,
 * with textures and colors compared null-safely by their own equals, so equal keys hash alike. set
 * changes all four, so a key held in a hash collection must not be changed.
 */
package com.rennonex.android.renderer.ogles20;

import com.rennonex.ui.widget.ColorTransformation;

public class DrawKey {
    int slot = -1;
	GlTexture texture = null;
	ColorTransformation color = null;
	int alpha = 255;

	public DrawKey() {
	}

	public DrawKey(int slot, GlTexture texture, ColorTransformation color, int alpha) {
        set(slot, texture, color, alpha);
	}

    public void set(int slot, GlTexture texture, ColorTransformation color, int alpha) {
        this.slot = slot;
        this.texture = texture;
        this.color = color;
        this.alpha = alpha;
    }

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof DrawKey) {
			DrawKey other = (DrawKey) obj;
			return (texture == null && other.texture == null || texture != null && texture.equals(other.texture)) &&
			       (color == null && other.color == null || color != null && color.equals(other.color)) &&
			       (slot == other.slot) && (alpha == other.alpha);
		}
		return false;
	}

	@Override
	public int hashCode() {
		final int prime = 37;
		int result = 17;
		result = result * prime + slot;
		result = result * prime + (texture != null ? texture.hashCode() : 0);
		result = result * prime + (color != null ? color.hashCode() : 0);
		result = result * prime + alpha;
		return result;
	}
}
