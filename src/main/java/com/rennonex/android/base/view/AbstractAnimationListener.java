package com.rennonex.android.base.view;

import android.view.animation.Animation;

/**
 * convenience class to make implementing {@link Animation.AnimationListener} easier.
 *
 */
public abstract class AbstractAnimationListener implements Animation.AnimationListener {
	
	/**
	 * Start and repeat are no-ops, so subclasses only need to implement onAnimationEnd.
	 */
	@Override
	public void onAnimationRepeat(Animation arg0) {}

	@Override
	public void onAnimationStart(Animation arg0) {}

}
