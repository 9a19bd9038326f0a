/*
 * Abstract base for renderers that holds weak references to the context, view and
 * PanZoomController so it does not keep them alive. It also tracks the view size and an fps
 * counter. The most recently constructed renderer is published through the static instance
 * reference, which bindNativeTouch reads. On screens narrower than 1100 pixels, a
 * ScaleGestureDetector turns pinches into controller zoom calls. TouchDispatcher feeds events to
 * that detector and reads and writes touchDown, and subclasses implement invalidateRect.
 */
package com.rennonex.android.renderer;

import android.app.Activity;
import android.content.Context;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.rennonex.android.main.BaseGameActivity;
import com.rennonex.android.main.PanZoomController;
import com.rennonex.ui.widget.GameGuiApplet;
import com.rennonex.ui.widget.PointMapper;

import java.lang.ref.WeakReference;

/**
 * The renderer controls the drawing
 */
public abstract class Renderer {
	
	protected WeakReference contextRef;
	public WeakReference viewRef;
	protected WeakReference controllerRef;	
	protected long lastFrameTime;
	private int width, height;
	protected int frameCount=0;
	protected long lastFpsTime;
	protected float fps=10.0f;
	protected Runnable fpsUpdater;
	/**
	 * Whether a press is in progress, as tracked by TouchDispatcher between down and up or cancel.
	 */
	Boolean touchDown=false;
	/**
	 * Left null on screens 1100 pixels wide or more, so pinch zoom is not handled there.
	 */
	ScaleGestureDetector scaleDetector;
	
	public Renderer(Context ctx, View context) {
		fpsUpdater = new FpsUpdater(this);
		this.contextRef = new WeakReference (ctx);
		this.viewRef = new WeakReference(context);
		// Each new renderer replaces the one getInstance returns.
		instance=new WeakReference(this);
		if (ctx.getResources().getDisplayMetrics().widthPixels<1100) {
			// A pinch is the controller's gesture: it starts a drag at the focus, reports the
			// pinch's span against its first span as the zoom factor and ends the gesture.
			scaleDetector = new ScaleGestureDetector(ctx, new ScaleGestureDetector.OnScaleGestureListener() {
				float startSpan;
				
				@Override
				public void onScaleEnd(ScaleGestureDetector detector) {	
					if (controllerRef != null && controllerRef.get() != null) {
						((PanZoomController) controllerRef.get()).resetGesture();
					}
				}
				
				@Override
				public boolean onScaleBegin(ScaleGestureDetector detector) {
					// The span at the start of the pinch is the reference; e.g. a pinch that
					// starts at 200 px and spreads to 300 px reports a zoom of 1.5.
					startSpan = detector.getCurrentSpan();
					if (controllerRef != null && controllerRef.get() != null) {
						((PanZoomController) controllerRef.get()).beginDrag(detector.getFocusX(), detector.getFocusY());
					}
					return true;
				}
				
				@Override
				public boolean onScale(ScaleGestureDetector detector) {
					// The startSpan > 0 check keeps the zoom factor from dividing by zero.
					if (controllerRef != null && controllerRef.get() != null && startSpan > 0) {
						((PanZoomController) controllerRef.get()).onZoomChanged(detector.getCurrentSpan() / startSpan,
								detector.getFocusX(), detector.getFocusY());
					}
					return true;
				}
			});	
		}
	}
	
	public void updateLayerType(Activity activity, boolean activated) {
		
	}
	
	/**
	 * The size passed on is whatever setSize or updateSize last stored, which is 0 before either
	 * has been called.
	 */
	public void attach(PanZoomController controller) {
		this.controllerRef = new WeakReference(controller);
		if (this.controllerRef.get() != null) {
			((PanZoomController)this.controllerRef.get()).setViewSize(getViewWidth(), getViewHeight());
		}
	}	
	
	public static WeakReference instance;
	
	public static Renderer getInstance() {
		return (instance==null)?null:(Renderer)instance.get();
	}
	
	public View getView() {
		return (View)viewRef.get();
	}
	
	public void setSize(int width, int height) {
		this.width=width;
		this.height=height;
	}

	public abstract void invalidateRect(int left, int top, int width, int height);
	
	/**
	 * Binds the view of the renderer returned by getInstance. That view must implement
	 * NativeTouchTarget, and the controller must be a GameGuiApplet whose game is a PointMapper.
	 */
	public void bindNativeTouch() {
		((NativeTouchTarget)(Renderer.getInstance()).getView()).setNativeTouchEventTranslator(new TouchEventTranslator(
				((GameGuiApplet)controllerRef.get()).getEventDispatcher(),
				(PointMapper)((GameGuiApplet)controllerRef.get()).getGame(),
				((GameGuiApplet)controllerRef.get()).getLock()));
	}
	
	public void updateSize(int width, int height) {
		this.width=width;
		this.height=height;
	}
	
	public TouchListener createTouchListener() {
		return new TouchDispatcher(this);
	}

	public void onStart() {
	}

	public void onStop() {
	}
	
	public int getViewWidth() {
		return width;
	}

	public int getViewHeight() {
		return height;
	}	
	
	protected Context getContext() {
		return (Context) this.contextRef.get();
	}

	
	/**
	 * Reports roughly once a second; e.g. 90 frames counted over 1500 ms gives 90*1000/1500 = 60
	 * fps. The call that reports is counted toward the next window, because frameCount is reset
	 * before it is incremented.
	 */
	protected void updateFps() {
		long time = System.currentTimeMillis();
		if(time - lastFpsTime > 1000) {
			int elapsed = (int) (time - lastFpsTime);
			fps=(frameCount * 1000.0f) / elapsed;
			frameCount = 0;
			lastFpsTime=time;		
			((BaseGameActivity)getContext()).runOnUi(fpsUpdater);
		}
		frameCount++;
	
	}
	
	public void resume() {
	}
	
	public void pause() {
	}	

	public void freezeFrame() {
	}

	public void unfreezeFrame() {
	}

	/**
	 * Called once the controller is attached; from then on native touches reach its event
	 * dispatcher.
	 */
	protected void onControllerAttached() {
		bindNativeTouch();
	}

	
}
