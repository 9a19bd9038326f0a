/*
 * Run through setHardwareLayer to set the layer type of the activity's content view. When
 * GameActivity.hasHoneycomb is set and preIceCreamSandwich is not, the layer is cleared whatever
 * enabled says; only with both flags set does enabled choose a hardware or software layer; without
 * hasHoneycomb nothing changes.
 */
package com.rennonex.android.shell;

import android.annotation.SuppressLint;
import android.view.View;

import com.rennonex.android.main.GameActivity;

class HardwareLayerRunnable implements Runnable {
    final BaseShellActivity activity;
    final boolean enabled;
    
    HardwareLayerRunnable(BaseShellActivity activity, boolean enabled) {
        this.activity = activity;
        this.enabled = enabled;
    }
    
    @Override
    @SuppressLint("NewApi")
    public void run() {
        View view = activity.findViewById(android.R.id.content);
        if (GameActivity.hasHoneycomb && !GameActivity.preIceCreamSandwich) {
            view.setLayerType(View.LAYER_TYPE_NONE, null);
        } else if (GameActivity.hasHoneycomb){
            view.setLayerType(enabled ? View.LAYER_TYPE_HARDWARE : View.LAYER_TYPE_SOFTWARE, null);
        }
    }
}
