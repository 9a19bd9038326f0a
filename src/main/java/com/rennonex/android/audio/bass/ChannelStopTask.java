/*
 * Runnable that hard-stops its channel with fadeOut(0) once a timed fade has finished.
 */
package com.rennonex.android.audio.bass;

public class ChannelStopTask implements Runnable {
	final BassChannel owner;
	
	protected ChannelStopTask(BassChannel c) {
		owner = c;
	}
	
	@Override
	public void run() {
		owner.fadeOut(0);
	}

}
