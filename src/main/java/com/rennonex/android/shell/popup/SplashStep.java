package com.rennonex.android.shell.popup;

import android.widget.ImageView;

/**
 * Settings for one splash image: drawable resource, display time, flags and scale type.
 */
class SplashStep {
	public int durationMs;
	public int drawableRes;
	public int flags;
	public ImageView.ScaleType scaleType;
}
