/*
 * Tells the owning screen it became visible once its show animation has ended.
 */
package com.rennonex.android.shell.popup;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class ShowAnimationListener extends AnimatorListenerAdapter {

    final ScreenController owner;

    ShowAnimationListener(ScreenController owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Fires only at the end of the animation, never at its start.
        owner.onVisibilityChanged(true);
    }
}
