/*
 * Fixed layout metrics for the large variant: x is 1600 when the flag is set and 800 otherwise,
 * and width is 1280. Left and right are 384 each, so 384 + 1280 + 384 = 2048. Top, bottom and
 * extra margins are 0, and no method reads its arguments.
 */
package com.rennonex.slot.client.thinclient.skin;

import com.rennonex.casinolobbymanager.client.skin.AppletFactory;

public class LargeScreenSizeLayout extends ScreenSizeLayout {
	public LargeScreenSizeLayout(boolean large) {
		super(large);
	}
	
	@Override
	public int computeX (int topLevel, AppletFactory host) {
        return isLarge () ? 1600 : 800;
    }

    @Override
    public int computeWidth (int topLevel, AppletFactory host) {
        return 1280;
    }

	@Override
	public int computeLeft (int topLevel, AppletFactory host) {
		return 384;
	}

	@Override
	public int computeRight (int topLevel, AppletFactory host) {
		return 384;
	}

	@Override
	public int getTopMargin (int topLevel, AppletFactory host) {
		return 0;
	}

	@Override
	public int getBottomMargin (int topLevel, AppletFactory host) {
		return 0;
	}

	@Override
	public int getExtraMargin (int topLevel, AppletFactory host) {
		return 0;
	}
}
