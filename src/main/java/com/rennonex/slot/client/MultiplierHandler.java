package com.rennonex.slot.client;

import com.rennonex.util.Utils;

/**
 * This menu sets the ratio.
 * Format is:
 * <code>
 * menu::x
 * [show()]
 * :x,ratio
 * [hide()]
 * </code>
 */
public final class MultiplierHandler extends OptionMenu {

	private final SlotReelModel slot;

	public MultiplierHandler(SlotReelModel slot) {
		this.slot = slot;
	}

	/* (non-Javadoc)
	 * @see com.rennonex.slot.client.OptionMenu#select(java.lang.String)
	 */
	@Override
	public void select(String line) {
		// Each line replaces the ratio, so the last line counts.
		slot.setRatio(Utils.getDoubleField(line, 1));
	}

	/* (non-Javadoc)
	 * @see com.rennonex.slot.client.OptionMenu#getOptions()
	 */
	@Override
	public String[] getOptions() {
		String[] options = { ":x" };
		return options;
	}

	/* (non-Javadoc)
	 * @see com.rennonex.slot.client.OptionMenu#onPacketStart()
	 */
	@Override
	public void onPacketStart() {
		// Reset on show, so a menu without lines leaves the ratio at 0.0.
		slot.setRatio(0.0);
	}

}
