package com.rennonex.slot.client.skin;

import com.rennonex.slot.client.builder.GridBuilder;
import com.rennonex.slot.client.core.ids.ConsoleIds;
import com.rennonex.slot.client.core.ids.ConsoleState;
import com.rennonex.graphics.Rectangle;
import com.rennonex.ui.descriptor.ButtonDescriptor;
import com.rennonex.ui.descriptor.ColorBuilder;
import com.rennonex.ui.descriptor.ImageDescriptor;
import com.rennonex.ui.widget.GuiObject;

/**
 * Big-button variant that removes the auto-play buttons, spinner, animation and both auto-play groups,
 * puts paytable buttons in the auto-play column, then defines its own group for five console states.
 */
public class DecoratorBigButtonNoAutoplay extends DecoratorBigButton {
	// ids of parts the default console has no counterpart for
	public static final int OPTION_BUTTON = GuiObject.nextId();
	public static final int AUX_PANEL = GuiObject.nextId();
	public static final int AUX_LABEL = GuiObject.nextId();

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
		// meets the bottom of the area. Each of these console states gets its own chain.createSymbolGroup(), and only
		// the panels added with addScatter in a group belong to that state, so a new panel must be
		// added to each group where it should appear.
		return grid
			.removeChildAt(ConsoleIds.AUTO_PLAY_BUTTON)
			.removeChildAt(ConsoleIds.AUTO_PLAY_SPINNER)
			.removeChildAt(ConsoleIds.AUTO_STOP_BUTTON)
			.removeChildAt(ConsoleIds.AUTO_PLAY_ANIMATION)
			.removeChildAt(ConsoleIds.AUTO_PLAY_GROUP)
			.removeChildAt(ConsoleIds.AUTO_PLAY_ANIMATED_GROUP)
			.addComponent(startButton()
				.setZOrder(ConsoleIds.PAYTABLE_NEXT_BUTTON)
				.setLocation(0, height()-smallOffset())
				.setContent(textStyle()
					.setText("${buttontext_paytable}")
					.setZOrder(ConsoleIds.PAYTABLE_BUTTON_TEXT)))
			.setChildAt(ConsoleIds.PAYTABLE_BUTTON, innerWidth()
					.setZOrder(ConsoleIds.PAYTABLE_BUTTON)
					.setLocation(0, 0)
					.setContent(textStyle()
						.setText("${buttontext_paytable}")
						.setZOrder(ConsoleIds.PAYTABLE_BUTTON_TEXT)))
			.addControl(ConsoleState.ALL_HIDDEN, chain.createSymbolGroup()
					.removeId(ConsoleIds.PAYTABLE_BUTTON)
					.removeId(ConsoleIds.BET_PER_LINE_SPINNER)
					.removeId(ConsoleIds.LINES_SPINNER)
					.removeId(ConsoleIds.START_BUTTON)
					.addActive(ConsoleIds.PAYTABLE_NEXT_BUTTON))
			.addControl(ConsoleState.BET_SETUP, chain.createSymbolGroup()
					.addScatter(ConsoleIds.LINES_SPINNER)
					.addScatter(ConsoleIds.BET_PER_LINE_SPINNER)
					.removeId(ConsoleIds.PAYTABLE_BUTTON)
					.removeId(ConsoleIds.START_BUTTON)
					.addActive(ConsoleIds.PAYTABLE_NEXT_BUTTON))
			.addControl(ConsoleState.BET_AND_PAYTABLE, chain.createSymbolGroup()
					.addScatter(ConsoleIds.LINES_SPINNER)
					.addScatter(ConsoleIds.BET_PER_LINE_SPINNER)
					.addScatter(OPTION_BUTTON)
					.removeId(ConsoleIds.PAYTABLE_BUTTON)
					.removeId(ConsoleIds.PAYTABLE_NEXT_BUTTON)
					.removeId(ConsoleIds.START_BUTTON))
			.addControl(ConsoleState.START_DISABLED_ALL_HIDDEN, chain.createSymbolGroup()
					.addScatter(ConsoleIds.START_BUTTON)
					.addActive(AUX_PANEL)
					.addActive(AUX_LABEL)
					.removeId(ConsoleIds.BET_PER_LINE_SPINNER)
					.removeId(ConsoleIds.LINES_SPINNER)
					.removeId(ConsoleIds.PAYTABLE_BUTTON)
					.removeId(ConsoleIds.PAYTABLE_NEXT_BUTTON))
			.addControl(ConsoleState.START_ONLY, chain.createSymbolGroup()
					.addScatter(ConsoleIds.START_BUTTON)
					.removeId(ConsoleIds.BET_PER_LINE_SPINNER)
					.removeId(ConsoleIds.LINES_SPINNER)
					.removeId(ConsoleIds.PAYTABLE_BUTTON)
					.removeId(ConsoleIds.PAYTABLE_NEXT_BUTTON));
	}	
}
