/*
 * Forwards the end of the gamble screen's win animation to GambleShowWinState.finish(), so the
 * state can report itself done; step callbacks are ignored.
 */
package com.rennonex.slot.client.gui.state;

import com.rennonex.slot.client.gamblecards.AnimationListener;

class GambleShowWinListener implements AnimationListener {

    private final GambleShowWinState owner;

    public GambleShowWinListener(GambleShowWinState winState) {
        owner = winState;
    }

    @Override
    public void onFinish() {
        owner.finish();
    }

    @Override
    public void onStep(int step) {
    }
}
