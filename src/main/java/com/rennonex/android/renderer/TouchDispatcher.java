/*
 * Routes a view's raw touch events to the renderer's PanZoomController. Each event first goes to
 * the pinch detector, if there is one. Down, move and up are then forwarded, and the renderer's
 * touchDown tracks whether a press is active. The return value tells the view whether the
 * controller is busy.
 */
package com.rennonex.android.renderer;

import android.view.MotionEvent;

import com.rennonex.android.main.PanZoomController;
import com.rennonex.geom.Point2D;

class TouchDispatcher implements TouchListener {

	final Renderer renderer;

	TouchDispatcher(Renderer renderer) {
		this.renderer = renderer;
	}

	@Override
	public boolean onTouch(MotionEvent event) {
	
		if (renderer.scaleDetector!=null) {
			renderer.scaleDetector.onTouchEvent(event);
		}
		Point2D pos=new Point2D(event.getX(), event.getY());
		synchronized (renderer.touchDown) {
			// Masking strips the pointer index bits, so ACTION_POINTER_DOWN and ACTION_POINTER_UP
			// from extra fingers match no case and are ignored.
			switch (event.getAction()&MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					// The !touchDown check stops a second down that arrives without an up from
					// starting another press.
					if (renderer.controllerRef!=null && renderer.controllerRef.get()!=null && !renderer.touchDown) {
						((PanZoomController)renderer.controllerRef.get()).onTouchDown(pos, event);
					}
					renderer.touchDown=true;
					break;
				case MotionEvent.ACTION_UP:
					if (renderer.controllerRef!=null && renderer.controllerRef.get()!=null && renderer.touchDown) {
						((PanZoomController)renderer.controllerRef.get()).onTouchUp(pos, event);
					}
					renderer.touchDown=false;
					break;
				// A cancel ends the press without calling the controller.
				case MotionEvent.ACTION_CANCEL:
					renderer.touchDown=false;
					break;
				case MotionEvent.ACTION_MOVE:	
					if (renderer.controllerRef!=null && renderer.controllerRef.get()!=null && renderer.touchDown) {	
						((PanZoomController)renderer.controllerRef.get()).onTouchMove(pos, event);				
					}	
					break;
			}
		}
		Object controller=renderer.controllerRef!=null ? renderer.controllerRef.get() : null;
		// true means the controller reports itself busy.
		return controller!=null && ((PanZoomController)controller).isBusy(); 

	}
}
