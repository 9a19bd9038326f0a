/*
 * Builds the StarVegas slot skin as a decorator in a DecoratorChainSkin. It swaps in its own game
 * and feature backgrounds and adds a bottom status strip and a logo block to the root layer under
 * the SLOT_KEY_F modifier. It also replaces the info panel's hint and win labels with one scaled
 * credit counter. The constructor derives scale from the height left for the reels, so the screen
 * given at construction fixes every scaled size.
 */
package com.rennonex.slot.client.skin;

import com.rennonex.graphics.Rectangle;
import com.rennonex.slot.client.ClientSlotApplet;
import com.rennonex.slot.client.paytable.SpinController;
import com.rennonex.slot.client.gamepanel.GameConsole;
import com.rennonex.slot.client.builder.GridBuilder;
import com.rennonex.ui.descriptor.BaseDescriptor2;
import com.rennonex.ui.descriptor.ColorBuilder;
import com.rennonex.ui.descriptor.ContainerDescriptor;
import com.rennonex.ui.descriptor.FontBuilder;
import com.rennonex.ui.descriptor.ImageDescriptor2;
import com.rennonex.ui.descriptor.ButtonContainerDescriptor;
import com.rennonex.ui.descriptor.ColorFillDescriptor;
import com.rennonex.ui.descriptor.TextAreaDescriptor;
import com.rennonex.ui.descriptor.TextDescriptor;
import com.rennonex.ui.descriptor.ValueFieldDescriptor;
import com.rennonex.d.a.text.FontFace;
import com.rennonex.d.a.text.HorizontalAlign;
import com.rennonex.d.a.text.VerticalAlign;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.ResourceContext;

public class StarVegasSlotDecorator extends SkinDecorator {

	/**
	 * Each id comes once from GuiObject.nextId() when the class initializes. The ids are used as
	 * the z-order of the big-win text, the credit text and the logo container.
	 */
	public static final int		BIG_WIN_ID			= GuiObject.nextId(), CREDIT_ID = GuiObject.nextId(),
			BACKGROUND_ID = GuiObject.nextId();

	private ClientSlotApplet	applet;

	private int					padding, baseWidth, contentWidth, topY, reelsWidth;

	private double				scale;

	public StarVegasSlotDecorator( Rectangle screen, int slotWidth, int x, int topHack, ClientSlotApplet applet ) {
		super(topHack);
		this.applet = applet;
		padding = 10;
		baseWidth = 840;
		// The reels get the screen height left after the 840 base, the padding and the caller's x.
		// With height 1200 and x 100 that is 250, giving scale 250/157 ≈ 1.59.
		reelsWidth = screen.height - baseWidth - padding - x;
		// Never wider than the slot, less 10 px of padding on each side; a 1920-wide screen with a
		// 1600 slot gives 1580.
		contentWidth = Math.min(slotWidth, screen.width) - padding * 2;
		topY = screen.x + padding;
		// A screen wider than the slot centres it: 1920 against 1600 adds 160.
		if ( screen.width > slotWidth ) {
			topY += (screen.width - slotWidth) / 2;
		}
		scale = (double) reelsWidth / 157.0;
	}

	@Override
	public BaseDescriptor2 decorateGetGameBackground( BaseDescriptor2 descriptor, DecoratorChainSkin skin ) {
		// The incoming descriptor is ignored, so the game background is always this image at the
		// origin.
		return ImageDescriptor2.create().setFile("game/game_sv.jpg").setLocation(0, 0);
	}

	@Override
	public BaseDescriptor2 decorateGetBackground( BaseDescriptor2 descriptor, DecoratorChainSkin skin ) {
		// A null descriptor stays null; the feature background is replaced only when the chain
		// passes a non-null one.
		return descriptor == null ? null : ImageDescriptor2.create().setFile("game/game_feature_sv.jpg")
				.setLocation(0, 0);
	}

	@Override
	public void load( ResourceContext resources ) {
		super.load(resources);
	}

	@Override
	public ContainerDescriptor decorateCreateRootLayer( ContainerDescriptor container, DecoratorChainSkin skin ) {
		// The layer is shifted by skin.getFrameX(). Near y 1004 it holds a credit text
		// left-aligned at 93, a centred text at 520 and big-win text right-aligned at 935; the
		// logo container sits at the top.
		return container.setModifier(
			SpinController.SLOT_KEY_F,
			ContainerDescriptor.create()
				.setZOrder(SpinController.SLOT_KEY_F)
				.setLocation(skin.getFrameX(), 0)
				.addChild2(
					ColorFillDescriptor.create().setColor(ColorBuilder.create().setPresetI())
						.setPosition(20, 1004).setExplicitSize(1505, 30)
				)
				.addChild2(
					TextAreaDescriptor
						.create()
						.setZOrder(CREDIT_ID)
						.setFont2(FontBuilder.create().setSize(150).setFont(FontFace.ARIAL))
						.setLocation(93, 1002)
						.setDimensions(650, 40)
						.setHorizontalAlign(HorizontalAlign.LEFT)
						.setVerticalAlign(VerticalAlign.CENTER)
						.setTextColor(ColorBuilder.create().setPresetD())
				)
				.addChild2(
					TextDescriptor
						.create()
						.setOpacity(3002)
						.setFont(FontBuilder.create().setSize(150).setFont(FontFace.ARIAL))
						.setLocation(520, 1003)
						.setSize(500, 40)
						.setHorizontalAlign(HorizontalAlign.CENTER)
						.setVerticalAlign(VerticalAlign.CENTER)
						.setTextColor(ColorBuilder.create().setPresetD())
				)
				.addChild2(
					TextAreaDescriptor
						.create()
						.setZOrder(BIG_WIN_ID)
						.setFont2(FontBuilder.create().setSize(150).setFont(FontFace.ARIAL))
						.setLocation(935, 1003)
						.setDimensions(500, 40)
						.setHorizontalAlign(HorizontalAlign.RIGHT)
						.setVerticalAlign(VerticalAlign.CENTER)
						.setTextColor(ColorBuilder.create().setPresetD())
				)
				.addChild2(
					ContainerDescriptor
						.create()
						.setLocation(82, 0)
						.setDimensions(450, 150)
						.setZOrder(BACKGROUND_ID)
						.addChild2(
							ImageDescriptor2.create()
								.setFile("/com/rennonex/slot/client/res/logo_background.png")
								.setLocation(0, 0)
						)
						.addChild2(
							TextDescriptor
								.create()
								.setOpacity(1001)
								.setLocation(20, 17)
								.setSize(121, 93)
						)
						.addChild2(
							TextDescriptor
								.create()
								.setOpacity(1002)
								.setLocation(150, 18)
								.setSize(169, 93)
						)
						.addChild2(
							TextDescriptor
								.create()
								.setOpacity(1003)
								.setLocation(322, 15)
								.setSize(96, 93)
						)
				)
		);
	}

	/**
	 * Four bold Verdana sizes, 170, 140, 100 and 70, are each multiplied by scale and truncated;
	 * with scale 1.59 the largest is 270.
	 */
	private ValueFieldDescriptor buildCreditBar() {
		return ValueFieldDescriptor.create().setHorizontalAlignment(HorizontalAlign.CENTER)
			.setVerticalAlignment(VerticalAlign.BOTTOM)
			.addFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize((int) (170.0 * scale)))
			.addFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize((int) (140.0 * scale)))
			.addFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize((int) (100.0 * scale)))
			.addFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize((int) (70.0 * scale)))
			.setBackground(ColorBuilder.create().setPresetM()).setBorder(1, ColorBuilder.create().setPresetI())
			.setPadding(5, 5, 1, 5).setSelectable(false);
	}

	protected int symbolWidth() {
		return (int) (170.0 * scale);
	}

	protected int labelX() {
		// Two symbol widths plus padding: 270 * 2 + 10 = 550 in the running example.
		return symbolWidth() * 2 + padding;
	}

	/**
	 * The width left between two label columns and their padding: 1580 - (550 + 10) * 2 = 460 in
	 * the running example.
	 */
	private int reelAreaWidth() {
		return contentWidth - (labelX() + padding) * 2;
	}

	@Override
	public GridBuilder decorateCreateInfoPanel( GridBuilder gridBuilder, DecoratorChainSkin skin ) {
		// The new bar takes the win label's z-order id, and the background and border set after
		// buildCreditBar() replace the ones it set. In the running example it sits at x 560, y 170
		// + 840 = 1010, sized 230 by 63.
		return gridBuilder
			.removeChildAt(GameConsole.hintLabel).removeChildAt(GameConsole.winLabel)
			.addComponent(
				buildCreditBar()
					.setZOrder(GameConsole.winLabel)
					.setBackground(ColorBuilder.create().setPresetD())
					.setBorder(0, null)
					.setLocation(labelX() + padding, (int) (107.0 * scale) + baseWidth)
					.setDimensions(reelAreaWidth() / 2, (int) (40.0 * scale))
					.setLabelKeys("${console_label_credit} ", "")
					.setTextKey("/com/rennonex/slot/client/res/creditincrease.mp3")
					.setSecondaryTextKey("/com/rennonex/slot/client/res/novo/wincountstop.mp3")
			);
	}
}
