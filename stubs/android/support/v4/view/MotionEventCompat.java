/*
 * Stand-in for android.support.v4.view.MotionEventCompat of the Android support library (published
 * only as an AAR): the static accessors the touch translator calls, handed on to MotionEvent.
 */
package android.support.v4.view;

import android.view.MotionEvent;

public class MotionEventCompat {

	public static int getActionMasked(MotionEvent event) {
		return event.getActionMasked();
	}

	public static int getActionIndex(MotionEvent event) {
		return event.getActionIndex();
	}

	public static int getPointerId(MotionEvent event, int pointerIndex) {
		return event.getPointerId(pointerIndex);
	}

	public static int getPointerCount(MotionEvent event) {
		return event.getPointerCount();
	}

	public static float getX(MotionEvent event, int pointerIndex) {
		return event.getX(pointerIndex);
	}

	public static float getY(MotionEvent event, int pointerIndex) {
		return event.getY(pointerIndex);
	}
}
