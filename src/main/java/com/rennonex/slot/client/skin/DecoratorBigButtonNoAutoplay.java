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
		// This does not call super.decorateCreateInfoPanel, so every child and group this skin needs must
		// be set here. The small button sits at y = height()-smallOffset(), so its bottom edge
		// meets the bottom of the area. Each ReelMap state gets its own chain.createSymbolGroup(), and only
		// the panels added with addScatter in a group belong to that state, so a new panel must be
		// added to each group where it should appear.
		return grid
			.removeChildAt(GameConsole.lowerPanel)
			.removeChildAt(GameConsole.optionPanel)
			.removeChildAt(GameConsole.markerPanel)
			.removeChildAt(GameConsole.altPanel)
			.removeChildAt(GameConsole.bonusBoard)
			.removeChildAt(GameConsole.freeSpinBoard)
			.setChild(startButton()
				.setZOrder(GameConsole.gridPanel)
				.setPosition2(0, height()-smallOffset())
				.setContent(textStyle()
					.setText("${buttontext_paytable}")
					.setLineSpacing(GameConsole.gaugePanel)))
			.setChildAt(GameConsole.zonePanel, innerWidth()
					.setZOrder(GameConsole.zonePanel)
					.setPosition2(0, 0)
					.setContent(textStyle()
						.setText("${buttontext_paytable}")
						.setLineSpacing(GameConsole.gaugePanel)))
			.addControl(ReelMap.reelsHidden, chain.createSymbolGroup()
					.removeId(GameConsole.gridPanel)
					.removeId(GameConsole.secondReel)
					.removeId(GameConsole.reelsPanel)
					.removeId(GameConsole.topBar)
					.addActive(GameConsole.bonusPanel))
			.addControl(ReelMap.reelsShown, chain.createSymbolGroup()
					.addScatter(GameConsole.reelsPanel)
					.addScatter(GameConsole.secondReel)
					.removeId(GameConsole.gridPanel)
					.removeId(GameConsole.topBar)
					.addActive(GameConsole.bonusPanel))
			.addControl(ReelMap.reelsAndOptionShown, chain.createSymbolGroup()
					.addScatter(GameConsole.reelsPanel)
					.addScatter(GameConsole.secondReel)
					.addScatter(GameConsole.optionButton)
					.removeId(GameConsole.gridPanel)
					.removeId(GameConsole.bonusPanel)
					.removeId(GameConsole.topBar))
			.addControl(ReelMap.topBarWithAuxShown, chain.createSymbolGroup()
					.addScatter(GameConsole.topBar)
					.addActive(GameConsole.auxPanel)
					.addActive(GameConsole.auxLabel)
					.removeId(GameConsole.secondReel)
					.removeId(GameConsole.reelsPanel)
					.removeId(GameConsole.gridPanel)
					.removeId(GameConsole.bonusPanel))
			.addControl(ReelMap.topBarShown, chain.createSymbolGroup()
					.addScatter(GameConsole.topBar)
					.removeId(GameConsole.secondReel)
					.removeId(GameConsole.reelsPanel)
					.removeId(GameConsole.gridPanel)
					.removeId(GameConsole.bonusPanel));
	}	
}
