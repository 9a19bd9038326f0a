/*
 * A Group that implements Callback, but start, stop, reset, setApplet and accept all have empty
 * bodies; the constructor passes only the parent on and ignores the position and size.
 */
package com.rennonex.casinolobbymanager.client;

import com.rennonex.ui.widget.Group;
import com.rennonex.util.Callback;

/** placeholder panel with empty handlers. */
public class CasinoPanel extends Group implements Callback
{

	public CasinoPanel(Group parent, int x, int y, int w, int h) {
		super(parent);
	}

	void start() {
		
	}

	public void setApplet(ClientCasinoStandardApplet protoApplet) {
		
	}

	@Override
	public void accept(Object value) {
		
	}

	void stop() {
		
	}

	void reset() {
		
	}
}
