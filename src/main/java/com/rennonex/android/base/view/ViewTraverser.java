package com.rennonex.android.base.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * traverses a view node and tests against a predicate.
 * At the moment, it's testing whether all sub view match a predicate, but could be abstracted to other comparison operations on demand.
 */
public class ViewTraverser {
	
	public static void traverse (View under, ViewPredicate predicate) {
		System.currentTimeMillis();
		// The result is discarded, so callers see only the predicate's side effects.
		allMatch(under, predicate);
	}
	
	/**
	 * Pre-order and depth-first. A failing view's children are skipped, and the first failure ends
	 * the whole walk.
	 */
	private static boolean allMatch (View v, ViewPredicate predicate) {
		boolean pass = predicate.test(v);
		if (pass && v instanceof ViewGroup) {
			ViewGroup group = (ViewGroup)v;
			int count = group.getChildCount();
			for (int i=0; i<count; i += 1) {
				View child = group.getChildAt(i);
				boolean childPass = allMatch(child, predicate);
				if (!childPass)
					return false;
			}
		}
		return pass;
	}
}
