/*
 * Handles the "e" option by reading field 1 of the command as the reel height and field 2 as the
 * reel width; their product is the model's cell count.
 */
package com.rennonex.slot.client;

/**
 * Reads the reel grid size from the command.
 */
public final class GridSizeHandler extends OptionMenu {

	public GridSizeHandler(final SlotReelModel reel) {
		this.reel = reel;
	}

	private final SlotReelModel reel;

	@Override
	public void select(final String command) {
		reel.setReelHeight(com.rennonex.util.Utils
				.getIntField(command, 1));
		reel.setReelWidth(com.rennonex.util.Utils.getIntField(command,
				2));
	}

	@Override
	public String[] getOptions() {
		return new String[] { "e" };
	}
}
