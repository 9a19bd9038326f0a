package com.rennonex.slot.client;

import com.rennonex.util.Utils;

/**
 * This menu sets the labels.
 * The first two fields of a line are skipped.
 * Format is:
 * <code>
 * menu:x
 * [show()] - remove labels
 * x,field,label,label,...
 * [hide()] - set the collected labels
 * </code>
 */
public class NameListHandler extends OptionMenu {

	private String[] names;
	private final SlotReelModel slot;

	public NameListHandler(SlotReelModel slot) {
		this.slot = slot;
	}

	/* (non-Javadoc)
	 * @see com.rennonex.slot.client.OptionMenu#select(java.lang.String)
	 */
	@Override
	public void select(String line) {
		String[] temp = Utils.split(line, ",", true);
		// Each line replaces the whole list, so only the last line before hide is used. "x,1,A,B"
		// gives the names A and B.
		names = new String[temp.length - 2];
		for (int i = 2; i < temp.length; i++)
			names[i - 2] = temp[i];
	}

	/* (non-Javadoc)
	 * @see com.rennonex.slot.client.OptionMenu#getOptions()
	 */
	@Override
	public String[] getOptions() {
		String[] options = { "x" };
		return options;
	}

	/* (non-Javadoc)
	 * @see com.rennonex.slot.client.OptionMenu#onPacketStart()
	 */
	@Override
	public void onPacketStart() {
		slot.setLabels((String[]) null); // disable labels
	}

	/* (non-Javadoc)
	 * @see com.rennonex.slot.client.OptionMenu#onPacketEnd()
	 */
	@Override
	public void onPacketEnd() {
		// If no line arrived, names is still null and the labels stay disabled.
		slot.setLabels(names); // show labels
		// Cleared so that a later menu without lines passes null.
		names = null;
	}

}
