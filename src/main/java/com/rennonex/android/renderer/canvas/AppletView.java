/*
 * Adds no behaviour to CanvasView; its three constructors pass context, attributes and style
 * straight to the matching superclass constructors.
 */
package com.rennonex.android.renderer.canvas;

import android.content.Context;
import android.util.AttributeSet;

public class AppletView extends CanvasView
{

    public AppletView(Context context) {
        super(context);
    }
    public AppletView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public AppletView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
}
