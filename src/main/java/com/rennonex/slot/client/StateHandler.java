package com.rennonex.slot.client;

import com.rennonex.util.Utils;

/**
 * This menu sets the reel count and the enabled state.
 * Format is:
 * <code>
 * menu:s
 * s,count,enabled
 * </code>
 */
public final class StateHandler extends OptionMenu {

	private final SlotReelModel slot;

	public StateHandler(SlotReelModel slot) {
		this.slot = slot;
	}

	/**
	 * @see com.rennonex.slot.client.OptionMenu#select(java.lang.String)
	 */
	@Override
	public void select(String line) {
		// No show or hide handling, so each line applies at once.
		slot.setReelCount(Utils.getIntField(line, 1));
		// Any nonzero value enables here.
		slot.setEnabled(Utils.getIntField(line, 2) != 0);
	}

	/**
	 * @see com.rennonex.slot.client.OptionMenu#getOptions()
	 */
	@Override
	public String[] getOptions() {
		String[] options = { "s" }; // state
		return options;
	}
}
