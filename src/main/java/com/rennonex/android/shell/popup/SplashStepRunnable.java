package com.rennonex.android.shell.popup;

import android.graphics.BitmapFactory;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.rennonex.android.base.GameLog;

/**
 * Shows the next splash step or, when none remain, schedules the sequence's end callback.
 */
class SplashStepRunnable implements Runnable {

	private final SplashSequence owner;

	static final int MSG_FADE = 0;

	SplashStepRunnable(SplashSequence owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// With two steps, the runs at index 0 and 1 show images, and the third run ends the
		// sequence.
		if (owner.sequenceIndex >= owner.steps.size()) {
			if (GameLog.debug) {
				GameLog.logVerbose("splash screen sequence complete");
			}
			if (owner.delay > 0) {
				owner.delayHandler.postDelayed(owner.endRunnable, (long) (owner.delay));
			} else {
				owner.delayHandler.post(owner.endRunnable);
			}
			// The image is hidden and freed right after the callback is scheduled. The callback
			// itself runs later from the handler queue.
			owner.imageView.setVisibility(View.GONE);
			owner.recycleImage();
		} else {
			SplashStep step = (SplashStep) owner.steps.get(owner.sequenceIndex++);

			owner.recycleImage();

			// A bitmap of its own: recycleImage recycles it, which a drawable from the resource cache
			// would share with every later load of the same resource.
			owner.imageView.setImageBitmap(BitmapFactory.decodeResource(owner.activity.getResources(), step.drawableRes));
			owner.imageView.setScaleType(step.scaleType);
			Animation animFadeIn = AnimationUtils.loadAnimation(owner.activity.getApplicationContext(),
					android.R.anim.fade_in);

			owner.imageView.startAnimation(animFadeIn);
			Message msg = new Message();
			msg.what = MSG_FADE;
			// After the step's duration the handler gets MSG_FADE and starts the fade-out. The
			// fade's end runs this runnable again for the next index.
			owner.handler.sendMessageDelayed(msg, step.durationMs);
		}
	}

}
