package com.rennonex.android.main;

import android.os.Bundle;

/**
 * Offline session of the games whose serverclassname SessionFactory maps here.
 */
public class AndroidSessionOfflineRoulette extends AndroidSessionOffline {

	public AndroidSessionOfflineRoulette(Bundle args) {
		super(args);
	}
}
