/*
 * Holds the order of numbers around the wheel and turns a chosen number into an angle in [0,
 * 2*PI). setTargetNumber looks up the number's slot and sets the target, current and display
 * angles to one value, so all three agree after the call.
 */
package com.rennonex.roulette.client;

import com.rennonex.curves.Vector2D;
import com.rennonex.logging.Log2;

public class RouletteWheel {
	public static final int[] WHEEL_NUMBERS = { 0, 26, 3, 35, 12, 28, 7, 29, 18, 22, 9, 31, 14, 20, 1, 33, 16, 24, 5,
			10, 23, 8, 30, 11, 36, 13, 27, 6, 34, 17, 25, 2, 21, 4, 19, 15, 32 };

	// wraps an angle into [0, 2*PI)
	static public double normalizeAngle(double a) {
		while (a < 0)
			a += 6.283185307179586;
		while (a >= 6.283185307179586)
			a -= 6.283185307179586;
		return a;
	}

	/**
	 * Scans the slots in order and returns the first one holding nr, or -1 when nr is absent.
	 */
	static public int indexOfNumber(int nr) {
		for (int i = 0; i < WHEEL_NUMBERS.length; ++i) {
			if (WHEEL_NUMBERS[i] == nr)
				return i;
		}
		return -1;
	}

	static final double[] SECTOR_ANGLES = { 0.5969026041820606, 1.382300767579509, 2.167698930976957,
			2.9530970943744053, 3.7384952577718535, 4.523893421169302, 5.3092915845667505, 6.094689747964199 };

	boolean settled;

	double startTime;
	double currentAngle;
	double targetAngle;
	double displayAngle;
	double wheelOffset;

	double zeroAngle;

	Vector2D randomSource;

	public void setTargetNumber(int nr) {
		int idx = indexOfNumber(nr);
		Log2.checkCondition(WHEEL_NUMBERS[idx] == nr, "nr not found on wheel");

		startTime = randomSource.length();
		// zeroAngle and wheelOffset are both subtracted before wrapping, so either one must be set
		// before this call for it to have an effect.
		targetAngle = normalizeAngle(-(idx * 0.169816 + zeroAngle) - wheelOffset);
		currentAngle = targetAngle;
		displayAngle = targetAngle;
	}

	public boolean getSettled() {
		return settled;
	}
}
