/*
 * Draws a solid-colored quad through the renderer's blended textured-polygon call, with opacity
 * set through onValue. The object returned by each draw is passed into the next one and released
 * on detach.
 */
package com.rennonex.ui.widget;

import com.rennonex.graphics.RenderTarget;
import com.rennonex.graphics.RgbColor;

public class TexturedQuad extends GuiObject implements ValueListener {
    double[] vertices;
    RgbColor[] images;
    int alpha;
    EmptyListener cache;

    public TexturedQuad(Group sprite, int x, int y, int width, int height, RgbColor color) {
        super(sprite, x, y, width, height);
        // Corners as x,y pairs are fixed at construction, so a later resize leaves the drawn quad
        // at its original size.
        vertices = new double[]{
                0, 0,
                0, height,
                width, 0,
                width, height};
        images = new RgbColor[]{color};
        alpha = 255;
        cache = null;
    }

    public TexturedQuad(Group sprite, RgbColor color) {
        this(sprite, 0, 0, sprite.getWidth(), sprite.getHeight(), color);
    }

    @Override
    public void onValue(int opacity) {
        // Repaints only when the value changes and the quad is visible.
        if (opacity != alpha) {
            alpha = opacity;
            if (!isHidden())
                repaint();
        }
    }

    @Override
    protected void detach(int index, boolean scheduleRepaint) {
        super.detach(index, scheduleRepaint);
        // The renderer's cached object gets one onTick call before being dropped.
        if (cache != null) {
            cache.onTick();
            cache = null;
        }
    }

    @Override
    void paint(RenderTarget canvas, int originX, int originY, ColorTransformation filter, GraphicsRenderer renderer) {
        cache = renderer.drawTexturedPolygonBlended(canvas, cache, vertices, images, null, originX, originY, null, filter, alpha);
    }
}
