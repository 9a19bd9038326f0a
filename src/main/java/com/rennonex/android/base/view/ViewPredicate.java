package com.rennonex.android.base.view;

import android.view.View;

/**
 * called by {@link ViewTraverser} for incremental comparison against a view and its sub-views.
 */
public interface ViewPredicate {
	
	/**
	 * Return false to stop traversal; true lets it descend into a ViewGroup's children.
	 */
	public boolean test (View v);

}
