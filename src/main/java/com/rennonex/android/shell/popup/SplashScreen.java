package com.rennonex.android.shell.popup;

import android.widget.ImageView;

import com.rennonex.android.shell.BaseShellActivity;
import com.rennonex.android.statelayout.StateInfo;
import com.rennonex.mynovo.R;

/**
 * Splash screen sequence showing the app's two splash images.
 * 
 */
public class SplashScreen extends SplashSequence {

	/**
	 * Timed screen.
	 * 
	 * @param activity
	 * @param aState
	 * @param aConfig
	 * @param onEndSequence
	 * @param aDelayMillis
	 */
	public SplashScreen(BaseShellActivity activity, int aState, StateInfo aConfig, Runnable onEndSequence,
			int aDelayMillis) {
		super(activity, aState, aConfig, onEndSequence, aDelayMillis);

		// Steps play in the order added, splash2 first and then splash1. Each duration counts from
		// the start of that image's fade-in, not from its fade-out.
		addStep(R.drawable.splash2, 1000, -1, ImageView.ScaleType.CENTER_CROP);
		addStep(R.drawable.splash1, 2000, -1, ImageView.ScaleType.CENTER_CROP);
	}

}
