/*
 * Stores, for each character below 128, a sparse list of values indexed by position. slots[c] maps
 * a position to an Integer index into values[c], and a null slot is a gap. A value is appended the
 * first time a position is filled and overwritten in place after that.
 */
package com.rennonex.slot.client;

import java.util.Vector;

/** Table that allows for disjunct indices in the second dimension. */
public final class CharIndexedTable {

	private Vector[] values = new Vector[128];
	
	private Vector[] slots = new Vector[128];

	public Object getEntry(final char anIndex,final int j) {
		Object result;
		// Unset characters, positions past the end and gaps all yield null.
		if (slots[anIndex] == null || j >= slots[anIndex].size())
			result = null;
		else {
			final Object index = slots[anIndex].elementAt(j);
			result = index != null ? values[anIndex].elementAt(((Integer) index)
					.intValue()) : null;
		}
		return result;
	}
	
	public void putEntry(final char i, final int j, final Object value) {
		if (slots[i] == null) {
			slots[i] = new Vector();
			values[i] = new Vector();
		}
		if (slots[i].size() > j) {
			final Object slot = slots[i].elementAt(j);
			if (slot != null)
				values[i].setElementAt(value, ((Integer) slot).intValue());
			else {
				values[i].addElement(value);
				slots[i].setElementAt(new Integer(values[i].size() - 1), j);
			}
		} else {
			// Putting at position 3 into an empty list grows slots to [null, null, null, 0] and
			// values to the one new value.
			values[i].addElement(value);
			slots[i].setSize(j + 1);
			slots[i].setElementAt(new Integer(values[i].size() - 1), j);
		}
	}

	public boolean containsChar(final char label) {
		return slots[label] != null;
	}

	public int getCount(final char label) {
		// Counts positions up to the highest one set, gaps included. The label must already have
		// entries.
		return slots[label].size();
	}

}
