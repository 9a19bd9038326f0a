/*
 * Holds the special-reel data as parallel arrays, amounts with counts and weights with positions,
 * plus a label, an enabled flag and a level. Setters keep the given array reference, and the
 * indexed readers throw if the array was never set or the index is out of range.
 */
package com.rennonex.slot.client;

/**
 * This class contains the definitions for values and symbol weights.
 */
public final class SymbolTable {

	private double[] amounts;
	private int[] counts;
	private double[] weights;
	private int[] positions;
	private String label;
	private boolean enabled;
	private int level;

	public double amountAt(int index) {
		return amounts[index];
	}

	public int amountCount() {
		return amounts.length;
	}

	void setLabel(String name) {
		label = name;
	}

	void setEnabled(boolean flag) {
		enabled = flag;
	}

	void setAmounts(double[] totals) {
		amounts = totals;
	}

	void setCounts(int[] hits) {
		counts = hits;
	}

	public int countAt(int index) {
		return counts[index];
	}

	void setWeights(double[] values) {
		weights = values;
	}

	void setPositions(int[] groups) {
		positions = groups;
	}

	int[] getPositions() {
		return positions;
	}

	public double weightAt(int index) {
		return weights[index];
	}

	public String getLabel() {
		return label;
	}

	void setLevel(int hits) {
		level = hits;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public int weightCount() {
		return weights.length;
	}

	/**
	 * Compares the two array lengths, so 4 amounts against 3 weights gives true.
	 */
	public boolean hasExtraAmounts() {
		return amountCount() > weightCount();
	}

	public int getLevel() {
		return level;
	}
}
