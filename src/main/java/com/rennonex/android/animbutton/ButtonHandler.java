package com.rennonex.android.animbutton;

import android.view.View;

/**
 * Handles the animated buttons of a game screen.
 */
public interface ButtonHandler {

    /**
     * Whether one of its buttons can be pressed now.
     */
    boolean isPressable();

    /**
     * Whether one of its buttons is animating.
     */
    boolean isAnimating();

    /**
     * Handles a click on the view if it is one of its buttons; returns whether it was.
     */
    boolean acceptsView(View view);
}
