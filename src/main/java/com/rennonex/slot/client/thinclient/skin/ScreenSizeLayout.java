/*
 * Default thin-client layout metrics: x is 1800 with the flag set and 900 without, and width is
 * 1440. Left and right are 304 each (304 + 1440 + 304 = 2048), and the arguments are ignored.
 */
package com.rennonex.slot.client.thinclient.skin;

import com.rennonex.casinolobbymanager.client.skin.AppletFactory;
import com.rennonex.casinolobbymanager.client.layout.TableLayout;

public class ScreenSizeLayout extends TableLayout {
	private boolean large;

	public ScreenSizeLayout (boolean large) {
		this.large = large;
	}
	
    @Override
    public int computeX (
        int topLevel,
        AppletFactory host
    ) {
        return isLarge () ? 1800 : 900;
    }

    @Override
    public int computeWidth (
        int topLevel,
        AppletFactory host
    ) {
        return 1440;
    }

	/**
	 * Package-private so that LargeScreenSizeLayout.computeX can read the flag.
	 */
	boolean isLarge() {
		return large;
	}

	@Override
	public int computeLeft (int topLevel, AppletFactory host) {
		return 304;
	}

	@Override
	public int computeRight (int topLevel, AppletFactory host) {
		return 304;
	}
}
