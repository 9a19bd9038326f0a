/*
 * Drives an AtlasAnimation loaded from the task's name and hands out its current frame as a
 * clipped image. The lifecycle calls run the base Renderer first and then act on the animation.
 * select updates playback, reports a completed cycle through the caller's array, and reuses or
 * rebuilds the cached image wrapper.
 */
package com.rennonex.android.base.gfx.animation;

import android.graphics.Rect;

import com.rennonex.graphics.BitmapImage;
import com.rennonex.ui.widget.ClippedImage;
import com.rennonex.ui.widget.ImageAsset;
import com.rennonex.ui.widget.Renderer;

public class AnimationSpriteRenderer extends Renderer {

    private AtlasAnimation animation;
    /**
     * Holds one element so AtlasAnimation.update can set the cycle-done flag. It starts as false
     * rather than null because update only writes the slot when it is non-null.
     */
    private Boolean[] finishedFlag = new Boolean[]{false};
    private ImageAsset cachedRenderable;
    private ClippedImage renderResult;

    public AnimationSpriteRenderer(final AnimationSprite task) {
        animation = AtlasAnimationLoader.loadAnimation(task.getName());
    }

    @Override
    public void start() {
        super.start();
        animation.release();
    }

    @Override
    public void pause() {
        super.pause();
        animation.pause();
    }

    @Override
    public void resume() {
        super.resume();
        animation.resume();
    }

    @Override
    public void setIndex(final int index) {
        super.setIndex(index);
        animation.seek(index);
    }

    @Override
    public void setLayer(final int layer) {
        super.setLayer(layer);
        animation.seek(layer);
        animation.playForever();
    }

    @Override
    public void attach(final ImageAsset asset) {
        super.attach(asset);
    }

    @Override
    public ImageAsset select(final boolean[] complete) {
        animation.update(finishedFlag);
        // Copies the flag into the caller's array and then clears it, so each completed cycle is
        // reported once.
        if (finishedFlag[0]) {
            complete[0] = true;
            finishedFlag[0] = false;
        }
        final BitmapImage current = animation.getCurrentFrame();
        final Rect bounds = animation.getBounds();
        // If the frame image is unchanged, only the clip moves to the new frame's bounds.
        // Otherwise a new wrapper and sub-image are created.
        if (cachedRenderable != null && cachedRenderable.image == current) {
            cachedRenderable.setImage(current);
            renderResult.setBounds(bounds.left, bounds.top, bounds.width(), bounds.height());
        } else {
            cachedRenderable = new ImageAsset(current);
            renderResult = cachedRenderable.createSubImage(bounds.left, bounds.top, bounds.width(), bounds.height());
        }
        return renderResult;
    }

}
