/*
 * Overrides BetPanelLayout's builders to lay out the roulette table controls. Each method returns
 * a new descriptor with a position, a z-order id constant from the superclass, an image file and
 * placeholder text. The six ButtonBuilder buttons share buttonStyle for their labels and use the
 * same two grey colours. They sit in two columns, x 20 (info, chip panel, clear bets) and x 960
 * (same bet, quick spin, spin), at y 840, 900 and 960. Each text panel pairs a labelled text area
 * with an empty one that carries the id constant.
 */
package com.rennonex.roulette.client.controls;

import static com.rennonex.d.a.text.FontFace.VERDANA;

import com.rennonex.roulette.client.BetPanelLayout;
import com.rennonex.roulette.client.ButtonBuilder;
import com.rennonex.ui.descriptor.BaseDescriptor2;
import com.rennonex.ui.descriptor.ButtonDescriptor;
import com.rennonex.ui.descriptor.ColorBuilder;
import com.rennonex.ui.descriptor.DynamicTextDescriptor;
import com.rennonex.ui.descriptor.FontBuilder;
import com.rennonex.ui.descriptor.ImageDescriptor;
import com.rennonex.ui.descriptor.ImageDescriptor2;
import com.rennonex.ui.descriptor.TextAreaDescriptor;
import com.rennonex.ui.descriptor.ContainerDescriptor;
import com.rennonex.d.a.text.FontFace;
import com.rennonex.d.a.text.HorizontalAlign;
import com.rennonex.d.a.text.VerticalAlign;
import com.rennonex.util.Utils;

public class GameLayout extends BetPanelLayout {
	
	/**
	 * Drawn once from Utils.nextId when the class loads; smallStartButton uses it as its z-order.
	 */
	public static final int toolbarId=Utils.nextId();
	
	@Override
	public BaseDescriptor2 buildSpinButton() {
		
		// Bottom of the right column, below quick spin at y 900 and same bet at y 840.
		return ButtonBuilder.create()
				.setZOrder(SPIN_BUTTON_ID).setOffset(960,960).setFile("globe/b_start.png")
				.setContent(buttonStyle().setText("${SPIN}"))
				.setColors(ColorBuilder.create().setRgb(120, 120, 120), ColorBuilder.create().setRgb(150, 150, 150));
	}
	
	@Override
	public BaseDescriptor2 buildQuickSpinButton() {
		
		return ButtonBuilder.create()
				.setZOrder(QUICK_SPIN_BUTTON_ID).setOffset(960,900).setFile("globe/b_start.png")
				.setContent(buttonStyle().setText("${QUICKSPIN}"))
				.setColors(ColorBuilder.create().setRgb(120, 120, 120), ColorBuilder.create().setRgb(150, 150, 150));
	}
	
	@Override
	public BaseDescriptor2 buildKesselPlaceholder() {
		
		// Built as a button showing the paytable image and ${INFO}, at the top of the left column
		// at y 840.
		return ButtonBuilder.create()
				.setZOrder(KESSEL_ID).setOffset(20,840).setFile("globe/b_paytable.png")
				.setContent(buttonStyle().setText("${INFO}"))
				.setColors(ColorBuilder.create().setRgb(120, 120, 120), ColorBuilder.create().setRgb(150, 150, 150));
	}
	
	@Override
	public BaseDescriptor2 buildClearBetsButton() {
		return ButtonBuilder.create()
				.setZOrder(CLEAR_BETS_BUTTON_ID).setOffset(20,960)
				.setFile("globe/b_gamble_red.png")
				.setContent(buttonStyle().setText("${REMOVEALLCHIPS}"))
				.setColors(ColorBuilder.create().setRgb(120, 120, 120), ColorBuilder.create().setRgb(150, 150, 150));
	}
	
	@Override
	public BaseDescriptor2 buildSameBetButton() {
		
		return ButtonBuilder.create()
				.setZOrder(SAME_BET_BUTTON_ID).setOffset(960,840).setFile("globe/b_paytable.png")
				.setContent(buttonStyle().setText("${LASTBET}"))
				.setColors(ColorBuilder.create().setRgb(120, 120, 120), ColorBuilder.create().setRgb(150, 150, 150));
	}
	
	@Override
	public BaseDescriptor2 buildChipPanel() {
		
		// Built as a button with the red gamble image and ${REMOVECHIPS}, between the info button
		// at y 840 and clear bets at y 960 in the left column.
		return ButtonBuilder.create()
				.setZOrder(CHIP_PANEL_ID).setOffset(20,900)
				.setFile("globe/b_gamble_red.png")
				.setContent(buttonStyle().setText("${REMOVECHIPS}"))
				.setColors(ColorBuilder.create().setRgb(120, 120, 120), ColorBuilder.create().setRgb(150, 150, 150));
	}
	
	@Override
	public ImageDescriptor2 buildChipImage() {
			// Cuts chips.png into a 1-by-10 grid and shows tile (0, 8), scaled to 50 by 50 at (5,
			// 37).
			return ImageDescriptor2.create().setLocation(5, 37).setSize(50, 50).setImage(ImageDescriptor.create().setImageName("globe/chips.png").setGrid(1, 10)).setTile(0, 8);
	}
	
	@Override
	public ContainerDescriptor buildCurrentChipsText() {
		// The first text area shows ${balance} with no padding; the second has no text of its own,
		// is shifted by a padding of 24 and carries CURRENT_CHIPS_ID as its z-order.
		return ContainerDescriptor.create()
				.setLocation(360, 960).setDimensions(500, 60)
				.addChild2(TextAreaDescriptor.create()
						.setText2("${balance}").setHorizontalAlign(HorizontalAlign.LEFT)
						.setFont2(FontBuilder.create().setBold().setFont(FontFace.VERDANA).setSize(150)).setTextColor(ColorBuilder.create().setPresetD())
						.setPadding(0, 0, 0, 0))
				.addChild2(TextAreaDescriptor.create()
						.setHorizontalAlign(HorizontalAlign.LEFT)
						.setFont2(FontBuilder.create().setBold().setFont(FontFace.VERDANA).setSize(150)).setTextColor(ColorBuilder.create().setPresetD())
						.setPadding(0, 0, 24, 0)
						.setZOrder(CURRENT_CHIPS_ID));
	}
	
	@Override
	public ContainerDescriptor buildCurrentBetText() {
		// The box spans x 414 to 914 and overlaps the chips box (360 to 860), so right alignment
		// puts this text at the far end while the chips text stays left. Its font size is 140,
		// against 150 there.
		return ContainerDescriptor.create()
				.setLocation(414, 960).setDimensions(500, 60)
				.addChild2(TextAreaDescriptor.create()
						.setText2("${bet}").setHorizontalAlign(HorizontalAlign.RIGHT)
						.setFont2(FontBuilder.create().setBold().setFont(FontFace.VERDANA).setSize(140)).setTextColor(ColorBuilder.create().setPresetD())
						.setPadding(0, 0, 0, 0))
				.addChild2(TextAreaDescriptor.create()
						.setHorizontalAlign(HorizontalAlign.RIGHT)
						.setFont2(FontBuilder.create().setBold().setFont(FontFace.VERDANA).setSize(140)).setTextColor(ColorBuilder.create().setPresetD())
						.setPadding(0, 0, 24, 0)
						.setZOrder(CURRENT_BET_ID));
	}
	
	@Override
	public ContainerDescriptor buildCurrentWinText() {
		// Keeps the inherited win text but sets its y to 10000, far beyond the y of at most 960
		// used by the other controls here.
		return super.buildCurrentWinText().setLocation(400, 10000);
	}
	
	@Override
	public ContainerDescriptor buildMaxBetMessage() {
		// Top-right box at x 1050: the upper text area shows ${msg_maxbet}, while the lower one is
		// padded by 28, carries MAX_BET_MESSAGE_ID and has no text of its own.
		return ContainerDescriptor.create()
				.setLocation(1050, 40).setDimensions(250, 112)
				.addChild2(TextAreaDescriptor.create()
					.setPadding(0, 0, 1, 0)
					.setHorizontalAlign(HorizontalAlign.CENTER)
					.setText2("${msg_maxbet}")
					.setFont2(FontBuilder.create().setFont(VERDANA).setBold().setSize(150))
					.setTextColor(ColorBuilder.create().setRgb(0xd5, 0xb6, 0x6a))
					.setBorder(2, ColorBuilder.create().setRgb(0x85, 0x2b, 0x04)))
				.addChild2(TextAreaDescriptor.create().setZOrder(MAX_BET_MESSAGE_ID)
					.setPadding(0, 0, 28, 0)
					.setHorizontalAlign(HorizontalAlign.CENTER)
					.setFont2(FontBuilder.create().setFont(VERDANA).setBold().setSize(150))
					.setTextColor(ColorBuilder.create().setRgb(0xd5, 0xb6, 0x6a))
					.setBorder(2, ColorBuilder.create().setRgb(0x85, 0x2b, 0x04)));
	}
	
	@Override
	public ContainerDescriptor buildMinBetMessage() {
		// Same structure, size and colours as the max-bet box, mirrored to x 2 at the left.
		return ContainerDescriptor.create()
				.setLocation(2, 40).setDimensions(250, 112)
				.addChild2(TextAreaDescriptor.create()
					.setPadding(0, 0, 1, 0)
					.setHorizontalAlign(HorizontalAlign.CENTER)
					.setText2("${msg_minbet}")
					.setFont2(FontBuilder.create().setFont(VERDANA).setBold().setSize(150))
					.setTextColor(ColorBuilder.create().setRgb(0xd5, 0xb6, 0x6a))
					.setBorder(2, ColorBuilder.create().setRgb(0x85, 0x2b, 0x04)))
				.addChild2(TextAreaDescriptor.create().setZOrder(MIN_BET_MESSAGE_ID)
					.setPadding(0, 0, 28, 0)
					.setHorizontalAlign(HorizontalAlign.CENTER)
					.setFont2(FontBuilder.create().setFont(VERDANA).setBold().setSize(150))
					.setTextColor(ColorBuilder.create().setRgb(0xd5, 0xb6, 0x6a))
					.setBorder(2, ColorBuilder.create().setRgb(0x85, 0x2b, 0x04)));
	}
	@Override
	public BaseDescriptor2 buildPlusButton() {
		// Placed at y 9950, like the minus button, far beyond the y range of the other controls.
		return ButtonDescriptor.create().setZOrder(PLUS_BUTTON_ID).setLocation(897, 9950).setImageFile("game/b_plus.png");
	}
	
	@Override
	public BaseDescriptor2 buildMinusButton() {
		return ButtonDescriptor.create().setZOrder(MINUS_BUTTON_ID).setLocation(570, 9950).setImageFile("game/b_minus.png");
	}
	
	
	
	
	protected DynamicTextDescriptor buttonStyle() {
		// Called once per button, so each gets its own descriptor; it lists two fonts, size 180
		// then 140, and turns fitting off.
		return DynamicTextDescriptor.create()
				.setHorizontalAlign(HorizontalAlign.CENTER)
				.setVerticalAlign(VerticalAlign.CENTER)
				.addFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(180))
				.addFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(140))
				.setTextColor(ColorBuilder.create().setPresetI())
				.setBorder(1, ColorBuilder.create().setPresetD())
				.setPadding(10, 10, 0, 0)
				.setFit(false);
	}
	public BaseDescriptor2 smallStartButton() {
		// Not an override; uses toolbarId as its z-order and shows the start image at (100, 100).
		return ButtonDescriptor.create().setZOrder(toolbarId).setLocation(100, 100).setImageFile("globe/b_start.png");
	}
}
