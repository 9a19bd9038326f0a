/*
 * Animates one TimedReel every frame. tick converts elapsed time into a pixel position, using
 * either a constant stop factor or the reel's table of speed phases. step lays out the reel's
 * symbols at that position. Once the reel reports that it is finishing, step records the stop
 * pixel and adds a damped sine bounce around it, then resets the strip and ends the animation once
 * the bounce has decayed.
 */
package com.rennonex.slot.client.reel;

import com.rennonex.animation.ObjectAnimator;
import com.rennonex.ui.widget.TaskScheduler;

/**
 * Animates a spinning reel and its bounce when it stops.
 */
class ReelSpinAnimation extends ObjectAnimator {

	private int offset;
	/**
	 * Pixel at which the bounce is centred; -1 until the reel reports that it is finishing.
	 */
	private int startPosition;

	ReelSpinAnimation(TaskScheduler layout, TimedReel reel) {
		super(layout, reel, 1, false);
		this.setUpdateEveryFrame(true);
		this.setFinishWhenDetached(true);
		this.startPosition = -1;
	}

	private int bounceOffset(int expected) {
		// -1000000 is the marker for "no more bounce".
		int offset = -1000000;
		TimedReel reel = this.getReel();
		if (expected >= 0) {
			// t measures the distance past the stop in symbol heights; the bounce ends after 3,
			// and e.g. at t=1 a speed of 1 and a height of 100 give about 100*0.93*0.20, or an
			// offset of 18.
			double t = 1.0 * expected / reel.getLayout().symbolHeight;
			if (t > 3) {
				// done bouncing
			} else {
				double amplitude = Math.exp(-1.6 * t);
				double wave = Math.sin(1.2 * t) * amplitude;
				double factor = reel.getSpeed();
				offset = (int)(factor * reel.getLayout().symbolHeight * wave);
			}
		}
		return offset;
	}

	private TimedReel getReel() {
		return (TimedReel)this.finish();
	}

	@Override
	protected boolean step(int now) {

		TimedReel reel = this.getReel();
		int expected = this.tick();

		if (this.startPosition != -1) {
			int bounce = bounceOffset(expected - startPosition);

			// Past the bounce the reel settles exactly at the stop pixel, resets its strip and
			// ends the animation.
			if (bounce > -1000000) {
				expected = startPosition + bounce;
			} else {
				expected = this.startPosition;
				reel.resetStrip();
				return false;
			}
		}

		reel.layoutSymbols(expected);

		// The stop pixel is captured only once, on the first frame in which the reel is finishing.
		if (reel.isFinishing() && startPosition == -1) {
			this.startPosition = reel.getStopPixel();
		}

		return true;
	}

	public int tick() {

		TimedReel reel = getReel();
		int symbolHeight = reel.getLayout().symbolHeight;
		int fromStart = this.getCurrentTime() - this.getStartTime() - this.offset;
		int expected;
		int[] speeds;
		int[] durations;

		if (reel.getSpeeds() == null || this.getCurrentTime() < reel.getStartTime()) {
			// Constant motion, e.g. height 100, 500 elapsed and factor 4 give 100*500*4/1000 = 200
			// pixels; the multiplication comes before the division.
			expected = symbolHeight * fromStart * reel.getStopFactor() / 1000;
		} else {
			int currentOffset = this.getCurrentTime() - reel.getStartTime() - this.offset;
			speeds = reel.getSpeeds();
			durations = reel.getSpeedDurations();

			int lastSpeed = reel.getStopFactor();
			// Time before the reel's start is counted at the stop factor; after that each phase
			// adds its speed times its time.
			int realCoord = reel.getStopFactor() * Math.max(0, fromStart - currentOffset) + 0;

			for (int i = 0; i < speeds.length; ++i) {
				// E.g. speeds {2,6}, durations {100,200} and 400 elapsed add 200 and 1200, then
				// 100*6 for the time left over, giving 2000 before scaling by the height.
				int timeOnSpeed = Math.min(currentOffset, durations[i]);
				currentOffset -= durations[i];
				if (timeOnSpeed < 0) {
					break;
				}
				realCoord += speeds[i] * timeOnSpeed;
				lastSpeed = speeds[i];
			}
			if (currentOffset > 0) {
				// time beyond the listed phases runs at the last speed
				realCoord += lastSpeed * currentOffset;
			}
			
			expected = realCoord * symbolHeight / 1000;
		}
		return expected;
	}
	
	public void setOffset(int offset) {
		this.offset = offset;
	}
}
