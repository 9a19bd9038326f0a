/*
 * Handles the "f" option by copying fields 1, 2, 5, 6 and 7 of the command into the model's
 * ReelCounters as match count, pending count, last index, ratio and payout; fields 3 and 4 are not
 * read. Each new packet zeroes all five values, so a packet without this option leaves them at
 * zero.
 */
package com.rennonex.slot.client;

public final class RowSetupHandler extends OptionMenu {

	public RowSetupHandler(final SlotReelModel reel) {
		this.reel = reel;
	}

	private final SlotReelModel reel;

	@Override
	public void select(final String command) {
		final ReelCounters payout = reel.getPaySettings();
		payout.setMatchCount(com.rennonex.util.Utils.getIntField(command, 1));
		payout.setPendingCount(com.rennonex.util.Utils.getIntField(command, 2));
		payout.setLastIndex(com.rennonex.util.Utils
				.getIntField(command, 5));
		payout.setRatio(com.rennonex.util.Utils.getDoubleField(command, 6));
		payout.setPayout(com.rennonex.util.Utils.getDoubleField(command, 7));
	}

	@Override
	public String[] getOptions() {
		return new String[] { "f" };
	}

	@Override
	public void onPacketStart() {
		final ReelCounters payout = reel.getPaySettings();
		payout.setMatchCount(0);
		payout.setPendingCount(0);
		payout.setLastIndex(0);
		payout.setRatio(0.0);
		payout.setPayout(0.0);
	}
}
