/*
 * Supplies the Sizzling Hot look to the decorator chain: the reel grid and symbol images, win
 * videos and win sounds per symbol and match count, the bet-panel style, the paytable and rules
 * pages, the gamble screen and the backgrounds. decorateCreateRootLayer and
 * decorateCreateBottomBar are the only hooks that build on their argument. Every other hook
 * returns a new descriptor or one from the skin, which replaces what earlier decorators set.
 * Several hooks read back through the skin (createSymbolsTable, getReelMetrics, createBackground,
 * createBetPanel) rather than using fixed values.
 */
package com.rennonex.slot.client.sizzlinghot.skin;

import com.rennonex.slot.client.core.SkinIds;
import com.rennonex.slot.client.paytable.SpinController;
import com.rennonex.slot.client.builder.ContainerBuilder;
import com.rennonex.slot.client.builder.GlyphTable;
import com.rennonex.slot.client.builder.GridSizeBuilder;
import com.rennonex.slot.client.builder.IndexedSymbolBuilder;
import com.rennonex.slot.client.builder.PaytableEntryDescriptor;
import com.rennonex.slot.client.builder.ReelGridBuilder;
import com.rennonex.slot.client.builder.ReelStripBuilder;
import com.rennonex.slot.client.builder.StripBuilder;
import com.rennonex.slot.client.builder.SymbolBuilder;
import com.rennonex.slot.client.gamepanel.Paytable;
import com.rennonex.slot.client.sizzlinghot.game.SizzlingHotGame;
import com.rennonex.slot.client.skin.DecoratorChainSkin;
import com.rennonex.slot.client.skin.SkinDecorator;
import com.rennonex.ui.descriptor.BaseDescriptor2;
import com.rennonex.ui.descriptor.ColorBuilder;
import com.rennonex.ui.descriptor.DynamicTextDescriptor;
import com.rennonex.ui.descriptor.FontBuilder;
import com.rennonex.ui.descriptor.ImageDescriptor;
import com.rennonex.ui.descriptor.ImageDescriptor2;
import com.rennonex.ui.descriptor.ContainerDescriptor;
import com.rennonex.ui.descriptor.TransformBuilder;
import com.rennonex.d.a.text.FontFace;
import com.rennonex.d.a.text.HorizontalAlign;
import com.rennonex.d.a.text.VerticalAlign;

public class SizzlingHotDecorator extends SkinDecorator {

	@Override
	public ContainerDescriptor decorateCreateRootLayer(ContainerDescriptor layout,
			DecoratorChainSkin skin) {
		// Adds the logo holder to the layout instead of replacing the layout. Its z-order is
		// SizzlingHotGame.reelsKey, the id that RoundStartStep and SpinStep fill and that
		// StopReelsStep and ResetReelsStep clear. SizzlingHotThinClientDecorator later modifies
		// this same entry.
		return layout.addChild2(ContainerDescriptor.create()
				.setZOrder(SizzlingHotGame.reelsKey).setDimensions(722, 0)
			
				);
	}

	@Override
	public BaseDescriptor2 decorateCreateFrameView(BaseDescriptor2 root,
			DecoratorChainSkin skin) {
		
		// Builds the symbols strip at the skin's reel origin with depth SkinIds.SYMBOLS_VIEW. The
		// symbol source and grid come from the skin's createSymbolsTable and getReelMetrics, so
		// the frame view follows whatever those return.
		return ReelStripBuilder
				.create()
				.setZOrder(SkinIds.SYMBOLS_VIEW)
				.setPosition(skin.getReelX(), skin.getReelY())
				.setReelSource(skin.createSymbolsTable())
				.setReelLayout(skin.getReelMetrics())
				.setForeground(TransformBuilder.create().setUniformScale(50));
	}

	/**
	 * Discards the incoming table. There are 25 video keys: one count-2 entry for 'C' plus eight
	 * symbols at each of counts 3, 4 and 5. decorateCreateBottomBar maps sounds to the same 25
	 * pairs.
	 */
	@Override
	public GlyphTable decorateCreateBackground(GlyphTable glyphs, DecoratorChainSkin skin) {
		// Win videos are keyed by symbol character and match count. Only 'C' has a count-2 entry.
		// Counts 3 and 4 share the "1" file of each symbol, and count 5 uses the "2" file. Every
		// putText has a matching putLeftPad of 600, so add both when adding a symbol or count. The
		// 222 × 222 default size equals the symbol size set in decorateGetReelMetrics.
		return GlyphTable.create()
				.putText('C', 2, "symbols/cherry1_0e9e2cca1a9a0c00.flv")
				.putText('7', 3, "symbols/seven1_56a32c9614958284.flv")
				.putText('M', 3, "symbols/melon1_519807911945448f.flv")
				.putText('G', 3, "symbols/grapes1_3ecdb66d166aa9dc.flv")
				.putText('P', 3, "symbols/plum1_011b08b9ffe56237.flv")
				.putText('O', 3, "symbols/orange1_038ed2d369484638.flv")
				.putText('L', 3, "symbols/lemon1_7ebd9d0f65311873.flv")
				.putText('C', 3, "symbols/cherry1_0e9e2cca1a9a0c00.flv")
				.putText('S', 3, "symbols/star1_7bd2152e5385f00f.flv")
				.putText('7', 4, "symbols/seven1_56a32c9614958284.flv")
				.putText('M', 4, "symbols/melon1_519807911945448f.flv")
				.putText('G', 4, "symbols/grapes1_3ecdb66d166aa9dc.flv")
				.putText('P', 4, "symbols/plum1_011b08b9ffe56237.flv")
				.putText('O', 4, "symbols/orange1_038ed2d369484638.flv")
				.putText('L', 4, "symbols/lemon1_7ebd9d0f65311873.flv")
				.putText('C', 4, "symbols/cherry1_0e9e2cca1a9a0c00.flv")
				.putText('S', 4, "symbols/star1_7bd2152e5385f00f.flv")
				.putText('7', 5, "symbols/seven2_062e5b86206b1ee0.flv")
				.putText('M', 5, "symbols/melon2_54b8082540ef9d0c.flv")
				.putText('G', 5, "symbols/grapes2_019f1bdcfdf7436c.flv")
				.putText('P', 5, "symbols/plum2_3a8b94bd63a5ddd8.flv")
				.putText('O', 5, "symbols/orange2_0001d131a2bb35cd.flv")
				.putText('L', 5, "symbols/lemon2_16294ccd4566e10a.flv")
				.putText('C', 5, "symbols/cherry2_1734e1bb39f5f4e8.flv")
				.putText('S', 5, "symbols/star2_0e71168c66a8106d.flv")
				.putLeftPad('C', 2, 600)
				.putLeftPad('7', 3, 600)
				.putLeftPad('M', 3, 600)
				.putLeftPad('G', 3, 600)
				.putLeftPad('P', 3, 600)
				.putLeftPad('O', 3, 600)
				.putLeftPad('L', 3, 600)
				.putLeftPad('C', 3, 600)
				.putLeftPad('S', 3, 600)
				.putLeftPad('7', 4, 600)
				.putLeftPad('M', 4, 600)
				.putLeftPad('G', 4, 600)
				.putLeftPad('P', 4, 600)
				.putLeftPad('O', 4, 600)
				.putLeftPad('L', 4, 600)
				.putLeftPad('C', 4, 600)
				.putLeftPad('S', 4, 600)
				.putLeftPad('7', 5, 600)
				.putLeftPad('M', 5, 600)
				.putLeftPad('G', 5, 600)
				.putLeftPad('P', 5, 600)
				.putLeftPad('O', 5, 600)
				.putLeftPad('L', 5, 600)
				.putLeftPad('C', 5, 600)
				.putLeftPad('S', 5, 600)
				.setDefaultSize(222, 222)
				.setDefaultOffset(0, 0);

	}

	@Override
	public SymbolBuilder decorateCreateBottomBar(SymbolBuilder symbols,
			DecoratorChainSkin skin) {
		// Extends the builder passed in, calling enable() on it before adding sounds. Higher
		// counts use different files. For example, '7' plays twoadmi.mp3 at 3, triumph.mp3 at 4
		// and clou.mp3 at 5.
		return symbols
				.enable()
				.putText('C', 2, "/com/rennonex/slot/client/res/novo/win2.mp3")
				.putText('7', 3, "/com/rennonex/slot/client/res/novo/twoadmi.mp3")
				.putText('M', 3, "/com/rennonex/slot/client/res/novo/oneadmi.mp3")
				.putText('G', 3, "/com/rennonex/slot/client/res/novo/oneadmi.mp3")
				.putText('P', 3, "/com/rennonex/slot/client/res/novo/win20.mp3")
				.putText('O', 3, "/com/rennonex/slot/client/res/novo/win20.mp3")
				.putText('L', 3, "/com/rennonex/slot/client/res/novo/win20.mp3")
				.putText('C', 3, "/com/rennonex/slot/client/res/novo/win20.mp3")
				.putText('S', 3, "/com/rennonex/slot/client/res/novo/win2.mp3")
				
				.putText('7', 4, "/com/rennonex/slot/client/res/novo/triumph.mp3")
				.putText('M', 4, "/com/rennonex/slot/client/res/novo/threeadmi.mp3")
				.putText('G', 4, "/com/rennonex/slot/client/res/novo/threeadmi.mp3")
				.putText('P', 4, "/com/rennonex/slot/client/res/novo/twoadmi.mp3")
				.putText('O', 4, "/com/rennonex/slot/client/res/novo/twoadmi.mp3")
				.putText('L', 4, "/com/rennonex/slot/client/res/novo/twoadmi.mp3")
				.putText('C', 4, "/com/rennonex/slot/client/res/novo/twoadmi.mp3")
				.putText('S', 4, "/com/rennonex/slot/client/res/novo/win5.mp3")
				
				.putText('7', 5, "/com/rennonex/slot/client/res/novo/clou.mp3")
				.putText('M', 5, "/com/rennonex/slot/client/res/novo/triumph.mp3")
				.putText('G', 5, "/com/rennonex/slot/client/res/novo/triumph.mp3")
				.putText('P', 5, "/com/rennonex/slot/client/res/novo/threeadmi.mp3")
				.putText('O', 5, "/com/rennonex/slot/client/res/novo/threeadmi.mp3")
				.putText('L', 5, "/com/rennonex/slot/client/res/novo/threeadmi.mp3")
				.putText('C', 5, "/com/rennonex/slot/client/res/novo/threeadmi.mp3")
				.putText('S', 5, "/com/rennonex/slot/client/res/novo/twoadmi.mp3");

	}

	@Override
	public PaytableEntryDescriptor decorateCreateBetPanel(
			PaytableEntryDescriptor entry, DecoratorChainSkin skin) {

		// Bet-panel style: a 195 by 160 box with three bold Verdana sizes (200, 170 and 155) and
		// display index 49. decorateCreatePaytable takes its panels from skin.createBetPanel().
		// For '7' it enlarges the box to 264 by 200, adds a 230 font and sets display index 64.
		// For 'C' it sets the box to 195 by 200.
		return PaytableEntryDescriptor
				.create()
				.setExtent(195, 160)
				.addWinAmount(
						FontBuilder.create().setFont(FontFace.VERDANA)
								.setBold().setSize(200))
				.addWinAmount(
						FontBuilder.create().setFont(FontFace.VERDANA)
								.setBold().setSize(170))
				.addWinAmount(
						FontBuilder.create().setFont(FontFace.VERDANA)
								.setBold().setSize(155))
				.setFillColor(ColorBuilder.create().usePrimary())
				.setBorderStyle(HorizontalAlign.CENTER)
				.setFrameStyle(VerticalAlign.CENTER)
				.setDisplayIndex(49)
				.setLine(2, ColorBuilder.create().useSecondary());
	}

	@Override
	public StripBuilder decorateGetWinLinesPrimary(StripBuilder strip,
			DecoratorChainSkin skin) {
		// Starts from skin.getWinLines() instead of the strip passed in, and sets two yellow
		// shades: RGB 255, 255, 0 and 150, 150, 0.
		return skin.getWinLines()
				.setAlignColors(ColorBuilder.create().setRgb(255, 255, 0),
						ColorBuilder.create().setRgb(150, 150, 0));
	}

	@Override
	public GridSizeBuilder decorateGetReelMetrics(GridSizeBuilder grid,
			DecoratorChainSkin skin) {
		// Fixed 5 reels by 3 rows, which gives 15 symbol cells, each 222 by 222 with padding 22.
		// Keep the 222 by 222 default size in decorateCreateBackground equal to the symbol size
		// here.
		return GridSizeBuilder.create().setReelCount(5).setRowCount(3)
				.setSymbolHeight(222).setSymbolWidth(222).setPadding(22);

	}

	/**
	 * Replaces the incoming builder. A new symbol must also go into decorateCreateAnimationSet,
	 * both win tables and the paytable panels, because each of them lists the same eight
	 * characters.
	 */
	@Override
	public IndexedSymbolBuilder decorateCreateSymbolsTable(IndexedSymbolBuilder symbols,
			DecoratorChainSkin skin) {

		// Plain symbol images for the same eight symbol characters. decorateCreateAnimationSet supplies
		// the "_b" variants.
		return IndexedSymbolBuilder
				.create()
				.addSymbolText('7', "symbols/seven.jpg")
				.addSymbolText('M', "symbols/melon.jpg")
				.addSymbolText('G', "symbols/grapes.jpg")
				.addSymbolText('P', "symbols/plum.jpg")
				.addSymbolText('O', "symbols/orange.jpg")
				.addSymbolText('L', "symbols/lemon.jpg")
				.addSymbolText('C', "symbols/cherry.jpg")
				.addSymbolText('S', "symbols/star.jpg");
	}

	/**
	 * Header block of the rules page: 1232 wide and 150 high at the top, with bold Verdana sizes
	 * 450 and 400. buildRulesText starts at y 150 and is 540 high, so together they span 0 to 690
	 * of the 708 height given to the paytable.
	 */
	DynamicTextDescriptor buildRulesHeader() {
		return DynamicTextDescriptor
				.create()
				.setDimensions(1232, 150)
				.setHorizontalAlign(HorizontalAlign.CENTER)
				.setVerticalAlign(VerticalAlign.CENTER)
				.addFont(
						FontBuilder.create().setFont(FontFace.VERDANA)
								.setBold().setSize(450))
				.addFont(
						FontBuilder.create().setFont(FontFace.VERDANA)
								.setBold().setSize(400))
				.setLocation(0, 0)
				.setTextColor(ColorBuilder.create().usePrimary())
				.setBorder(1, ColorBuilder.create().useSecondary())
				.setPadding(80, 80, 0, 0);
	}

	/**
	 * Ignores the incoming descriptor. The grid uses the same reel origin and metrics as the
	 * symbols strip in decorateCreateFrameView, so the two line up.
	 */
	@Override
	public BaseDescriptor2 decorateCreateWildLayer(
			BaseDescriptor2 background, DecoratorChainSkin skin) {
		// Reel background container, placed at the reel origin at depth SkinIds.ANIMATIONS_VIEW.
		return ContainerBuilder
				.create()
				.setDepth(SkinIds.ANIMATIONS_VIEW)
				.setPosition(skin.getReelX(), skin.getReelY())
				.addChild(
						ReelGridBuilder.create()
								.setListener(skin.createBackground())
								.setLayout(skin.getReelMetrics()).makeSticky());
	}

	@Override
	public IndexedSymbolBuilder decorateCreateAnimationSet(
			IndexedSymbolBuilder symbols, DecoratorChainSkin skin) {
		// Replaces the incoming builder with the "_b" images. SizzlingHotThinClientDecorator
		// returns the plain symbol table for this hook instead.
		return IndexedSymbolBuilder
				.create()
				.addSymbolText('7', "symbols/seven_b.jpg")
				.addSymbolText('M', "symbols/melon_b.jpg")
				.addSymbolText('G', "symbols/grapes_b.jpg")
				.addSymbolText('P', "symbols/plum_b.jpg")
				.addSymbolText('O', "symbols/orange_b.jpg")
				.addSymbolText('L', "symbols/lemon_b.jpg")
				.addSymbolText('C', "symbols/cherry_b.jpg")
				.addSymbolText('S', "symbols/star_b.jpg");
	}
	
	
	/**
	 * Body text block of the rules page: 1232 by 540 at y 150, directly under the 150-high header,
	 * top-aligned, with four bold Verdana sizes from 200 down to 155.
	 */
	DynamicTextDescriptor buildRulesText() {

		return DynamicTextDescriptor
				.create()
				.setDimensions(1232, 540)
				.setHorizontalAlign(HorizontalAlign.CENTER)
				.setVerticalAlign(VerticalAlign.TOP)
				.addFont(
						FontBuilder.create().setFont(FontFace.VERDANA)
								.setBold().setSize(200))
				.addFont(
						FontBuilder.create().setFont(FontFace.VERDANA)
								.setBold().setSize(185))
				.addFont(
						FontBuilder.create().setFont(FontFace.VERDANA)
								.setBold().setSize(170))
				.addFont(
						FontBuilder.create().setFont(FontFace.VERDANA)
								.setBold().setSize(155))
				.setLocation(0, 150)
				.setTextColor(ColorBuilder.create().usePrimary())
				.setBorder(1, ColorBuilder.create().useSecondary())
				.setPadding(80, 80, 0, 0);
	}


	@Override
	public BaseDescriptor2 decorateGetFrameView(BaseDescriptor2 frame,
			DecoratorChainSkin skin) {
		// Ignores the frame passed in and delegates to skin.createFrameView().
		return skin.createFrameView();
	}

	@Override
	public BaseDescriptor2 decorateGetGameBackground(BaseDescriptor2 game,
			DecoratorChainSkin skin) {
		// SizzlingHotThinClientDecorator swaps in game_tc.jpg for the thin client.
		return ImageDescriptor2.create().setFile("game.jpg").setLocation(0, 0);

	}

	@Override
	public BaseDescriptor2 decorateCreatePaytableBackground(BaseDescriptor2 gamble,
			DecoratorChainSkin skin) {
		return ImageDescriptor2
				.create()
				.setImage(
						ImageDescriptor.create().setImageName("gamble.jpg")
								.setTiled(true)).setLocation(0, 0);
	}

	@Override
	public BaseDescriptor2 decorateGetBackground(BaseDescriptor2 element,
			DecoratorChainSkin skin) {
		return null;
	}

	@Override
	public BaseDescriptor2 decorateGetGambleScreen(BaseDescriptor2 element,
			DecoratorChainSkin skin) {

		// The gamble screen is 1232 by 708, the same size as the paytable. Its origin is 14 left
		// of and 30 above the reel origin.
		return skin
				.createGambleScreen()
				.setDimensions(1232, 708)
				.setOrigin(skin.getReelX() - 14,
						skin.getReelY() - 30)
				.setGambleCardImage("gamble_card.jpg", true)
				.setIgnoredFlag("gamble_card_tiny.jpg", true);

	}

	@Override
	public BaseDescriptor2 decorateCreatePaytable(BaseDescriptor2 element,
			DecoratorChainSkin skin) {
		// Appends two pages to the skin's payouts info, sized 1232 by 708. The extent works out to
		// reelX − 15 + 256 = reelX + 241 across and reelY − 30 down. The first page stacks
		// paytable.jpg, eight bet panels (one per symbol), the image at 45, 675 and the currency
		// text keyed by Paytable.currencyKey. The second page, sized to its children, holds
		// border.png, the rules header and the rules text.
		return skin.createPayoutsInfo()
		.setDimensions(1232, 708)
		.setExtent(skin.getReelX() - 15 + 256,
				skin.getReelY() - 30)
				.appendChild(
						ContainerDescriptor
								.create()
								.addChild2(
										ImageDescriptor2
												.create()
												.setImage(
														ImageDescriptor
																.create()
																.setImageName(
																		"paytable.jpg")
																.setTiled(
																		true))
												.setLocation(0, 0))
								.addChild2(
										skin.createBetPanel().setSymbol('7')
												.setEntryPosition(518, 232)
												.setExtent(264, 200)
												.addWinAmount(FontBuilder.create().setFont(FontFace.VERDANA)
														.setBold().setSize(230))
												.setDisplayIndex(64))
								.addChild2(
										skin.createBetPanel().setSymbol('M')
												.setEntryPosition(75, 28))
								.addChild2(
										skin.createBetPanel().setSymbol('G')
												.setEntryPosition(1004, 33))
								.addChild2(
										skin.createBetPanel().setSymbol('P')
												.setEntryPosition(75, 255))
								.addChild2(
										skin.createBetPanel().setSymbol('O')
												.setEntryPosition(1003, 256))
								.addChild2(
										skin.createBetPanel().setSymbol('L')
												.setEntryPosition(75, 473))
								.addChild2(
										skin.createBetPanel().setSymbol('C')
												.setEntryPosition(1003, 478).setExtent(195, 200))
								.addChild2(
										skin.createBetPanel().setSymbol('S')
												.setEntryPosition(573, 505))
								.addChild2(
										ImageDescriptor2
												.create()
												.setFile(
														"/com/rennonex/slot/client/res/novo/novomatic.png")
												.setLocation(45, 675))
								.addChild2(
										skin.createCreditStyle()
												.setVerticalAlign(VerticalAlign.CENTER)
												.setHorizontalAlign(HorizontalAlign.CENTER)
												.setZOrder(Paytable.currencyKey)
												.setLocation(145, 659).setDimensions(370, 50)
												.setText("${infotable_currency}")
												.setFit(true).setMaxLines(15))
								)
				.appendChild(
						ContainerDescriptor
								.create()
								.setFitToChildren(true)
								.addChild2(
										ImageDescriptor2.create()
												.setFile("border.png").setLocation(0, 0))
								.addChild2(
										buildRulesHeader().setText(
												"${infopt_header_rules}"))
								.addChild2(
										buildRulesText()
												.setText(
														"${infopt_prize_same} ${infopt_order_lefttorightexeptscatter} ${infopt_lines_selectedexeptscatter} ${infopt_scatter_anyposition} ${infopt_highestprize_eachlineandscatter} ${infopt_added_scatterandlines} ${infopt_paytable_shownprizes} GAMBLELIMITS MINIMUMTOTALBET THEORETICALRTP ${infopt_malfunction}")));

	}
}
