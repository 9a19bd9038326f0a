/*
 * Receives the delayed fade message of each splash step. While the screen awaits focus, it stores
 * a copy instead of acting, so the fade can be replayed later.
 */
package com.rennonex.android.shell.popup;

import android.os.Handler;
import android.os.Message;

class SplashHandler extends Handler {

	private final SplashSequence owner;

	SplashHandler(SplashSequence owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if (owner.awaitingFocus) {
			// Only the what code is copied, because the original message is reused by the looper
			// after handling.
			owner.pendingMessage = Message.obtain(null, msg.what);
		} else {
			switch (msg.what) {
			case SplashStepRunnable.MSG_FADE:
				owner.startFade();
				break;
			}
			super.handleMessage(msg);
		}
	}

}
