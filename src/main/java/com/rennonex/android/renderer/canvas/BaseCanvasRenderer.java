/*
 * Canvas-based Renderer whose target View is held in the inherited viewRef. It asks that view for
 * partial redraws, draws a placeholder in layout-editor mode, and changes the view's layer type by
 * posting a LayerTypeUpdater to the activity's UI thread.
 */
package com.rennonex.android.renderer.canvas;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.SurfaceView;
import android.view.View;

import com.rennonex.android.main.GameActivity;
import com.rennonex.android.renderer.Renderer;

public abstract class BaseCanvasRenderer extends Renderer
{

    public BaseCanvasRenderer(Context ctx, View target)
    {
        super(ctx, target);
    }

    @Override
    public void invalidateRect(int x1, int y1, int x2, int y2)
    {
        // The view may already be gone from viewRef. postInvalidate may be called from any thread,
        // and SurfaceView targets are skipped.
        View t = (View) viewRef.get();

        if (t != null && !(t instanceof SurfaceView))
            t.postInvalidate(x1, y1, x2, y2);
    }
    
    // Draws a placeholder when the view is shown in edit mode
    public void drawDebugOverlay(Canvas canvas, boolean isEditMode)
    {
        if (isEditMode)
        {
            canvas.getWidth();
            canvas.getHeight();
            int width = getViewWidth();
            int height = getViewHeight();

            // The placeholder fills the view dark red, crosses it with yellow diagonals and
            // centres a red label. width >> 1 halves the width, so 301 gives 150.
            Paint paint1 = new Paint();

            paint1.setAntiAlias(true);
            paint1.setColor(0xff440000);

            canvas.drawRect(0, 0, width, height, paint1);

            paint1.setColor(0xffffff00);

            canvas.drawLine(0, 0, width, height, paint1);
            canvas.drawLine(0, height, width, 0, paint1);

            paint1.setColor(0xffff0000);

            paint1.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("Applet View", width >> 1, height >> 1, paint1);
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void updateLayerType(Activity act, boolean useHW)
    {

        // Layer types need API level 11 or later. The updater checks the view again when it runs
        // on the UI thread.
        if (!GameActivity.hasHoneycomb || act == null || viewRef == null
                || viewRef.get() == null)
        {
            return;
        }

        act.runOnUiThread(new LayerTypeUpdater(this, useHW));

    }
}
