package com.rennonex.slot.client;

public abstract class OptionMenu {

	public abstract void select(String option);

	/** Gets a list of options this menu handles. */
	public abstract String[] getOptions();
	
	/**
	 * Empty hooks; subclasses override them to react to the start and end of a packet.
	 */
	public void onPacketStart() {};
	
	public void onPacketEnd() {};
}
