package com.rennonex.slot.client;

import com.rennonex.casinolobbymanager.client.skin.FeatureHost;
import com.rennonex.slot.client.event.GameEvent;
import com.rennonex.slot.client.event.GameEventListener;

/**
 * Passes feature requests from the game events on to the applet.
 */
class AppletEventHandler implements GameEventListener {

	private final ClientSlotApplet applet;

	public AppletEventHandler(final ClientSlotApplet applet) {
		this.applet = applet;
	}
	
	@Override
	public void onEvent(final GameEvent event) {
		// Only feature requests are acted on, and always with REQUESTED_FEATURE, whatever else the
		// event carries.
		if (event.getType() == GameEvent.FEATURE_REQUEST)
			applet.requestFeature(FeatureHost.REQUESTED_FEATURE);
	}
}
