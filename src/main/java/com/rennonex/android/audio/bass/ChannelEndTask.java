/*
 * Runnable posted by BassChannel that calls onEnd on its bound channel when the play window runs
 * out.
 */
package com.rennonex.android.audio.bass;

public class ChannelEndTask implements Runnable {
	private BassChannel channel;
	
	final BassChannel owner;
	
	public ChannelEndTask(BassChannel c, BassChannel p) {
		owner = c;
		setChannel(p);
	}
	
	public void setChannel(BassChannel p) {
		channel = p;
	}
	
	@Override
	public void run() {
		channel.onEnd();
	}
}
