/*
 * Callbacks that AtlasAnimation fires when playback starts and finishes.
 */
package com.rennonex.android.base.gfx.animation;

public interface AnimationListener {
    public void onFinished();

    public void onStarted();
}
