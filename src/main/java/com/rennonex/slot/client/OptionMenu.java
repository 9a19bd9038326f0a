package com.rennonex.slot.client;

public abstract class OptionMenu {

	public abstract void select(String option);

	/** Gets a list of options this menu handles. */
	public abstract String[] getOptions();
	
	/**
	 * Empty hooks; subclasses override them to react to being shown or hidden.
	 */
	public void onShow() {};
	
	public void onHide() {};
}
