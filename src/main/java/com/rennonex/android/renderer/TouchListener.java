package com.rennonex.android.renderer;

import android.view.MotionEvent;

/**
 * Interface for view elements that want to receive touch events.
 */
public interface TouchListener {
	
	/**
	 * TouchDispatcher returns the pan/zoom controller's busy state here.
	 */
	boolean onTouch(MotionEvent e);
}
