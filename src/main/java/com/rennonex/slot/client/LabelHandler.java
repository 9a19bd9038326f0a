/*
 * Handles the "h" option. select passes CSV field 1 of the command to the special reels as their
 * label, and each new packet first clears that label to null.
 */
package com.rennonex.slot.client;

public final class LabelHandler extends OptionMenu {

	public LabelHandler(final SlotReelModel reel) {
		this.reel = reel;
	}

	private final SlotReelModel reel;

	@Override
	public void select(final String command) {
		final String label = com.rennonex.util.Utils.getCsvField(command, 1);
		reel.getSpecialReels().setLabel(label);
	}

	@Override
	public String[] getOptions() {
		return new String[] { "h" };
	}

	@Override
	public void onPacketStart() {
		reel.getSpecialReels().setLabel((String) null);
	}
}
