/*
 * GameActivity.setupStates registers this as an overlay; every dimension change hides the
 * cheatLine view, if the current layout has one, whatever width and height are passed.
 */
package com.rennonex.android.main;

import android.view.View;

import com.rennonex.android.shell.popup.DimensionListener;
import com.rennonex.mynovo.R;

class CheatLineListener implements DimensionListener {
    final GameActivity activity;

    CheatLineListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDimensionChanged(int w, int h) {
        View cheatLine=activity.findViewById(R.id.cheatLine);
        if(cheatLine != null) {
            cheatLine.setVisibility(View.GONE);
        }
    }
}
