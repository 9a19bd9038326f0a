/*
 * Runnable posted to the UI thread that sets the layer type of the renderer's view. It checks the
 * view again because the view may be gone by the time it runs.
 */
package com.rennonex.android.renderer.canvas;

import android.view.View;

import com.rennonex.android.main.GameActivity;

class LayerTypeUpdater implements Runnable
{
    final BaseCanvasRenderer outer;
    final boolean hardwareEnabled;

    LayerTypeUpdater(BaseCanvasRenderer baseCanvasRenderer, boolean useHW)
    {
        outer = baseCanvasRenderer;
        hardwareEnabled = useHW;
    }

    @Override
    public void run()
    {

        if (outer.viewRef == null || outer.viewRef.get() == null)
            return;

        // With this flag set, useHW picks a hardware or software layer; otherwise the layer is
        // removed.
        if (GameActivity.preIceCreamSandwich)
        {
            ((View) outer.viewRef.get()).setLayerType(hardwareEnabled ? View.LAYER_TYPE_HARDWARE : View.LAYER_TYPE_SOFTWARE, null);
        }
        else
        {
            ((View) outer.viewRef.get()).setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }
}
