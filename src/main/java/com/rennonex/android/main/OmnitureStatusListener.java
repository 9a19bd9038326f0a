/*
 * GameActivity.initOmniture pushes this overlay; it passes the width of each dimension change to
 * the activity's OmnitureWrapper as a result code, and does nothing while there is no wrapper.
 */
package com.rennonex.android.main;

import com.rennonex.android.shell.popup.DimensionListener;

class OmnitureStatusListener implements DimensionListener {
    final GameActivity activity;

    OmnitureStatusListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDimensionChanged(int w, int h) {
        OmnitureWrapper omniture = activity.getOmnitureWrapper();
        if(omniture != null) {
            omniture.onResultCode(w);
        }
    }
}
