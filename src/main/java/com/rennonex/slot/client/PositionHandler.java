package com.rennonex.slot.client;

import java.util.Vector;

import com.rennonex.util.Utils;

/**
 * This menu sets the amounts and counts of the special reels.
 * Pairs where neither value is positive are skipped.
 * Format is:
 * <code>
 * menu:q
 * [show()]
 * q,amount,count
 * [hide()]
 * </code>
 */
public final class PositionHandler extends OptionMenu {

	private final SlotReelModel slot;
	private final Vector points;

	public PositionHandler(SlotReelModel slot) {
		this.slot = slot;
		points = new Vector();
	}

	/* (non-Javadoc)
	 * @see com.rennonex.slot.client.OptionMenu#select(java.lang.String)
	 */
	@Override
	public void select(String line) {
		// Each kept line becomes its own two-element array: index 0 is the amount, index 1 the
		// count.
		double[] nums = new double[2];
		nums[0] = Utils.getDoubleField(line, 1);
		nums[1] = Utils.getDoubleField(line, 2);
		// A line is dropped only when both values are zero or negative. "q,0,0" is skipped, while
		// "q,0,3" is kept.
		if (nums[0] > 0.0 || nums[1] > 0.0)
			points.addElement(nums);
	}

	/* (non-Javadoc)
	 * @see com.rennonex.slot.client.OptionMenu#getOptions()
	 */
	@Override
	public String[] getOptions() {
		String[] options = { "q" };
		return options;
	}

	/* (non-Javadoc)
	 * @see com.rennonex.slot.client.OptionMenu#onPacketStart()
	 */
	@Override
	public void onPacketStart() {
		points.removeAllElements();
	}

	/* (non-Javadoc)
	 * @see com.rennonex.slot.client.OptionMenu#onPacketEnd()
	 */
	@Override
	public void onPacketEnd() {
		int length = points.size();
		double[] amounts = new double[length];
		int[] counts = new int[length];
		for (int i = 0; i < length; i++) {
			amounts[i] = ((double[]) points.elementAt(i))[0];
			// The cast truncates the count toward zero, so 2.9 becomes 2.
			counts[i] = (int) ((double[]) points.elementAt(i))[1];			
		}
		// Both arrays come from the same stored pairs, so they always have equal length. A menu
		// without lines sets two empty arrays.
		slot.getSpecialReels().setAmounts(amounts);
		slot.getSpecialReels().setCounts(counts);
		points.removeAllElements();
	}

}
