package com.rennonex.android.main;

import android.os.Bundle;

/**
 * Offline session of the games whose serverclassname SessionFactory maps here.
 */
public class AndroidSessionOfflineAmericanPoker extends AndroidSessionOffline {

	public AndroidSessionOfflineAmericanPoker(Bundle args) {
		super(args);
	}
}
