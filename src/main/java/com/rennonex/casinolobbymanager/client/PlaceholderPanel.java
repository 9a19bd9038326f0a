/*
 * Group subclass whose methods do nothing: getProgress returns 0, isReady returns false, and the
 * constructor ignores its applet and parent arguments.
 */
package com.rennonex.casinolobbymanager.client;

import com.rennonex.ui.widget.Group;

/** placeholder panel with empty handlers. */
class PlaceholderPanel extends Group
{
	
	public PlaceholderPanel(ClientCasinoStandardApplet protoApplet, Group parent) {
	}

	public void restart() {
		
	}

	public void setEnabled(boolean hideIfNotInUse) {
		
	}

	public double getProgress() {
		return 0;
	}

	public boolean isReady() {
		return false;
	}

	public void dispose() {
		
	}
}
