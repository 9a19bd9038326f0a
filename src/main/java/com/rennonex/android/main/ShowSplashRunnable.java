/*
 * Posted by GameActivity.loadApplet when the config names no splash image; on the UI thread it
 * sets the loading splash container invisible, if the current layout has one.
 */
package com.rennonex.android.main;

import android.view.View;

import com.rennonex.mynovo.R;

class ShowSplashRunnable implements Runnable {

    final GameActivity activity;

    ShowSplashRunnable(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        View container = activity.findViewById(R.id.loadingSplashContainer);
        if(container != null)
        {
            container.setVisibility(View.INVISIBLE);
        }
    }
}
