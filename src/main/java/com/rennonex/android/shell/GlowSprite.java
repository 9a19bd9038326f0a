/*
 * A glow bitmap with its alpha cap, size multiplier (spread) and pick weight; GlowBackgroundView
 * walks the weights cumulatively when assigning sprites.
 */
package com.rennonex.android.shell;

import android.graphics.Bitmap;

class GlowSprite {

    public GlowSprite(Bitmap selectResource, int maxAlpha, float spread, float weight) {
        this.bitmap = selectResource;
        this.maxAlpha = maxAlpha;
        this.spread = spread;
        this.weight = weight;
    }

    public Bitmap bitmap;

    public float spread;

    public int maxAlpha;

    public float weight;
}
