/*
 * Holds tier settings filled through package-private setters and splits a bet into whole steps.
 * countSteps counts the steps in a percentage of the bet, remainderAfter subtracts them from the
 * full bet, and getTierLabel classes the step size against the minimum.
 */
package com.rennonex.slot.client;

import com.rennonex.logging.Log2;

/**
 * Settings for splitting an amount into tier steps.
 */
public final class PayoutMeter {

	private char[] symbols;

	private int index;

	private int reserve, step;

	public int getStep() {
		return step;
	}

	public int getMinimum() {
		return minimum;
	}

	private int minimum;

	private int percent;
	
	private int maximum;

	public int getMaximum() {
		return maximum;
	}

	private double rate;

	private int offset;

	/**
	 * With a minimum of 2, a step of 250 gives "GG", 25 gives "MG" and 5 gives "SG".
	 */
	public String getTierLabel() {
		// depending on the step size / minimum
		return (step >= minimum * 100) ?
			"GG" :
			(step >= minimum * 10) ? "MG" : "SG";
	}

	void setRate(final double rate1) {
		rate = rate1;
	}

	void setIndex(final int aIndex) {
		index = aIndex;
	}

	/**
	 * The wheel field the last super game stopped on.
	 */
	public int getIndex() {
		return index;
	}

	/**
	 * The cash the last super game won.
	 */
	public double getRate() {
		return rate;
	}

	void setSymbols(final char[] aSymbols) {
		symbols = aSymbols;
	}

	void setMinimum(final int minimum1) {
		minimum = minimum1;
	}

	void setReserve(final int reserve1) {
		reserve = reserve1;
	}

	void setStep(final int tick) {
		step = tick;
	}

	void setOffset(final int offset1) {
		offset = offset1;
	}

	void setPercent(final int aPercent) {
		percent = aPercent;
	}

	void setMaximum(final int aMaximum) {
		maximum = aMaximum;
	}

	/**
	 * Counts by repeated subtraction how many steps fit into percent of the bet. Bet 50 and
	 * percent 20 give 10.0, and a step of 3 fits 3 times with 1.0 left over. A step of zero or
	 * less yields 0.
	 */
	public final int countSteps(final double bet) {
		int result = 0;
		if (step > 0) {
			double estimatePct = 1.0 * bet * percent / 100.0;
			while (estimatePct >= step) {
				estimatePct -= step;
				result++;
			}
		}
		return result;
	}

	public final double remainderAfter(final double bet,
			final int steps) {
		// Subtracts from the whole bet, not from the percentage share: bet 50 with 3 steps of 3
		// leaves 41.
		final double result = bet - steps * step;
		Log2.checkCondition(result >= 0.0,
				"Remainder negative");
		return result;
	}
}
