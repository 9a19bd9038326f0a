package com.rennonex.ui.widget;

/**
 * Convenience base class for components with empty methods.
 */
public class EmptyListener {

	/**
	 * Empty, so subclasses override it only when they need ticks.
	 */
	public void onTick() {
	}

}
