/*
 * Adjusts the big-button console for the dynamic-screen layout. It fixes the base constructor
 * argument to 825 and, after the inherited info-panel setup, moves the zone and grid panels to one
 * shared point.
 */
package com.rennonex.slot.client.skin;

import com.rennonex.graphics.Rectangle;
import com.rennonex.slot.client.builder.GridBuilder;
import com.rennonex.slot.client.gamepanel.GameConsole;
import com.rennonex.ui.descriptor.ButtonDescriptor;

public class DecoratorBigButtonDynScreens extends DecoratorBigButton {
	public DecoratorBigButtonDynScreens(Rectangle screen, int top, int scale) {
		this(screen, top, 0, scale);
	}

	public DecoratorBigButtonDynScreens(Rectangle screen, int top, int padding, int scale) {
		super(screen, top, padding, 825, scale);
	}
	
	@Override
	public GridBuilder decorateCreateInfoPanel(GridBuilder grid, DecoratorChainSkin chain) {
		// Both panels land at x 1035, y getMarginTop()+10, which is 38 with the current top margin
		// of 28.
		return super.decorateCreateInfoPanel(grid, chain)
				.setModifier(GameConsole.zonePanel, ButtonDescriptor.create()
						.setLocation(1035, DecoratorDynScreens.getMarginTop()+10))
				.setModifier(GameConsole.gridPanel, ButtonDescriptor.create()
						.setLocation(1035, DecoratorDynScreens.getMarginTop()+10));
	}
}
