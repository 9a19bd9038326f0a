/*
 * Starts the platform fade-out animation on the splash image. Its end goes to a listener that
 * advances the sequence.
 */
package com.rennonex.android.shell.popup;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

class SplashFadeRunnable implements Runnable {

	final SplashSequence owner;

	SplashFadeRunnable(SplashSequence owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Runs on the UI thread, posted by the sequence's startFade.
		Animation animFadeOut = AnimationUtils.loadAnimation(owner.activity.getApplicationContext(),
				android.R.anim.fade_out);
		animFadeOut.setAnimationListener(new SplashFadeListener(this));

		owner.imageView.startAnimation(animFadeOut);
	}

}
