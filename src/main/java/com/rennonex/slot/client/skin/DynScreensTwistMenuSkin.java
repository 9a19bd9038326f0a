/*
 * Moves the TwistMenuSkin menu button, close button and menu layer down by
 * DecoratorDynScreens.getMarginTop() through the topOffset hook.
 */
package com.rennonex.slot.client.skin;

import com.rennonex.graphics.Rectangle;

public class DynScreensTwistMenuSkin extends TwistMenuSkin {

	public DynScreensTwistMenuSkin( Rectangle screen, int slotWidth, int flags ) {
		super(screen, slotWidth, flags);
	}

	@Override
	protected int topOffset() {
		return DecoratorDynScreens.getMarginTop();
	}
}
