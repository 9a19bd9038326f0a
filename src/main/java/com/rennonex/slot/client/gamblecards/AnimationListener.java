/*
 * Receives a notice for each animation step and one when the animation ends.
 */
package com.rennonex.slot.client.gamblecards;

public interface AnimationListener {
    void onStep(int step);

    void onFinish();
}
