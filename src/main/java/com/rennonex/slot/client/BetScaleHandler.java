/*
 * Handles the ":c" option. select stores field 1 of the command as the model's start balance, and
 * each new packet first resets it to 0.0; getSpent subtracts this value from the host balance.
 */
package com.rennonex.slot.client;

public final class BetScaleHandler extends OptionMenu {

	public BetScaleHandler(final SlotReelModel reel) {
		this.reel = reel;
	}

	private final SlotReelModel reel;

	@Override
	public void select(final String command) {
		final double balance = com.rennonex.util.Utils.getDoubleField(command, 1);
		reel.setStartBalance(balance);
	}

	@Override
	public String[] getOptions() {
		return new String[] { ":c" };
	}

	@Override
	public void onPacketStart() {
		reel.setStartBalance(0.0);
	}
}
