package com.rennonex.android.renderer.ogles20;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.rennonex.android.renderer.NativeTouchTarget;
import com.rennonex.android.renderer.TouchEventTranslator;
import com.rennonex.android.renderer.TouchListener;

/**
 * A GLSurfaceView whose touch events go first to an optional TouchListener and then, if it does
 * not consume them, to an optional native translator.
 */
public class MotionEventTrackingGLSurfaceView extends GLSurfaceView implements NativeTouchTarget {
	protected OpenGlAppletRenderer renderer;
	private TouchListener touchListener;
	private TouchEventTranslator nativeTouchEventTranslator;
	
	public MotionEventTrackingGLSurfaceView(Context context) {
		super(context);
	}

	public MotionEventTrackingGLSurfaceView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
	}	
	
	public OpenGlAppletRenderer getAppletRenderer() {
		return renderer;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The event counts as handled unless neither a translator nor a listener is set. In that
		// case the GLSurfaceView default decides.
		boolean result = true;
		
		if (nativeTouchEventTranslator != null) {
			// Events the touch listener does not consume go on to the native translator
			if (touchListener == null ? true : !touchListener.onTouch(event)) {
				nativeTouchEventTranslator.translate(event);
			} else {
				// Consumed events still reach the translator, but through cancel instead
				// of translate.
				nativeTouchEventTranslator.cancel(event);
			}
		} else {
			if (touchListener != null) {
				// Without a translator, the listener's return value is ignored and the event is
				// reported as handled.
				touchListener.onTouch(event);
			} else {
				result = super.onTouchEvent(event);
			}
		}

		return result;
	}


	public void setAppletRenderer(OpenGlAppletRenderer renderer) {
		this.renderer = renderer;
	}
	
	/* (non-Javadoc)
	 * @see com.rennonex.android.renderer.NativeTouchTarget#setNativeTouchEventTranslator(com.rennonex.android.renderer.TouchEventTranslator)
	 */
	@Override
	public void setNativeTouchEventTranslator(
			TouchEventTranslator nativeTouchEventTranslator) {
		this.nativeTouchEventTranslator = nativeTouchEventTranslator;
	}
	
	/**
	 * Overrides the default touch handling; receives events from the UI thread.
	 * @param l
	 */
	public void setTouchListener(TouchListener l) {
		touchListener = l;
	}	
}
