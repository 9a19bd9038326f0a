/*
 * Forwards the end of the gamble screen's lose animation to GambleShowLostState.finish(); step
 * callbacks are ignored.
 */
package com.rennonex.slot.client.gui.state;

import com.rennonex.slot.client.gamblecards.AnimationListener;

class GambleShowLostListener implements AnimationListener {

    private final GambleShowLostState owner;

    public GambleShowLostListener(GambleShowLostState p) {
        owner = p;
    }

    @Override
    public void onFinish() {
        owner.finish();
    }

    @Override
    public void onStep(int step) {
    }
}
