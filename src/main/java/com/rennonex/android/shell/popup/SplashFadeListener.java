/*
 * Moves the splash sequence on to its next step once an image has finished fading out.
 */
package com.rennonex.android.shell.popup;

import android.view.animation.Animation;

import com.rennonex.android.base.view.AbstractAnimationListener;

class SplashFadeListener extends AbstractAnimationListener {

	private final SplashFadeRunnable owner;

	SplashFadeListener(SplashFadeRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationEnd(Animation an) {
		// Reaches the sequence through the fade runnable that created this listener.
		owner.owner.advanceSequence();
	}

}
