package com.rennonex.roulette.client.controls;

import com.rennonex.roulette.client.ClientGlobeRouletteApplet;
import com.rennonex.roulette.client.RouletteWheel;
import com.rennonex.roulette.bets.Bet;
import com.rennonex.animation.Animator;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.ImageAsset;
import com.rennonex.ui.widget.SpriteNode;
import com.rennonex.curves.LehmerRandom;

import java.util.Vector;

/**
 * Drives the roulette wheel spin: rotates the wheel sprite, moves the ball and places the win markers.
 */
public class WheelAnimation extends Animator {
	/** The amount that was added when last calculating the current position. */
	double spinOffset;
	/** The ball's angle offset while it is still rolling. */
	double markerOffset;
	/** The current result (either the previous result or the next to be shown). */
	int resultNumber;
	/** The ball's angle offset once it has settled. */
	double markerPhase;
	/** This is the angle at which this animation started. */
	double startAngle;
	/** The time at which the spin started. */
	int  spinStartTime;
	/** Whether it's spinning or resting. Resting by default. */
	boolean spinning;
	/** The winning numbers to mark on the wheel. */
	Vector numbers;
	/** List of animated win markers. */
	Vector markers;
	/** Whether the "skipping ball" sound effect has been played. */
	private boolean soundPlayed;
	ClientGlobeRouletteApplet applet;
	SpriteNode wheelSprite;
	SpriteNode ballSprite;
	ImageAsset[] markerImages;
	Group container;
	boolean clockwise;
	LehmerRandom timer;
	int targetX;
	int targetY;
	PiecewiseLinear easeCurve;
	/**
	 * Creates the wheel animation centred at targetX, targetY.
	 */
	public WheelAnimation(final ClientGlobeRouletteApplet applet, final SpriteNode wheel,
			final SpriteNode ball, final Group container, final ImageAsset[] markerImages, int targetX, int targetY) {
		super(applet.getScheduler(), 1, true);
		this.applet = applet;
		wheelSprite = wheel;
		this.ballSprite = ball;
		this.container = container;
		this.markerImages = markerImages;
		clockwise = false;
		this.setImmediate(true);
		timer = new LehmerRandom(0);
		this.setUpdateEveryFrame(true);
		this.targetX = targetX;
		this.targetY = targetY;
		
        // Ball radius factor over time in seconds. Times 270 it gives 270 px until 5.2 s, 135 px
        // at 6.7 s and about 131 px at 9.7 s.
        easeCurve=new PiecewiseLinear(new double[]{0,    5.2, 6.7, 9.7},
                                      new double[]{1,    1,   0.5, 0.485});
	}

	/** Ball travel at time t (seconds): linear at first, then easing out along a circular arc. */
	static double arcRadius(final double t) {
		// d = sqrt(4.5) ≈ 2.121. Linear until t ≈ 5.87, then a radius-3 arc joined at slope 1,
		// flattening to 6.75 at t ≈ 7.99.
		final double d = Math.sqrt(3.0 * 3.0 / 2.0);
		double r;
		if (t < 3.75 + d) {
			r = t;
		} else if (t < 3.75 + 2 * d) {
			final double c = 2 * d + 3.75;
			r = Math.sqrt(3 * 3 - ((t - c) * (t - c))) + 3.75;
		} else {
			r = 3.75 + 3;
		}
		return r;
	}

	/** Wheel rotation at time t (seconds): linear until 8.5, then easing out along a circular arc. */
	static double arcPosition(final double t) {
		// Linear, p ≈ t - 1.243, until 8.5 s; then a radius-3 arc, continuous at p ≈ 7.257,
		// peaking at ≈ 8.136 when t ≈ 10.62. Beyond t ≈ 13.62 sqrt gets a negative argument and
		// returns NaN; step stops at 10 s.
		final double d = Math.sqrt(3.0 * 3.0 / 2.0);
		final double startSpan = 3 - d;
		final double endSpan = 8.5 - d + startSpan;
		double p;
		if (t < 8.5) {
			p = t - d + startSpan;
		} else {
			final double c = 8.5 + d;
			p = Math.sqrt(3 * 3 - ((t - c) * (t - c))) + (endSpan - d);
		}
		return p;
	}
	
	/**
	 * 0.169816 ≈ 2π/37, the angle of one pocket; negative with rising index.
	 */
	public static double markerAngle(int number) {
		return -0.169816 * RouletteWheel.indexOfNumber(number);
	}
	
	@Override
	public void start() {
		super.reset();
		spinStartTime = getTimeline().now();
		super.start();
		// Flips each spin, so spins alternate direction; the first spin, starting from false, is
		// clockwise.
		clockwise = !clockwise;

		// retrieve original image size
		int sw = wheelSprite.getWidth();
		int sh = wheelSprite.getHeight();
		wheelSprite.onPosition(sw, sh);
		wheelSprite.getParent().onPosition(sw, sh);
		// set the offset for easy rotation at center
		wheelSprite.setOffset(sw / 2, sh / 2);
		wheelSprite.getParent().setPosition(targetX - sw / 2, targetY - sh / 2);
		// choose a random start
		startAngle = timer.nextDouble() * Math.PI * 2;
		spinning = false;
		soundPlayed = false;
		applet.getSoundPlayer().playThenRange(applet.soundBallFast,null,1500,0);
	}
	
	/**
	 * Casts each element of numbers to Integer. Run it after start(), because markerOffset reads
	 * clockwise, which start() flips.
	 */
	public void setResult(int number, Vector numbers) {
		resultNumber = number;
		this.numbers = numbers;
		// Drops the previous spin's markers before adding new ones.
		clearMarkers();
		for (int i = 0; i < numbers.size(); ++i) {
			int number2 = (Integer) numbers.get(i);
			SpriteNode marker;
			if (Bet.isBlack(number2)) {
				marker = new SpriteNode(container, 0, 0, container.getWidth(), container.getHeight(), markerImages[2], 0.5, 0.5, 0, 0);
			} else if (Bet.isRed(number2)) {
				marker = new SpriteNode(container, 0, 0, container.getWidth(), container.getHeight(), markerImages[1], 0.5, 0.5, 0, 0);
			} else {
				marker = new SpriteNode(container, 0, 0, container.getWidth(), container.getHeight(), markerImages[0], 0.5, 0.5, 0, 0);
			}
			markers.add(marker);
		}
		int index = RouletteWheel.indexOfNumber(number);
		markerPhase = Math.PI + 0.169816 * index;
		markerOffset = 0.8 * (clockwise ? -1 : 1) + 0.169816 * index;
	}
	
	@Override
	protected boolean step(int time) {
		// Timeline: skip sound once at 5.9 s, ball settles at 8 s, animation ends at 10 s.
		final int dt = time - spinStartTime;
		final double d8 = dt * 0.001; // time in seconds
		final double r = arcRadius(d8) * 3.3;
		final double e =easeCurve.interpolate(d8) * 270;
		final double w = arcPosition(d8);
		// wheel angle offset in rad
		spinOffset = (clockwise ? 1 : -1) * w;
		wheelSprite.setRotation(startAngle + spinOffset);
		if (dt >= 5900 && !soundPlayed) {
			applet.getSoundPlayer().play(applet.soundBallSkip);
			soundPlayed = true;
		}
		// Once settled, the ball angle follows the wheel angle plus markerPhase, so it turns with
		// the wheel.
		if (dt >= 8000) {
			double angle = startAngle + spinOffset + markerPhase;
			final double x = Math.sin(angle) * e;
			final double y = Math.cos(angle) * e;
			ballSprite.setOffset(x + targetX, y + targetY);
		} else {
		    // Before settling, the ball runs opposite the wheel by r, at most 6.75 × 3.3 = 22.275
		    // rad.
		    double point=startAngle+markerOffset+(clockwise?-r:r);
			final double x = Math.sin(point) * e;
			final double y = Math.cos(point) * e;
			ballSprite.setOffset(x + targetX, y + targetY);
		}
		if (markers.size() > 0) {
			// markers and numbers are filled together in setResult, so index i matches in both.
			for (int i = 0; i < numbers.size(); i++) {
				int m = (Integer) numbers.get(i);
				double offset = markerAngle(m) + Math.PI;

				final double currentAngle = startAngle + spinOffset - offset;

				final double x = Math.sin(currentAngle) * 214;
				final double y = Math.cos(currentAngle) * 214;
				SpriteNode marker = (SpriteNode) markers.get(i);
				marker.setOffset(x + targetX, y + targetY);
				marker.setRotation(currentAngle + Math.PI);
			}
		}
		
		// Uses the same 10 s bound as isInFlight.
		if (dt >= 10000) {
			applet.onWheelStopped();
			return false;
		}
		
		return true;
	}
	
	public double getResultAngle() {
		return -0.169816 * RouletteWheel.indexOfNumber(resultNumber);
	}
	public void setStartTime(int  startTime) {
		this.spinStartTime = startTime;
	}
	
	/**
	 * SpinAnimation rotates by the negative of this, continuing from startAngle + spinOffset.
	 */
	public double getEndAngle() {
		return -startAngle - spinOffset;
	}
	public boolean isClockwise() {
		return clockwise;
	}
	
	public boolean isInFlight() {
		int dt = applet.getTimeMillis() - spinStartTime;
		return isRunning() && dt < 10 * 1000;
	}
	
	public void clearMarkers() {
		if (markers != null) {
			for (int i = 0; i < markers.size(); ++i) {
				SpriteNode marker = (SpriteNode) markers.get(i);
				// Only attached markers are removed; the list is then replaced.
				if (marker.hasParent()) marker.remove();
			}
		}
		markers = new Vector();
	}
	
	public int getResultNumber() {
		return resultNumber;
	}
}
