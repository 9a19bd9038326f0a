/*
 * Swaps the root layer's value-selector slot for the chain's empty decor and builds two value
 * spinners in the info panel, one for secondReel and one for reelsPanel. Both spinners share the
 * same normal, spinner and hover images, the same bold Verdana font scaled by scale, a solid
 * background and a minimum width of buttonWidth(). They differ only in their x position and in the
 * id each passes to setMinHeight.
 */
package com.rennonex.slot.client.skin;

import com.rennonex.graphics.Rectangle;
import com.rennonex.slot.client.builder.GridBuilder;
import com.rennonex.slot.client.gamepanel.GameConsole;
import com.rennonex.slot.client.paytable.SpinController;
import com.rennonex.d.a.text.FontFace;
import com.rennonex.ui.descriptor.ValueSpinnerDescriptor;
import com.rennonex.ui.descriptor.ColorBuilder;
import com.rennonex.ui.descriptor.FontBuilder;
import com.rennonex.ui.descriptor.ContainerDescriptor;
import com.rennonex.ui.descriptor.ImageDescriptor;

public class DecoratorBigButtonValueSelector extends DecoratorBigButton {

	public DecoratorBigButtonValueSelector(Rectangle screen, int top, int padding, int scale) {
		// Fixes 840 as the fourth base argument; the other four arguments pass straight through.
		super(screen, top, padding, 840, scale);
	}
	
	/**
	 * Height of the spinner and hover image tiles, truncated to int after scaling, so it is 528 at
	 * scale 1.
	 */
	private int innerWidth() {
		return (int)(528*scale);
	}

	@Override
	public ContainerDescriptor decorateCreateRootLayer(ContainerDescriptor g1, DecoratorChainSkin chain) {
		// Any child under VALUE_SELECTOR_SLOT is removed from g1, and the chain's empty decor is
		// added to g1 instead; g1 is returned.
		return g1.removeChildAt(SpinController.VALUE_SELECTOR_SLOT).addChild2(chain.createEmptyDecor());
	}	

	@Override
	public GridBuilder decorateCreateInfoPanel(GridBuilder grid,
			DecoratorChainSkin chain) {
		// The first spinner's x is buttonWidth()+padding and the second's is
		// width-contentOffset(), with top as y for both. Both use font size (int)(220*scale),
		// which is 220 at scale 1, and image tiles buttonWidth() wide, height() tall for the
		// normal image and innerWidth() tall for the spinner and hover images.
		return grid
		.setChildAt(GameConsole.secondReel, ValueSpinnerDescriptor.create()
			.setZOrder(GameConsole.secondReel)
			.setLocation(buttonWidth()+padding, top)
			.setNormalImage(ImageDescriptor.create()
				.setImageName("/com/rennonex/slot/client/res/bigbutton/b_start.png")
				.setTileSize(buttonWidth(), height()))
			.setFont(FontBuilder.create()
				.setFont(FontFace.VERDANA)
				.setSize((int)(220*scale))
				.setBold())
			.setBackground(ColorBuilder.create().setSolid())
			.setMinWidth(buttonWidth())
			.setSpinnerImage(ImageDescriptor.create()
					.setImageName("/com/rennonex/slot/client/res/bigbutton/gradient.png")
					.setTileSize(buttonWidth(), innerWidth()))
			.setHoverImage(ImageDescriptor.create()
					.setImageName("/com/rennonex/slot/client/res/bigbutton/gradient_back.png")
					.setTileSize(buttonWidth(), innerWidth()))
			.setMinHeight(GameConsole.reelsPanel))
		.setChildAt(GameConsole.reelsPanel, ValueSpinnerDescriptor.create()
			.setZOrder(GameConsole.reelsPanel)
			.setLocation(width-contentOffset(), top)
			.setNormalImage(ImageDescriptor.create()
				.setImageName("/com/rennonex/slot/client/res/bigbutton/b_start.png")
				.setTileSize(buttonWidth(), height()))
			.setFont(FontBuilder.create()
				.setFont(FontFace.VERDANA)
				.setSize((int)(220*scale))
				.setBold())
			.setBackground(ColorBuilder.create().setSolid())
			.setMinWidth(buttonWidth())
			.setSpinnerImage(ImageDescriptor.create()
					.setImageName("/com/rennonex/slot/client/res/bigbutton/gradient.png")
					.setTileSize(buttonWidth(), innerWidth()))
			.setHoverImage(ImageDescriptor.create()
					.setImageName("/com/rennonex/slot/client/res/bigbutton/gradient_back.png")
					.setTileSize(buttonWidth(), innerWidth()))
			.setMinHeight(GameConsole.secondReel));
	}
}
