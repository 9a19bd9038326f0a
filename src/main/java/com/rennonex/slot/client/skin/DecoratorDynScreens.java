/*
 * Lays out the dynamic-screen skin with fixed pixel values: the reel origin and card metrics, the
 * red/black gamble screen, the payouts and free-spins panels, the win-line strip and the console
 * row. Several positions are derived from chain.getReelX() and chain.getReelY(). The worked
 * examples below assume the chain returns this class's own 216 and 170.
 */
package com.rennonex.slot.client.skin;

import com.rennonex.slot.client.builder.GambleRedBlackDescriptor;
import com.rennonex.slot.client.builder.GridBuilder;
import com.rennonex.slot.client.builder.GridFrame;
import com.rennonex.slot.client.builder.GridSizeBuilder;
import com.rennonex.slot.client.builder.PaytableDescriptor;
import com.rennonex.slot.client.builder.StripBuilder;
import com.rennonex.slot.client.gamblecards.CardGamblePresenter;
import com.rennonex.slot.client.gamepanel.GameConsole;
import com.rennonex.slot.client.paytable.SpinController;
import com.rennonex.d.a.text.FontFace;
import com.rennonex.d.a.text.HorizontalAlign;
import com.rennonex.d.a.text.VerticalAlign;
import com.rennonex.ui.descriptor.ButtonDescriptor;
import com.rennonex.ui.descriptor.FontBuilder;
import com.rennonex.ui.descriptor.ContainerDescriptor;
import com.rennonex.ui.descriptor.ImageDescriptor;
import com.rennonex.ui.descriptor.PositionBuilder;
import com.rennonex.ui.descriptor.ReflowContainerDescriptor;
import com.rennonex.ui.descriptor.SizeBuilder;
import com.rennonex.ui.descriptor.TextAreaDescriptor;
import com.rennonex.ui.descriptor.TextDescriptor2;
import com.rennonex.ui.descriptor.ValueFieldDescriptor;

public class DecoratorDynScreens extends SkinDecorator {
	
	/**
	 * Used as the height of several console panels in decorateCreateInfoPanel.
	 */
	static int margin = 12;
	/**
	 * padding and cardSize are static, so changing either at run time affects every instance; both
	 * feed the reel metrics and the win-line strip size.
	 */
	static int padding = 16;
	static int cardSize = 208;
	
	public DecoratorDynScreens(int layer) {
		super(layer);
	}
	
	/**
	 * The size 1152 by 648 is shared by the gamble screen, the payouts info and the free-spins
	 * base.
	 */
	public static int getPanelWidth() {
		return 1152;
	}
	
	public static int getPanelHeight() {
		return 648;
	}
	
	/**
	 * DecoratorBigButtonDynScreens also reads this, placing its panels at this value plus 10; the
	 * info panel here sits at this value plus 778, which is 806.
	 */
	public static int getMarginTop() {
		return 28;
	}
	
	public static int getIconSize() {
		return 36;
	}
	
	public static int getButtonWidth() {
		return 320;
	}
	
	/**
	 * Both gamble choice buttons use this width and height as their image tile size, 320 by 228.
	 */
	public static int getButtonHeight() {
		return 228;
	}

	@Override
	public int decorateGetReelY(int uilayout, DecoratorChainSkin chain) {
		// Fixed at 170 whatever uilayout is; the gamble and payouts origins and the win-line
		// height all derive from the chain's reel y.
		return 170;
	}
	
	@Override
	public ContainerDescriptor decorateCreateRootLayer(ContainerDescriptor g1, DecoratorChainSkin chain) {
		return g1.setModifier(SpinController.SCREEN_SLOT, ReflowContainerDescriptor.create()
				.setLocation(0, 0));
	}	
	
	@Override
	public GambleRedBlackDescriptor decorateCreateGambleScreenAlt(GambleRedBlackDescriptor g1, DecoratorChainSkin chain) {
		// The origin is (reelX-24, reelY-12), which is (192, 158) with 216 and 170. History cards
		// sit at six x positions 80 apart, from 0 to 400, all at y 0. Each info label sits 150
		// pixels to the right of its badge (325 against 175, 825 against 675). Both choice buttons
		// share y 280 and the 320 by 228 tile, and the congratulation text sits at x
		// getPanelWidth()/2 = 576.
		return g1.setOrigin(chain.getReelX()-15-9, chain.getReelY()-12)
				.setDimensions(getPanelWidth(), getPanelHeight())
				.setImageGambleCard(ImageDescriptor.create()
					.setImageName("/com/rennonex/slot/client/res/gamble/gamble_card.jpg")
					.setTiled(true)
					.setTileSize(182, 256))
				.ignoreImage(ImageDescriptor.create()
					.setImageName("/com/rennonex/slot/client/res/gamble/gamble_card_tiny.jpg")
					.setTiled(true)
					.setTileSize(69, 97))
				.setHistoryCardPositions(new int[] { 0, 80, 160, 240, 320, 400 }, new int[] { 0,0, 0, 0, 0, 0 })
				// left side
				.setChildAt(CardGamblePresenter.glowId, TextDescriptor2.create()
					.setFont(FontBuilder.create()
							.setFont(FontFace.VERDANA)
							.setSize(210)
							.setBold())
					.setText("${gamble_redblack_info_value_capitalized}")
					.setLocation(325, 55))
				// left badge
				.setChildAt(CardGamblePresenter.leftBadgeId, ValueFieldDescriptor.create()
					.addFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(260))
					.setLocation(175, 90))
				// right side
				.setChildAt(CardGamblePresenter.flashId, TextDescriptor2.create()
					.setFont(FontBuilder.create()
							.setFont(FontFace.VERDANA)
							.setSize(210)
							.setBold())
					.setText("${gamble_redblack_info_forwin_capitalized}")
					.setLocation(825, 55))
				// right badge
				.setChildAt(CardGamblePresenter.rightBadgeId, ValueFieldDescriptor.create()
					.addFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(260))
					.setLocation(675, 90))
				.setChildAt(CardGamblePresenter.symbolRowId, ContainerDescriptor.create()
					.setDimensions(570, 155))
				.setChildAt(CardGamblePresenter.infoId, TextDescriptor2.create()
					.setHorizontalAlign(HorizontalAlign.RIGHT)
					.setFont(FontBuilder.create()
						.setFont(FontFace.VERDANA)
						.setSize(210)
						.setBold())
					.setText("${gamble_redblack_info_history_capitalized}")
					.setLocation(550, 180))
				.setChildAt(CardGamblePresenter.leftSlotId, TextAreaDescriptor.create()
						.setDimensions(905, 90)	
						.setHorizontalAlign(HorizontalAlign.CENTER)
						.setVerticalAlign(VerticalAlign.CENTER)
						.setFont2(FontBuilder.create()
							.setFont(FontFace.VERDANA)
							.setSize(140))
						.setText2("${gamble_redblack_info}")
						.setDimensions(120, 530))
				.setChildAt(CardGamblePresenter.rightSlotId, TextAreaDescriptor.create()
					.setDimensions(905, 90)				
					.setHorizontalAlign(HorizontalAlign.CENTER)
					.setVerticalAlign(VerticalAlign.CENTER)
					.setFont2(FontBuilder.create()
						.setFont(FontFace.VERDANA)
						.setSize(140))
					.setDimensions(120, 530))
				.setChildAt(CardGamblePresenter.markerId, TextDescriptor2.create()
					.setFont(FontBuilder.create()
						.setFont(FontFace.VERDANA)
						.setSize(150))
					.setText("${gamble_redblack_selected_capitalized}"))
				.setChildAt(CardGamblePresenter.highlightId, TextDescriptor2.create()
					.setFont(FontBuilder.create()
							.setFont(FontFace.VERDANA)
							.setSize(230))
					.setText("${gamble_redblack_info_gratulation_capitalized}")
					.setLocation(getPanelWidth()/2, 315))
					
				.setChildAt(CardGamblePresenter.leftChoiceId, ButtonDescriptor.create()
					.setImage(ImageDescriptor.create().setImageName("/com/rennonex/slot/client/res/novo/gamblebutton_r.png")
							.setTileSize(getButtonWidth(), getButtonHeight()))
					.setLocation(125, 280))
				.setChildAt(CardGamblePresenter.titleId, TextAreaDescriptor.create()
						.setFont2(FontBuilder.create().setFont(FontFace.VERDANA).setSize(190).setBold()))
				.setChildAt(CardGamblePresenter.flipCardsId, ContainerDescriptor.create()
						.setDimensions(485, 270))
				.setChildAt(CardGamblePresenter.rightChoiceId, ButtonDescriptor.create()
						.setImage(ImageDescriptor.create().setImageName("/com/rennonex/slot/client/res/novo/gamblebutton_b.png")
								.setTileSize(getButtonWidth(), getButtonHeight()))
						.setLocation(700, 280))
				.setChildAt(CardGamblePresenter.subtitleId, TextAreaDescriptor.create()
						.setFont2(FontBuilder.create().setFont(FontFace.VERDANA).setSize(190).setBold()));
	}

	@Override
	public PaytableDescriptor decorateCreatePayoutsInfo(PaytableDescriptor i1, DecoratorChainSkin chain) {
		// With reelX 216 and reelY 170, this gives (448, 158), which is the gamble origin shifted
		// right by 256.
		return i1.setExtent(chain.getReelX()-15+256-9, chain.getReelY()-12)
				.setDimensions(getPanelWidth(), getPanelHeight());
	}

	@Override
	public GridBuilder decorateCreateInfoPanel(GridBuilder o1, DecoratorChainSkin chain) {
		// The grid sits at (414, 806). Every listed panel gets y getRowY(), which is 74, except
		// the spin button at 64. The popup, counter, balance, hint, status and lamp panels also
		// get margin, which is 12, as their height, so one id can receive both a position and a
		// size modifier.
		return o1.setPosition(414, getMarginTop()+778)
			.setModifier(GameConsole.popupPanel, PositionBuilder.create().setY(getRowY()))
			.setModifier(GameConsole.popupPanel, SizeBuilder.create().setHeight(margin))
			.setModifier(GameConsole.counterPanel, PositionBuilder.create().setY(getRowY()))
			.setModifier(GameConsole.counterPanel, SizeBuilder.create().setHeight(margin))
			.setModifier(GameConsole.infoPanel, PositionBuilder.create().setY(getRowY()))
			.setModifier(GameConsole.spinButton, PositionBuilder.create().setY(getRowY()- 10))
			.setModifier(GameConsole.titleLabel, PositionBuilder.create().setY(getRowY()))
			.setModifier(GameConsole.betLabel, PositionBuilder.create().setY(getRowY()))
			.setModifier(GameConsole.balanceLabel, PositionBuilder.create().setY(getRowY()))
			.setModifier(GameConsole.balanceLabel, SizeBuilder.create().setHeight(margin))
			.setModifier(GameConsole.hintLabel, PositionBuilder.create().setY(getRowY()))
			.setModifier(GameConsole.hintLabel, SizeBuilder.create().setHeight(margin))
			.setModifier(GameConsole.statusPanel, PositionBuilder.create().setY(getRowY()))
			.setModifier(GameConsole.statusPanel, SizeBuilder.create().setHeight(margin))
			.setModifier(GameConsole.lampPanel, PositionBuilder.create().setY(getRowY()))
			.setModifier(GameConsole.lampPanel, SizeBuilder.create().setHeight(margin));
	}

	@Override
	public GridSizeBuilder decorateGetReelMetrics(GridSizeBuilder w1, DecoratorChainSkin chain) {
		// Symbols are cardSize square, 208 by 208, with a padding of 16.
		return w1.setSymbolHeight(cardSize)
				.setSymbolWidth(cardSize)
				.setPadding(padding);
	}
	
	@Override
	public int decorateGetReelX(int uilayout, DecoratorChainSkin chain) {
		// Fixed at 216 whatever uilayout is; the gamble and payouts x positions derive from the
		// chain's reel x.
		return 216;
	}
	
	@Override
	public StripBuilder decorateCreateWinLines(StripBuilder t1, DecoratorChainSkin chain) {
		// Width is 5*208+4*16+165 = 1269; height is reelY+3*208+5, so 799 with reelY 170. Changing
		// cardSize or padding resizes this strip in step with the reel metrics.
		return t1.setPosition(133, 0)
				.setDelay(10)
				.setGap(60)
				.setSize(5*cardSize+4*padding+165, chain.getReelY()+3*cardSize+5);
	}
	
	@Override
	public GridFrame decorateCreateFreeSpinsBase(GridFrame f1, DecoratorChainSkin chain) {
		return f1.setDimensions(getPanelWidth(), getPanelHeight());
	}
	
	/**
	 * Shared y for the console row; decorateCreateInfoPanel subtracts 10 for the spin button.
	 */
	int getRowY() {
		return 74;
	}
}
