package com.rennonex.android.main;

import android.os.Bundle;

/**
 * Offline session of the games whose serverclassname SessionFactory maps here.
 */
public class AndroidSessionOfflineSlot extends AndroidSessionOffline {

	public AndroidSessionOfflineSlot(Bundle args) {
		super(args);
	}
}
