/*
 * Gathers name and position pairs from menu lines and passes them to the slot model once per
 * packet. Each select call appends to two vectors, and onPacketEnd turns them into a String array
 * for setSymbolNames and an int array for setWinningPositions.
 */
package com.rennonex.slot.client;

import java.util.Vector;

import com.rennonex.util.MathUtil;
import com.rennonex.util.Utils;

/**
 * This menu sets the symbol names and the winning positions.
 * Format is:
 * <code>
 * menu:v
 * [show()]
 * v,name,position[,name,position...]
 * [hide()]
 * </code>
 */
public final class TextListHandler extends OptionMenu {

	private final SlotReelModel slot;
	private final Vector texts;
	private final Vector indexes;

	public TextListHandler(SlotReelModel slot) {
		this.slot = slot;
		texts = new Vector();
		indexes = new Vector();
	}

	/* (non-Javadoc)
	 * @see com.rennonex.slot.client.OptionMenu#select(java.lang.String)
	 */
	@Override
	public void select(String line) {
		String[] temp = Utils.split(line, ",", true);
		// Field 0 is the command; odd fields are names and even fields are positions, so
		// "v,A,2,B,5" adds A and B to texts and 2 and 5 to indexes. A trailing name without a
		// position adds a name only, so the two arrays can differ in length.
		for (int i = 1; i < temp.length; i++) {
			if (i % 2 == 1)
				texts.addElement(temp[i]);
			else
				indexes.addElement(new Integer(MathUtil.parseInt(temp[i])));
		}
	}

	/* (non-Javadoc)
	 * @see com.rennonex.slot.client.OptionMenu#getOptions()
	 */
	@Override
	public String[] getOptions() {
		String[] options = { "v" };
		return options;
	}

	/* (non-Javadoc)
	 * @see com.rennonex.slot.client.OptionMenu#onPacketStart()
	 */
	@Override
	public void onPacketStart() {
		texts.setSize(0);
		indexes.setSize(0);
	}

	/* (non-Javadoc)
	 * @see com.rennonex.slot.client.OptionMenu#onPacketEnd()
	 */
	@Override
	public void onPacketEnd() {
		int length = texts.size();
		String[] labels = new String[length];
		for (int i = 0; i < length; i++) {
			labels[i] = (String) texts.elementAt(i);
		}
		slot.setSymbolNames(labels);
		texts.setSize(0);
		length = indexes.size();
		int[] reels = new int[length];
		for (int i = 0; i < length; i++) {
			reels[i] = ((Integer) indexes.elementAt(i)).intValue();
		}
		slot.setWinningPositions(reels);
		texts.setSize(0);
	}

}
