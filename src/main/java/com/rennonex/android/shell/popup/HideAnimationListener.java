/*
 * Finishes a screen's hide animation: it removes the faded view from its container, then tells the
 * owning screen it is no longer visible.
 */
package com.rennonex.android.shell.popup;

import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class HideAnimationListener extends AnimatorListenerAdapter {

    final ScreenController owner;
    final ViewGroup container;
    final View view;

    HideAnimationListener(ScreenController owner, ViewGroup container, View view) {
        this.owner = owner;
        this.container = container;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Removal waits for the end of the animation, so the fade-out is seen in full.
        container.removeView(view);
        owner.onVisibilityChanged(false);
    }

}
