/*
 * Sets bold Verdana fonts on four console labels, sized in proportion to the screen height left
 * after 840 pixels and a margin. The title and bet labels use 250 times the scale, and the upper
 * panel and result label use 350 times the scale.
 */
package com.rennonex.slot.client.skin;

import com.rennonex.graphics.Rectangle;
import com.rennonex.slot.client.builder.GridBuilder;
import com.rennonex.slot.client.gamepanel.GameConsole;
import com.rennonex.d.a.text.FontFace;
import com.rennonex.ui.descriptor.DynamicTextDescriptor;
import com.rennonex.ui.descriptor.FontBuilder;

public class DecoratorConsoleBigText extends SkinDecorator {
	
	private int margin = 10;
	
	private int sideWidth;
	private int innerWidth;
	private int innerX;
	private double scale;

	public DecoratorConsoleBigText(Rectangle screen) {
		// With margin 10, a screen height of 1007 gives a sideWidth of 157.
		sideWidth = screen.height-840-margin;
		innerWidth = Math.min(Integer.MAX_VALUE, screen.width)-2*margin;
		innerX = screen.x+margin;
		if( screen.width > Integer.MAX_VALUE ) {
			innerX += (screen.width-Integer.MAX_VALUE)/2;
		}
		// Scale is therefore 1.0 at height 1007, giving font sizes 250 and 350; at height 850,
		// sideWidth is 0 and every font size becomes 0.
		scale = sideWidth/157.0;
	}
	
	@Override
	public GridBuilder decorateCreateInfoPanel(GridBuilder grid, DecoratorChainSkin chain) {
		return grid
			.setModifier(GameConsole.titleLabel, DynamicTextDescriptor.create()
					.addFont(FontBuilder.create()
						.setFont(FontFace.VERDANA)
						.setBold()
						.setSize((int)(scale*250.0))))
			.setModifier(GameConsole.betLabel, DynamicTextDescriptor.create()
					.addFont(FontBuilder.create()
						.setFont(FontFace.VERDANA)
						.setBold()
						.setSize((int)(scale*250.0))))	
			.setModifier(GameConsole.upperPanel, DynamicTextDescriptor.create()
					.addFont(FontBuilder.create()
						.setFont(FontFace.VERDANA)
						.setBold()
						.setSize((int)(scale*350.0))))
			.setModifier(GameConsole.resultLabel, DynamicTextDescriptor.create()
					.addFont(FontBuilder.create()
						.setFont(FontFace.VERDANA)
						.setBold()
						.setSize((int)(scale*350.0))));
	}
}
