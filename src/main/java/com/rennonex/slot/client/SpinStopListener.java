/*
 * Switches the view's hardware layer as GUI states change: entering a state listed in showTriggers
 * turns it on, leaving one listed in hideTriggers turns it off, and states that are not found are
 * ignored.
 */
package com.rennonex.slot.client;

class SpinStopListener implements com.rennonex.slot.client.gui.state.GuiStateListener {

	final int[] hideTriggers;

	final ClientSlotApplet applet;

	final com.rennonex.android.main.GameActivity view;

	final int[] showTriggers;

	SpinStopListener(final ClientSlotApplet anApplet,
			final int[] hideTriggers,
			final com.rennonex.android.main.GameActivity view,
			final int[] showTriggers) {
		applet = anApplet;
		this.hideTriggers = hideTriggers;
		this.view = view;
		this.showTriggers = showTriggers;
	}

	@Override
	public void onStateNotFound(final int state1) {
	}

	@Override
	public void onStateLeft(final int state) {
		// A state listed several times triggers the call once per occurrence.
		for (final int hideTrigger : hideTriggers)
			if (hideTrigger == state)
				view.setHardwareLayer(false);
	}

	@Override
	public void onStateEntered(final int state) {
		for (final int showTrigger : showTriggers)
			if (showTrigger == state)
				view.setHardwareLayer(true);
	}
}
