package com.rennonex.slot.client;

/**
 * This menu sets a stop flag.
 * The flag is set if at least one line arrives between show and hide.
 * Format is:
 * <code>
 * menu:y
 * [show()]
 * y
 * [hide()]
 * </code>
 */
public final class FlagHandler extends OptionMenu {

	private boolean flag;
	private final SlotReelModel slot;

	public FlagHandler(SlotReelModel slot) {
		this.slot = slot;
	}

	/* (non-Javadoc)
	 * @see com.rennonex.slot.client.OptionMenu#select(java.lang.String)
	 */
	@Override
	public void select(String line) {
		// The line's content is ignored. Only its arrival matters.
		flag = true;
	}

	/* (non-Javadoc)
	 * @see com.rennonex.slot.client.OptionMenu#getOptions()
	 */
	@Override
	public String[] getOptions() {
		String[] options = { "y" }; // stop requested
		return options;
	}

	/* (non-Javadoc)
	 * @see com.rennonex.slot.client.OptionMenu#onPacketStart()
	 */
	@Override
	public void onPacketStart() {
		// Cleared on show so a flag from an earlier menu cannot carry over.
		flag = false;
	}

	/* (non-Javadoc)
	 * @see com.rennonex.slot.client.OptionMenu#onPacketEnd()
	 */
	@Override
	public void onPacketEnd() {
		// The flag is always passed on hide, so a menu without lines clears a stop request.
		slot.setStopRequested(flag);
	}

}
