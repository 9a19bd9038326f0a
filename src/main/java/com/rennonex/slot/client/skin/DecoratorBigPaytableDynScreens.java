/*
 * Shrinks the big paytable box to 1446 by 785 and moves it down by half of
 * ScreenLayout.chromeWidth(). On a 1920-wide screen at x 0, it starts at x 237.
 */
package com.rennonex.slot.client.skin;

import com.rennonex.graphics.Rectangle;

public class DecoratorBigPaytableDynScreens extends DecoratorBigPaytable {
	public DecoratorBigPaytableDynScreens(Rectangle screen, int layer) {
		super(screen, layer);
	}
	
	@Override
	protected int getBaseWidth() {
		return 1446;
	}
	
	@Override
	protected int getBaseHeight() {
		return 785;
	}
	
	@Override
	protected int getOffsetY() {
		return ScreenLayout.chromeWidth()/2;
	}
}
