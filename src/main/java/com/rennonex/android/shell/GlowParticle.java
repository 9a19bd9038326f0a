/*
 * Random layout and chosen sprite of one particle, filled once by GlowBackgroundView and read on
 * every draw.
 */
package com.rennonex.android.shell;

class GlowParticle {

    public float angle;

    public float horizontalPos;

    public float depth;

    public GlowSprite sprite;

    public float scale;

    public int width;

    public int height;

}
