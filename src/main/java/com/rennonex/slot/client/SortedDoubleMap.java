/*
 * Keeps keys, as Double, and values in two parallel vectors in insertion order until a ceiling
 * lookup needs them sorted. The sorted flag records whether that order is current, and each put
 * clears it. Keys match through Double.equals, so 0.0 and -0.0 are distinct keys.
 */
package com.rennonex.slot.client;

import com.rennonex.util.ScoredValue;
import com.rennonex.util.ScoredValueComparator;
import com.rennonex.util.Sorter;

import java.util.Vector;

/**
 * Maps double keys to values; entries are sorted by key on demand.
 */
public final class SortedDoubleMap {

	private final Vector keys;

	private final Vector values;

	private boolean sorted;

	public SortedDoubleMap() {
		keys = new Vector();
		values = new Vector();
		sorted = false;
	}

	public double getKeyAt(final int j) {
		// A position outside the map returns -1, which looks the same as a stored key of -1.
		return j >= 0 && j < keys.size() ?
				((Double) keys.elementAt(j)).doubleValue() :
				-1;
	}

	public int size() {
		return keys.size();
	}

	public Object getValue(final double anIndex) {
		final Double index = new Double(anIndex);
		Object result;
		if (keys.contains(index)) {
			final int j = keys.indexOf(index);
			result = values.elementAt(j);
		} else
			result = null;
		return result;
	}

	public void putValue(final double anIndex, final Object aValue) {
		final Double index = new Double(anIndex);
		// An existing key keeps its position and only its value is replaced; a new key is appended
		// at the end.
		if (keys.contains(index)) {
			final int j = keys.indexOf(index);
			values.setElementAt(aValue, j);
		} else {
			keys.addElement(index);
			values.addElement(aValue);
		}
		sorted = false;
	}
	
	/**
	 * @return The value that has the lowest key not less than anIndex
	 */
	public Object findCeilingValue(final double anIndex) {
		Object result = null;
		if (keys.size() != 0) {
			// Sorting runs at most once between puts. The scan then returns the value of the first
			// key in sorted order that is not below anIndex, or null when there is none.
			if (!sorted) {
				sortEntries();
				sorted = true;
			}
			result = null;
			for (int i = 0; i < keys.size(); i++)
				if (((Double) keys.elementAt(i)).doubleValue() >= anIndex) {
					result = values.elementAt(i);
					break;
				}
		}
		return result;
	}

	public void sortEntries() {
		final Object[] sorted = new Object[keys.size()];
		for (int i = 0; i < sorted.length; i++)
			sorted[i] = new ScoredValue(values.elementAt(i),
					(Double) keys.elementAt(i));
		Sorter.sortArray(sorted, new ScoredValueComparator(), true);
		keys.setSize(sorted.length);
		values.setSize(sorted.length);
		for (int i = 0; i < sorted.length; i++) {
			// Each ScoredValue carries its key as score, so keys and values are rewritten in the
			// sorter's order without losing their pairing.
			keys.setElementAt(((ScoredValue) sorted[i]).score, i);
			values.setElementAt(((ScoredValue) sorted[i]).value, i);
		}
	}
}
