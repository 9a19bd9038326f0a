package com.rennonex.slot.client;

import com.rennonex.util.Utils;

/**
 * This menu sets the level of the special reels.
 * Format is:
 * <code>
 * menu::h
 * [show()]
 * :h,level
 * [hide()]
 * </code>
 */
public final class HitCountHandler extends OptionMenu {

	private final SlotReelModel slot;

	public HitCountHandler(SlotReelModel slot) {
		this.slot = slot;
	}

	/* (non-Javadoc)
	 * @see com.rennonex.slot.client.OptionMenu#select(java.lang.String)
	 */
	@Override
	public void select(String line) {
		// Each line replaces the level, so only the last line counts.
		slot.getSpecialReels().setLevel(Utils.getIntField(line, 1));
	}

	/* (non-Javadoc)
	 * @see com.rennonex.slot.client.OptionMenu#getOptions()
	 */
	@Override
	public String[] getOptions() {
		String[] options = { ":h" };
		return options;
	}

	/* (non-Javadoc)
	 * @see com.rennonex.slot.client.OptionMenu#onPacketStart()
	 */
	@Override
	public void onPacketStart() {
		// Reset on show, so a menu without lines leaves the level at 0.
		slot.getSpecialReels().setLevel(0);
	}

}
