/*
 * GameActivity.interceptBack posts this when the game screen comes up; on the UI thread it makes
 * the loading splash container invisible, if the current layout has one.
 */
package com.rennonex.android.main;

import android.view.View;

import com.rennonex.mynovo.R;

class HideSplashRunnable implements Runnable {
    final GameActivity activity;

    HideSplashRunnable(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        View container = activity.findViewById(R.id.loadingSplashContainer);
        if(container != null) {
            container.setVisibility(View.INVISIBLE);
        }

    }
}
