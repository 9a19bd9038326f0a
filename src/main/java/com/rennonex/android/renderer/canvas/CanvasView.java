/*
 * A View that passes its size and window focus to an attached BaseCanvasRenderer and routes touch
 * events to either a native translator or a TouchListener. The renderer, translator and listener
 * are set from outside after construction. Size callbacks do nothing until a renderer is set.
 */
package com.rennonex.android.renderer.canvas;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.rennonex.android.renderer.NativeTouchTarget;
import com.rennonex.android.renderer.TouchEventTranslator;
import com.rennonex.android.renderer.TouchListener;

public abstract class CanvasView extends View implements NativeTouchTarget
{
    private TouchListener touchListener;
    private BaseCanvasRenderer renderer;

    private TouchEventTranslator nativeTouchTranslator;

    
    
    public CanvasView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public CanvasView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CanvasView(Context context)
    {
        super(context);
    }

    /**
     * The renderer associated with this view.
     * 
     * @return the renderer
     */
    public BaseCanvasRenderer getRenderer()
    {
        return renderer;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // The renderer only draws its placeholder here, and only in layout-editor mode.
        if (renderer != null)
            renderer.drawDebugOverlay(canvas, isInEditMode());

        // Invalidating from onDraw schedules another draw, so the view keeps redrawing for as long
        // as it is shown.
        invalidate();
    };

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);

        // Both layout and size changes pass the size on, through setSize and updateSize
        // respectively.
        if (renderer != null)
            renderer.setSize(getWidth(), getHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);

        if (renderer != null)
            renderer.updateSize(w, h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        final boolean ret;

        // A native translator takes precedence over the listener. Either one consumes the event,
        // and only when neither is set does the View's default handling decide.
        if (nativeTouchTranslator != null)
        {
            nativeTouchTranslator.translate(event);
            ret = true;
        }
        else
        {
            if (touchListener != null)
            {
                touchListener.onTouch(event);
                ret = true;
            }
            else
                ret = super.onTouchEvent(event);
        }

        return ret;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus)
    {
        super.onWindowFocusChanged(hasWindowFocus);

        // The renderer is used without a null check, so it must be set before the window gains or
        // loses focus. Gaining focus starts it and losing focus stops it.
        if (hasWindowFocus)
            renderer.onStart();
        else
            renderer.onStop();
    }

    @Override
    public void setNativeTouchEventTranslator(
            TouchEventTranslator touchEventTranslator)
    {
        this.nativeTouchTranslator = touchEventTranslator;
    }

    /**
     * Sets the renderer associated with this view.
     * 
     * @param renderer
     *            the renderer
     */
    public void setRenderer(BaseCanvasRenderer renderer)
    {
        this.renderer = renderer;
    }

    /**
     * Sets the {@link TouchListener} that receives touch events when no
     * native touch event translator is set.
     * 
     * @param touchListener
     *            the {@link TouchListener}
     */
    public void setTouchListener(TouchListener touchListener)
    {
        this.touchListener = touchListener;
    }

    
}
