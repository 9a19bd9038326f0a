/*
 * Turns Android multi-touch MotionEvents into the game's TouchEvents: each pointer's position is
 * mapped through the PointMapper and dispatched with its pointer id as began, moved, ended or
 * cancelled. activeIndex and pointerId are working state set before each dispatch. pointers keeps
 * the last mapped position for each live pointer id. translate and cancel hold the given lock, so
 * their dispatches do not interleave with other holders of that lock.
 */
package com.rennonex.android.renderer;

import android.support.v4.view.MotionEventCompat;
import android.util.SparseArray;
import android.view.MotionEvent;

import com.rennonex.graphics.Point2;
import com.rennonex.ui.event.EventDispatcher;
import com.rennonex.ui.event.TouchEvent;
import com.rennonex.ui.widget.PointMapper;

public class TouchEventTranslator {


	/**
	 * activeIndex is an index into the current event; pointerId is the stable id of the pointer at
	 * that index.
	 */
	private int activeIndex;
	private int pointerId;
	private EventDispatcher dispatcher;
	private PointMapper mapper;
	private SparseArray pointers;
	private final Object lock;


	public TouchEventTranslator(EventDispatcher dispatcher, PointMapper mapper, Object lock) {
		this.lock = lock;
		this.dispatcher = dispatcher;
		this.mapper = mapper;
		pointers = new SparseArray();
	}


	/**
	 * Create a new touch event for this pointer, initialized with the current
	 * position, then dispatch it.
	 */
	private void dispatch(MotionEvent event, int eventType) {
		// The id is re-read because the move loop in translate changes activeIndex between
		// dispatches.
		updatePointerId(event);
		Point2 p = mapper.mapPoint(MotionEventCompat.getX(event, activeIndex), MotionEventCompat.getY(event, activeIndex));
		dispatcher.dispatch(new TouchEvent(eventType, p.x, p.y, pointerId));
		// This replaces the placeholder that translate stores when a pointer begins.
		pointers.put(pointerId, p);
	}

	private void updatePointerId(MotionEvent event) {
		pointerId = MotionEventCompat.getPointerId(event, activeIndex);
	}

	public void cancel(MotionEvent event) {

		synchronized (lock) {
			// The action index selects the pointer the event is about.
			activeIndex = MotionEventCompat.getActionIndex(event);
			updatePointerId(event);
			dispatch(event, TouchEvent.TOUCH_CANCELLED);
			pointers.remove(pointerId);
		}
	}


	/**
	 * Translate an onTouchEvent from Android and dispatch it to the game.
	 */
	public void translate(MotionEvent event) {

		synchronized (lock) {
			final int action = MotionEventCompat.getActionMasked(event);
			// For POINTER_DOWN and POINTER_UP this is the finger that changed; for DOWN and UP it
			// is 0.
			activeIndex = MotionEventCompat.getActionIndex(event);
			updatePointerId(event);
			switch (action) {
			// Falls through, so first and later fingers are handled alike.
			case MotionEvent.ACTION_DOWN:

			case MotionEvent.ACTION_POINTER_DOWN:

				// Placeholder position, which dispatch overwrites with the mapped point.
				pointers.put(pointerId, new Point2(0, 0));
				dispatch(event, TouchEvent.TOUCH_BEGAN);
				break;

			case MotionEvent.ACTION_CANCEL:

				dispatch(event, TouchEvent.TOUCH_CANCELLED);
				// Removed after dispatch, because dispatch puts the pointer back into the map.
				pointers.remove(pointerId);
				break;

			case MotionEvent.ACTION_UP:

			case MotionEvent.ACTION_POINTER_UP:
				dispatch(event, TouchEvent.TOUCH_ENDED);
				pointers.remove(pointerId);
				break;

			case MotionEvent.ACTION_MOVE:
				// A move event carries every active pointer, so each one is dispatched; e.g. with
				// two fingers down, indices 0 and 1 each send a TOUCH_MOVED.
				int pointers = MotionEventCompat.getPointerCount(event);
				for (activeIndex = 0; activeIndex < pointers; activeIndex++) {
					dispatch(event, TouchEvent.TOUCH_MOVED);
				}
				break;
			}
		}
	}
}
