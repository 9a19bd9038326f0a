/*
 * Listens for slot events and, for each FEATURE_REQUEST, asks the applet to create an entry for
 * FeatureHost.REQUESTED_FEATURE; every other event type is ignored.
 */
package com.rennonex.slot.client;

import com.rennonex.casinolobbymanager.client.skin.FeatureHost;
import com.rennonex.slot.client.event.SlotEvent;
import com.rennonex.slot.client.event.CommandListener;

/**
 * Passes feature requests from the game events on to the applet.
 */
class AppletEventHandler implements CommandListener {

	private final ClientSlotApplet applet;

	public AppletEventHandler(final ClientSlotApplet applet) {
		this.applet = applet;
	}
	
	@Override
	public void onEvent(final SlotEvent event) {
		if (event.getType() == SlotEvent.FEATURE_REQUEST)
			applet.createEntry(FeatureHost.REQUESTED_FEATURE);
	}
}
