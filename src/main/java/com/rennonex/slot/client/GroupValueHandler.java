package com.rennonex.slot.client;

import java.util.Vector;

import com.rennonex.util.MathUtil;
import com.rennonex.util.Utils;

/**
 * This menu sets the weights and positions of the special reels.
 * Format is:
 * <code>
 * menu:g
 * [show()]
 * g,weight,position,enabled
 * [hide()]
 * </code>
 */
public final class GroupValueHandler extends OptionMenu {

	private final SlotReelModel slot;
	private final Vector firstValues;
	private final Vector secondValues;

	public GroupValueHandler(SlotReelModel slot) {
		this.slot = slot;
		firstValues = new Vector();
		secondValues = new Vector();
	}

	/* (non-Javadoc)
	 * @see com.rennonex.slot.client.OptionMenu#select(java.lang.String)
	 */
	@Override
	public void select(String line) {
		// Fields are kept as raw strings and parsed only in onPacketEnd. Both vectors grow together, so
		// index i of each comes from the same line.
		firstValues.addElement(Utils.getCsvField(line, 1));
		secondValues.addElement(Utils.getCsvField(line, 2));
		// Every line overwrites the enabled state, so the last line decides. Only a value of
		// exactly 1 enables.
		slot.getSpecialReels().setEnabled(Utils.getIntField(line, 3) == 1);
	}

	/* (non-Javadoc)
	 * @see com.rennonex.slot.client.OptionMenu#getOptions()
	 */
	@Override
	public String[] getOptions() {
		String[] options = { "g" };
		return options;
	}

	/* (non-Javadoc)
	 * @see com.rennonex.slot.client.OptionMenu#onPacketStart()
	 */
	@Override
	public void onPacketStart() {
		firstValues.setSize(0);
		secondValues.setSize(0);
		// If no line arrives before hide, the special reels stay disabled.
		slot.getSpecialReels().setEnabled(false);
	}

	/* (non-Javadoc)
	 * @see com.rennonex.slot.client.OptionMenu#onPacketEnd()
	 */
	@Override
	public void onPacketEnd() {
		int weightCount = firstValues.size();
		double[] weights = new double[weightCount];
		int[] positions = new int[weightCount];
		for (int i = 0; i < weightCount; i++) {
			weights[i] = MathUtil.parseDouble((String) firstValues.elementAt(i));
			positions[i] = MathUtil.parseInt((String) secondValues.elementAt(i));
		}
		// The buffers are emptied before handing over the arrays. A menu without lines sets empty
		// weights and positions.
		firstValues.setSize(0);
		secondValues.setSize(0);
		slot.getSpecialReels().setWeights(weights);
		slot.getSpecialReels().setPositions(positions);
	}

}
