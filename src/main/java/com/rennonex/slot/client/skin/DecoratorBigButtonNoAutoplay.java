package com.rennonex.slot.client.skin;

import com.rennonex.slot.client.builder.GridBuilder;
import com.rennonex.slot.client.gamepanel.GameConsole;
import com.rennonex.slot.client.gamepanel.ReelMap;
import com.rennonex.graphics.Rectangle;
import com.rennonex.ui.descriptor.ButtonDescriptor;
import com.rennonex.ui.descriptor.ColorBuilder;
import com.rennonex.ui.descriptor.ImageDescriptor;

/**
 * Big-button variant that hides the lower, option, marker and alt panels and both boards, then
 * defines its own group for each reel-map state.
 */
public class DecoratorBigButtonNoAutoplay extends DecoratorBigButton {
	public DecoratorBigButtonNoAutoplay(Rectangle screen, int top, int padding, int scale) {
		super(screen, top,padding, scale);
	}
	
	/**
	 * Full-height button image tiled at defaultWidth() by bigButtonHeight(). The transparent
	 * gradient at both ends leaves only the image visible.
	 */
	private ButtonDescriptor innerWidth() {
		return ButtonDescriptor.create()
			.setImage(ImageDescriptor.create()
				.setImageName("/com/rennonex/slot/client/res/bigbutton/b_start.png")
				.setTileSize(defaultWidth(), bigButtonHeight()))
			.setGradient(ColorBuilder.create().setTransparent(), ColorBuilder.create().setTransparent());
	}
	
	/**
	 * Same as innerWidth() but only smallOffset() tall.
	 */
	private ButtonDescriptor startButton() {
		return ButtonDescriptor.create()
			.setImage(ImageDescriptor.create()
				.setImageName("/com/rennonex/slot/client/res/bigbutton/b_small.png")
				.setTileSize(defaultWidth(), smallOffset()))
			.setGradient(ColorBuilder.create().setTransparent(), ColorBuilder.create().setTransparent());
	}

	@Override
	public GridBuilder decorateCreateInfoPanel(GridBuilder grid, DecoratorChainSkin chain) {
		// This does not call super.buildMainLayout, so every child and group this skin needs must
		// be set here. The small button sits at y = height()-smallOffset(), so its bottom edge
		// meets the bottom of the area. Each ReelMap state gets its own chain.createSymbolGroup(), and only
		// the panels added with addId in a group belong to that state, so a new panel must be
		// added to each group where it should appear.
		return grid
			.hide(GameConsole.lowerPanel)
			.hide(GameConsole.optionPanel)
			.hide(GameConsole.markerPanel)
			.hide(GameConsole.altPanel)
			.hide(GameConsole.bonusBoard)
			.hide(GameConsole.freeSpinBoard)
			.setChild(startButton()
				.setZOrder(GameConsole.gridPanel)
				.setPosition(0, height()-smallOffset())
				.setContent(textStyle()
					.setText("${buttontext_paytable}")
					.setLineSpacing(GameConsole.gaugePanel)))
			.setChildAt(GameConsole.zonePanel, innerWidth()
					.setZOrder(GameConsole.zonePanel)
					.setPosition(0, 0)
					.setContent(textStyle()
						.setText("${buttontext_paytable}")
						.setLineSpacing(GameConsole.gaugePanel)))
			.addChildAt(ReelMap.reelsHidden, chain.createSymbolGroup()
					.setZOrder(GameConsole.gridPanel)
					.setZOrder(GameConsole.secondReel)
					.setZOrder(GameConsole.reelsPanel)
					.setZOrder(GameConsole.topBar)
					.setPriority(GameConsole.bonusPanel))
			.addChildAt(ReelMap.reelsShown, chain.createSymbolGroup()
					.addId(GameConsole.reelsPanel)
					.addId(GameConsole.secondReel)
					.setZOrder(GameConsole.gridPanel)
					.setZOrder(GameConsole.topBar)
					.setPriority(GameConsole.bonusPanel))
			.addChildAt(ReelMap.reelsAndOptionShown, chain.createSymbolGroup()
					.addId(GameConsole.reelsPanel)
					.addId(GameConsole.secondReel)
					.addId(GameConsole.optionButton)
					.setZOrder(GameConsole.gridPanel)
					.setZOrder(GameConsole.bonusPanel)
					.setZOrder(GameConsole.topBar))
			.addChildAt(ReelMap.topBarWithAuxShown, chain.createSymbolGroup()
					.addId(GameConsole.topBar)
					.setPriority(GameConsole.auxPanel)
					.setPriority(GameConsole.auxLabel)
					.setZOrder(GameConsole.secondReel)
					.setZOrder(GameConsole.reelsPanel)
					.setZOrder(GameConsole.gridPanel)
					.setZOrder(GameConsole.bonusPanel))
			.addChildAt(ReelMap.topBarShown, chain.createSymbolGroup()
					.addId(GameConsole.topBar)
					.setZOrder(GameConsole.secondReel)
					.setZOrder(GameConsole.reelsPanel)
					.setZOrder(GameConsole.gridPanel)
					.setZOrder(GameConsole.bonusPanel));
	}	
}
