package com.rennonex.ui.widget;

/**
 * An event to update one or both coordinates of a sprite dynamically.
 */
public interface PositionListener {

	/**
	 * Adjust to new coordinates.
	 */
	void onPosition(int x, int y);
}
