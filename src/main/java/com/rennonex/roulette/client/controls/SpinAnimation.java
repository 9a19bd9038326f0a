package com.rennonex.roulette.client.controls;

import com.rennonex.roulette.client.RouletteWheel;
import com.rennonex.roulette.bets.Bet;
import com.rennonex.animation.Animator;
import com.rennonex.ui.widget.ImageAsset;
import com.rennonex.ui.widget.SpriteNode;
import com.rennonex.ui.widget.TaskScheduler;

/**
 * Shows the wheel after the spin. It continues from WheelAnimation's final angle, drifts at most
 * 0.5 rad further and marks winning numbers among the five pockets around the result.
 */
public class SpinAnimation extends Animator {
	/** This is the rotated image. */
	SpriteNode wheelImage;
	/** This is used for the ball (frame). */
	SpriteNode ballImage;
	double centerX, centerY;
	/** Where we start rotating from */
	double startAngle;
	/** This is the source of the angle of the wheel (start value). */
	WheelAnimation wheel;
	/** This is the additional start value. */
	double baseAngle;
	int[] slots;
	SpriteNode[] markers;

	/**
	 * Creates an animation.
	 * 
	 * @param img
	 *            the main image to animate
	 * @param overlay
	 *            the ball frame image
	 * @param wheel
	 *            the source of the angle and the result numbers
	 */
	public SpinAnimation(final TaskScheduler scheduler, final SpriteNode img, final SpriteNode overlay,
			final WheelAnimation wheel, final double centerX, final double centerY, final ImageAsset[] imageArrowsBig) {
		super(scheduler, 1, false);
		wheelImage = img;
		ballImage = overlay;
		this.wheel = wheel;
		this.centerX = centerX;
		this.centerY = centerY;
		// angle of the result number on the wheel
		baseAngle = wheel.getResultAngle();
		setImmediate(true);
		final int n = wheel.getResultNumber();
		// determine the five slots around the result
		slots = new int[5];

		// The neighbours are indices into the same ring, taken modulo its length.
		slots[2] = RouletteWheel.indexOfNumber(n);
		// center+2
		slots[0] = ((slots[2] + 2) % RouletteWheel.WHEEL_NUMBERS.length);
		if (slots[0] < 0) {
			slots[0] = slots[0] + RouletteWheel.WHEEL_NUMBERS.length;
		}
		// center+1
		slots[1] = ((slots[2] + 1) % RouletteWheel.WHEEL_NUMBERS.length);
		if (slots[1] < 0) {
			slots[1] = slots[1] + RouletteWheel.WHEEL_NUMBERS.length;
		}
		// center-1
		slots[3] = ((slots[2] - 1) % RouletteWheel.WHEEL_NUMBERS.length);
		// Java's % keeps the dividend's sign, so index 0 gives -1 here; adding the length wraps it
		// to the last pocket.
		if (slots[3] < 0) {
			slots[3] = slots[3] + RouletteWheel.WHEEL_NUMBERS.length;
		}
		// center -2
		slots[4] = ((slots[2] - 2) % RouletteWheel.WHEEL_NUMBERS.length);
		if (slots[4] < 0) {
			slots[4] = slots[4] + RouletteWheel.WHEEL_NUMBERS.length;
		}

		markers = new SpriteNode[5];
		for (int i = 0; i < slots.length; i++) {

			int number = RouletteWheel.WHEEL_NUMBERS[slots[i]];

			// Only pockets holding a winning number get a marker; the others stay null, and step
			// and SpriteDisposer skip them.
			if (wheel.numbers.contains(number)) {
				// Same image choice as WheelAnimation.setResult: image 2 for black, 1 for red, 0
				// otherwise.
				if (Bet.isBlack(number)) {
					markers[i] = new SpriteNode(ballImage.getParent(), 0, 0, img.getParent().getWidth(), img
							.getParent().getHeight(), imageArrowsBig[2], 0.5, 0.5, 0, 0);
				} else if (Bet.isRed(number)) {
					markers[i] = new SpriteNode(ballImage.getParent(), 0, 0, img.getParent().getWidth(), img
							.getParent().getHeight(), imageArrowsBig[1], 0.5, 0.5, 0, 0);
				} else {
					markers[i] = new SpriteNode(ballImage.getParent(), 0, 0, img.getParent().getWidth(), img
							.getParent().getHeight(), imageArrowsBig[0], 0.5, 0.5, 0, 0);
				}
				markers[i].moveToIndex(1);
			} else {
				markers[i] = null;

			}
		}
	}

	/**
	 * Starts the animation. Uses the angle set from WheelAnimation.
	 */
	@Override
	public void start() {
		// retrieve the final angle
		startAngle = wheel.getEndAngle();
		// Marker sprites are removed once this animation ends.
		this.addEndListener(new SpriteDisposer(this));

		super.start();
	}

	/**
	 * Steps the animation. Uses a time base of seconds and applies a formula for a slowly approaching object. Also
	 * shakes and rotates both graphics a bit.
	 * 
	 * @param time
	 *            the current time in milliseconds
	 * @return true if animation continues, false if it has expired
	 */
	@Override
	protected boolean step(final int time) {
		// Ends the animation once the wheel sprite is gone or detached.
		if (wheelImage == null || !wheelImage.hasParent()) {
			return false;
		}
		// time in seconds
		final double t = (time - getStartTime()) * 0.001;

		// eases from 0 towards 0.5 as time passes
		final double w = -1 / (2 * t + 2) + 0.5;

		// Drifts the same way the wheel spun; at t = 1 s, w = -1/4 + 0.5 = 0.25 rad.
		final double angle = startAngle + (wheel.isClockwise() ? -w : w);

		// vertical mirroring of sine and cosine conform with the coordinate system used
		final double sin = Math.sin(baseAngle + angle);
		final double cos = Math.cos(baseAngle + angle);

		// At t = 0 this equals WheelAnimation's last rotation, because finish() returned its
		// negative.
		wheelImage.setRotation(-angle);

		final double dx = sin * 540;
		final double dy = -cos * 540;
		wheelImage.setOffset(centerX - dx, centerY - dy);
        // The ball frame circles at radius 108 around a fixed point, independent of
        // centerX/centerY.
        ballImage.setOffset(210+ -sin * 108-20,210+cos * 108-21);
		
		for (int i = 0; i < markers.length; i++) {

			SpriteNode marker = markers[i];
			if (marker==null||!marker.hasParent()) continue;
			// slots[0] is index+2, and markerAngle falls by 0.169816 per index, so (i-2) matches:
			// i = 0 gives -0.339632 rad.
			int number = RouletteWheel.WHEEL_NUMBERS[slots[2]];
			double markerAngle = WheelAnimation.markerAngle(number) + (i - 2) * 0.169816;
			double sin2 =Math.sin(angle + markerAngle);
			double cos2 = Math.cos(angle + markerAngle);
			marker.setOffset((centerX - dx) + -sin2 * -684, (centerY - dy) + cos2 * -684);
			marker.setRotation(-(markerAngle + angle));

		}

		return true;
	}
}
