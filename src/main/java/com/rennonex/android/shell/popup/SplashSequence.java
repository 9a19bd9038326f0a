/*
 * Plays a list of splash images one after another in a full-screen white layout, then runs an end
 * callback. SplashStepRunnable shows each step: it fades the image in and sends a delayed fade
 * message to SplashHandler. The fade-out listener then calls advanceSequence again, so steps chain
 * until the list is used up. Between onResume and onFocus the handler holds the fade message in
 * pendingMessage, and onFocus resends it. The index, image view and handlers are shared with these
 * helpers through package access.
 */
package com.rennonex.android.shell.popup;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rennonex.android.base.GameLog;
import com.rennonex.android.shell.BaseShellActivity;
import com.rennonex.android.statelayout.StateInfo;

import java.util.ArrayList;

/**
 * Displays a sequence of splash screen images with given timings.
 * 
 */
public class SplashSequence extends ScreenController {

	/**
	 * Holds SplashStep entries in the order they were added. SplashStepRunnable reads them by
	 * sequenceIndex.
	 */
	ArrayList steps;
	ImageView imageView;
	/**
	 * Index of the next step to show. It equals steps.size() once every step has been shown.
	 */
	int sequenceIndex = 0;
	/**
	 * Copy of a fade message that arrived while awaitingFocus was set. onFocus resends it and
	 * clears it.
	 */
	Message pendingMessage = null;
	Handler handler = new SplashHandler(this);
	private Runnable fadeOutRunnable = new SplashFadeRunnable(this);
	protected Handler delayHandler;
	/**
	 * Milliseconds to wait after the last step before endRunnable runs. Zero or less posts it at
	 * once.
	 */
	protected int delay;

	Runnable endRunnable;
	protected boolean awaitingFocus = false;

	/**
	 * Frees the shown bitmap's memory, then clears the view so it never draws a recycled bitmap.
	 */
	final void recycleImage() {
		Drawable drawable = imageView.getDrawable();

		if (drawable instanceof BitmapDrawable) {
			BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
			if (bitmapDrawable != null) {
				if (bitmapDrawable.getBitmap() != null) {
					bitmapDrawable.getBitmap().recycle();
				}
			}
		}
		imageView.setImageBitmap(null);
		System.gc();
	}

	final void advanceSequence() {
		// Each step runs on the UI thread because it changes the image view and starts animations.
		// It is reached from onRefresh for the first step and from the fade-out listener for each
		// later one.
		activity.runOnUiThread(new SplashStepRunnable(this));
	}

	public void setupLayout() {
		LinearLayout scrapLayout = new LinearLayout(activity);
		scrapLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		scrapLayout.setGravity(Gravity.CENTER);
		scrapLayout.setBackgroundColor(Color.WHITE);

		imageView = new ImageView(activity);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setAdjustViewBounds(true);

		scrapLayout.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		// Replaces the activity's whole content view, rather than adding a frame to a configured
		// parent.
		activity.setContentView(scrapLayout);
	}

	public void addStep(int drawable, int duration, int flags, ImageView.ScaleType scaleType) {
		SplashStep step = new SplashStep();
		step.drawableRes = drawable;
		step.durationMs = duration;
		step.flags = flags;
		step.scaleType = scaleType;
		steps.add(step);
	}

	/**
	 * Timed screen.
	 * 
	 * @param activity
	 * @param aState
	 * @param aConfig
	 * @param onEndSequence
	 *            Run when the sequence is complete; must not be null.
	 * @param aDelayMillis
	 *            Delay before running onEndSequence.
	 */
	public SplashSequence(BaseShellActivity activity, int aState, StateInfo aConfig, Runnable onEndSequence,
			int aDelayMillis) {
		super(activity, aState, aConfig);

		// Checked up front because the final step posts endRunnable to a handler without checking
		// it.
		if (onEndSequence == null) {
			throw new NullPointerException("onEndSequenceRunnable MUST not be null");
		}

		steps = new ArrayList();
		delayHandler = new Handler();

		delay = aDelayMillis;
		endRunnable = onEndSequence;

	}

	@Override
	protected void onRefresh(int aState, Object params) {
		setupLayout();
		// The layout must exist before the first step, because the step runnable uses imageView.
		advanceSequence();
	}

	@Override
	protected void onEvent(int anEvent) {
	}

	@Override
	public boolean onClick(View sender) {
		return false;
	}

	public void startFade() {
		activity.runOnUi(fadeOutRunnable);
	}

	@Override
	public void onResume() {
		super.onResume();
		// awaitingFocus is set on resume and cleared only in onFocus. Any fade that falls in between is
		// held until the screen has focus.
		awaitingFocus = true;
	}

	@Override
	public void onFocus() {
		super.onFocus();
		awaitingFocus = false;
		if (pendingMessage != null) {
			if (GameLog.debug) {
				GameLog.logVerbose("resuming interrupted message");
			}
			handler.sendMessage(pendingMessage);

			pendingMessage = null;
		}
	}

}
