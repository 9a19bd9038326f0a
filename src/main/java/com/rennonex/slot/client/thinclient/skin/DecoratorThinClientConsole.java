/*
 * Describes the thin-client slot console as trees of UI descriptors for a skin decorator chain.
 * Public static builders make reusable pieces: field and caption styles, the translucent info
 * strip, the logo and the free-games group. decorateCreateInfoPanel places these pieces, together
 * with buttons and spinners, on the grid it gets from chainSkin.createSymbolLayouts().
 * decorateCreateSymbolGroup adds the three decoration ids to the position set it receives, and
 * decorateCreateSymbolLayouts attaches a set of console ids for each ReelMap kind to its grid. The
 * layout and the two id hooks are joined only by shared int values, because each descriptor's
 * z-order is the id those hooks list, so a change on one side needs the matching change on the
 * other.
 */
package com.rennonex.slot.client.thinclient.skin;

import com.rennonex.slot.client.core.ids.ConsoleIds;
import com.rennonex.slot.client.builder.GridBuilder;
import com.rennonex.slot.client.builder.PositionSetBuilder;
import com.rennonex.slot.client.gamepanel.GameConsole;
import com.rennonex.slot.client.gamepanel.ReelMap;
import com.rennonex.slot.client.skin.DecoratorChainSkin;
import com.rennonex.slot.client.skin.SkinDecorator;
import com.rennonex.ui.descriptor.AlphaValue;
import com.rennonex.ui.descriptor.BaseDescriptor2;
import com.rennonex.ui.descriptor.ColorBuilder;
import com.rennonex.ui.descriptor.DynamicTextDescriptor;
import com.rennonex.ui.descriptor.FontBuilder;
import com.rennonex.ui.descriptor.ContainerDescriptor;
import com.rennonex.ui.descriptor.ButtonDescriptor;
import com.rennonex.ui.descriptor.ImageDescriptor2;
import com.rennonex.ui.descriptor.SpinnerDescriptor;
import com.rennonex.ui.descriptor.StretchImageDescriptor;
import com.rennonex.ui.descriptor.TextAreaDescriptor;
import com.rennonex.ui.descriptor.ValueFieldDescriptor;
import com.rennonex.d.a.text.FontFace;
import com.rennonex.d.a.text.HorizontalAlign;
import com.rennonex.d.a.text.VerticalAlign;
import com.rennonex.ui.widget.GuiObject;

/**
 * The three ids come from GuiObject.nextId() when the class is initialized rather than from fixed
 * numbers, so other code has to read them through these fields.
 * DecoratorThinClientConsoleDynScreens extends this class and keeps these ids and the three hooks
 * as they are, adding only its own root-layer hook.
 */
public class DecoratorThinClientConsole extends SkinDecorator {

	// ids of the decorations this skin adds to the console
	public static final int logoId = GuiObject.nextId();
	/**
	 * Like logoId, this value is the z-order of a descriptor built below and also an entry in
	 * decorateCreateSymbolGroup. Both places read this same static field, which keeps them linked.
	 */
	public static final int infoBackId = GuiObject.nextId();
	/**
	 * Tags the group built in buildFreeGamesInfo. decorateCreateSymbolGroup refers to that group
	 * only through this value.
	 */
	public static final int freeGamesInfoId = GuiObject.nextId();
	
	
	/**
	 * Base style for a value field. No location, size or z-order is set, so every caller adds
	 * them, as the stake field does with (1327, 124) and 125 by 52. The five bold Verdana fonts
	 * are added from largest to smallest, 200 down to 100. buildSmallFieldBackground and the lines
	 * field both start from this result. A change to the fonts, background or border reaches all
	 * of them, but padding and the child image are set again by some callers.
	 */
	public static ValueFieldDescriptor buildFieldBackground() {

		return ValueFieldDescriptor.create(). 

				setHorizontalAlignment(HorizontalAlign.CENTER).
				setVerticalAlignment(VerticalAlign.CENTER).

				addFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(200)). 
				addFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(170)). 
				addFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(150)). 
				addFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(130)).
				addFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(100)).
				
				setBackground(ColorBuilder.create().setPresetM()). 
				setBorder(1, ColorBuilder.create().setPresetI()).
				setPadding(7, 7, 5, 5). 
				
				setSelectable(false).
				setChild(StretchImageDescriptor.create().
						setImageFile("/com/rennonex/slot/client/res/thinclient/fieldbackground3.png").
						setMargins(6, 6, 6, 6));
	}

	/**
	 * Smaller variant used for the BET_FIELD field at (1119, 20) and the winLabel field at (291,
	 * 20). It keeps the fonts, colors, border and padding of buildFieldBackground, then sets a
	 * size of 190 by 80 and a different child image with 10-pixel margins. Each caller puts a
	 * caption at the same location with width 190 and height 30, so the caption covers the top 30
	 * of the field's 80 pixels.
	 */
	public static ValueFieldDescriptor buildSmallFieldBackground() {
		// Neither the bet field nor the win field calls setDimensions, so 190 by 80 here is their
		// final size. Their captions hard-code the same 190 width, so that number has to change in
		// all three places at once.
		return buildFieldBackground().setDimensions(190, 80).
				setChild(StretchImageDescriptor.create().
						setImageFile("/com/rennonex/slot/client/res/fieldbackground.png").
						setMargins(10, 10, 10, 10));
	}

	/**
	 * Caption style: bold Verdana at size 100, centered, in grey (130, 130, 130). Each caller
	 * gives the caption the same location as the field it labels and changes only what it needs.
	 * The stake and lines captions set font size 70 and height 18. The bet and credit captions set
	 * padding (7, 7, 5, 0) and height 30. The text comes from setText2 with a ${...} key at each
	 * call site.
	 */
	public static TextAreaDescriptor buildLabelStyle () {
		// The stake and lines captions keep the padding (0, 0, 1, 3). The bet and credit captions
		// replace it and also set again the center alignment already given here.
		return TextAreaDescriptor.create().
				setHorizontalAlign(HorizontalAlign.CENTER).
				setVerticalAlign(VerticalAlign.CENTER).
				setFont2(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(100)).
				setTextColor(ColorBuilder.create().setRgb(130, 130, 130)).
				setPadding(0, 0, 1, 3);
	}

	/**
	 * Translucent strip behind the info area. It starts 15 pixels left of the console origin and
	 * is 1700 wide, so it ends at -15 + 1700 = 1685. That is 85 past the 1600-pixel console width
	 * set in decorateCreateInfoPanel.
	 */
	public static BaseDescriptor2 buildInfoBackground() {
		// The strip runs from y 117 to 117 + 85 = 202, which is 12 below the 190-pixel console
		// height, as well as past the right edge. It is drawn at 60 percent alpha. Its z-order,
		// infoBackId, is one of the ids decorateCreateSymbolGroup passes to addScatter.
		return StretchImageDescriptor.create().
				setZOrder(infoBackId).
				setLocation(-15, 117).
				setSize(1700, 85).
				setImageFile("/com/rennonex/slot/client/res/infoback.png").
				setMargins(15, 15, 15, 15).
				setAlpha(AlphaValue.create().setAlphaPercent(60));
	}

	/**
	 * The logo is tagged with logoId and set at (500, 18), and no size is set for it here. Unlike
	 * every other image in this class, its file is a bare name with no resource path.
	 * decorateCreateSymbolGroup lists logoId with addScatter.
	 */
	public static BaseDescriptor2 buildConsoleLogo() {
		// x 500 lies between the credit field, which spans 291 to 291 + 190 = 481, and the bet
		// field, which starts at 1119.
		return ImageDescriptor2.create().
				setZOrder(logoId).
				setFile("console_logo.png").
				setLocation(500, 18);
	}

	/**
	 * Group for the free-games display, tagged with freeGamesInfoId. Its children reuse
	 * GameConsole ids as z-orders. The highlight image is 505+85 = 590 wide by 33+24 = 57 high, so
	 * it runs 85 pixels past the group's 505 width. The bet field carries tab index 3000, the same
	 * value given to the win field in decorateCreateInfoPanel.
	 */
	public static BaseDescriptor2 buildFreeGamesInfo() {
		
		// The container sits at (505, 115), so it covers x 505 to 505 + 590 = 1095 and y 115 to
		// 182. Its right edge, 1095, is the x where the lines spinner starts. The title and bet
		// fields get no location or size of their own. The result text starts at (900, 7) and
		// measures 113 by 77, so it ends at 1013 across and 84 down, beyond the container's 590 by
		// 67. Both value fields use a 2-pixel border and a top font of 250, where
		// buildFieldBackground uses 1 and 200.
		return ContainerDescriptor.create().
				setZOrder(freeGamesInfoId).
				setLocation(505, 115).
				setDimensions(590, 67).
				
				addChild2(StretchImageDescriptor.create().
						setZOrder(GameConsole.spinButton). 
						setLocation(0, 7).
						setSize(505+85, 33+24).
						setImageFile("/com/rennonex/slot/client/res/info_highlight_freegames.png").
						setMargins(15, 15, 15, 15)).
						
				addChild2(ValueFieldDescriptor.create().
						setZOrder(GameConsole.titleLabel).
						setHorizontalAlignment(HorizontalAlign.CENTER).
						setVerticalAlignment(VerticalAlign.CENTER).
		
						addFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(250)). 
						addFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(170)). 
						addFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(140)). 
						addFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(100)).
						
						setBackground(ColorBuilder.create().setPresetM()). 
						setBorder(2, ColorBuilder.create().setPresetI()).
						setPadding(5, 5, 5, 5). 
						
						setSelectable(false)).

				addChild2(ValueFieldDescriptor.create().
						setZOrder(GameConsole.betLabel).
						setHorizontalAlignment(HorizontalAlign.CENTER).
						setVerticalAlignment(VerticalAlign.CENTER).
		
						addFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(250)). 
						addFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(170)). 
						addFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(140)). 
						addFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(100)).
						
						setBackground(ColorBuilder.create().setPresetM()). 
						setBorder(2, ColorBuilder.create().setPresetI()).
						setPadding(5, 5, 5, 5). 
						
						setSelectable(false).

						setTabIndex(3000)).

				addChild2(DynamicTextDescriptor.create().
						setZOrder(GameConsole.resultLabel).
						setLocation(900, 7).
						setDimensions(113, 77).
						setPadding(0, 0, 0, 0).
						addFont(FontBuilder.create().setFont(FontFace.ARIAL).setBold().setSize(190)). 
						addFont(FontBuilder.create().setFont(FontFace.ARIAL).setBold().setSize(160)). 
						addFont(FontBuilder.create().setFont(FontFace.ARIAL).setBold().setSize(130)). 
						addFont(FontBuilder.create().setFont(FontFace.ARIAL).setBold().setSize(100)).
						setBorder(1, ColorBuilder.create().setPresetI()).
						setVerticalAlign(VerticalAlign.CENTER).
						setHorizontalAlign(HorizontalAlign.CENTER).
						
						setChild(StretchImageDescriptor.create().
								setImageFile("/com/rennonex/slot/client/res/info_highlight_supergame.png").
								setMargins(10, 10, 10, 10)));
	}

	
	private DynamicTextDescriptor buildButtonLabelStyle () {
		// Two fonts are added here, 180 then 140. The paytable buttons in decorateCreateInfoPanel
		// build this style inline with 140 then 100, or only 140 for the next-page button. Padding
		// (10, 10, 0, 0) and setFit(false) are repeated in those inline copies, so a change to
		// them here has to be repeated there.
		return DynamicTextDescriptor.create().
				setHorizontalAlign(HorizontalAlign.CENTER).setVerticalAlign(VerticalAlign.CENTER).
				addFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(180)).
				addFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(140)).
				setTextColor(ColorBuilder.create().setPresetI()).
				setBorder(1, ColorBuilder.create().setPresetD()). 
				setPadding(10, 10, 0, 0).setFit(false);
	}
	
	
	/**
	 * Builds the whole console grid at (224, 835), 1600 by 190. Each value field and its caption
	 * share numbers: the field's setLocation pair reappears in the caption's setLocation, and the width
	 * of the field's setDimensions reappears in the caption's setDimensions. For example, stake uses (1327,
	 * 124) with 125, and lines uses (1151, 124) with 70. Change both together.
	 */
	@Override
	public GridBuilder decorateCreateInfoPanel(GridBuilder gridBuilder, DecoratorChainSkin chainSkin) {
		
		// Several buttons share one spot. Start and collect sit at (1327, 0). Autoplay, autostop,
		// gamble and gamble red sit at (103, 0). Payout and the next-page paytable button sit at
		// (236, 124). decorateCreateSymbolLayouts places these ids under different ReelMap kinds. The
		// lines field sets padding (5, 5, 5, 5) over the base (7, 7, 5, 5) and sets the same child
		// image as the base again. The bonus button content has a single 140 font, unlike the
		// other paytable buttons.
		return chainSkin.createSymbolLayouts().
				setPosition(224, 835). 
				setDimensions(1600, 190). 
				setText("${console_wintext}").
				setLoopSound("/com/rennonex/slot/client/res/thinclient/decidegamble.mp3", 60.0, 4070.0).
				setBonusSoundName("/com/rennonex/slot/client/res/thinclient/autoplaystart.mp3").
				setSoundName1("/com/rennonex/slot/client/res/thinclient/autoplaystop.mp3").

				setSoundName2("/com/rennonex/slot/client/res/autoplayforcedstop.mp3").
				setWinSoundName("/com/rennonex/slot/client/res/changemaxbet.mp3").
				setName("/com/rennonex/slot/client/res/thinclient/changebet.mp3").
				setBigWinSound("/com/rennonex/slot/client/res/supergame/supergamewon.mp3").
				setPrimaryColor(ColorBuilder.create().setRgb(255, 0, 0)).
				setSecondaryColor(ColorBuilder.create().setRgb(50, 150, 255)).
				setTertiaryColor(ColorBuilder.create().setRgb(222, 0, 255)).
				
				
				addComponent(buildConsoleLogo()).
				addComponent(buildInfoBackground()).    
				addComponent(buildFreeGamesInfo()).    
				
				addComponent(buildFieldBackground().
						setZOrder(GameConsole.stakeLabel).
						setLocation(1327, 124).
						setDimensions(125, 52)).
				addComponent(buildLabelStyle().
						setZOrder(GameConsole.noticePanel).
						setFont2(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(70)).
						setLocation(1327, 124).
						setDimensions(125, 18).
						setText2("${console_label_betperline}")).
						
				addComponent(SpinnerDescriptor.create().
						setZOrder(GameConsole.secondReel). 
						setLocation(1271, 114).
						setDimensions(236, 100).
						
						setUpButton(ButtonDescriptor.create().
								setZOrder(ConsoleIds.BET_PER_LINE_PLUS).
								setImageFile("/com/rennonex/slot/client/res/thinclient/b_plus_bordered.png").
								setContent(buildButtonLabelStyle().setText("+")).
								setGradient(ColorBuilder.create().setRgb(120, 120, 120), ColorBuilder.create().setRgb(150, 150, 150)).
								setLocation(170, 0)).
						
						setDownButton(ButtonDescriptor.create().
								setZOrder(ConsoleIds.BET_PER_LINE_MINUS).
								setImageFile("/com/rennonex/slot/client/res/thinclient/b_plus_bordered.png").
								setContent(buildButtonLabelStyle().setText("-")).
								setGradient(ColorBuilder.create().setRgb(120, 120, 120), ColorBuilder.create().setRgb(150, 150, 150)).
								setLocation(0, 0))).
						
				addComponent(buildSmallFieldBackground().
						setZOrder(ConsoleIds.BET_FIELD).
						setLocation(1119, 20)).
				addComponent(buildLabelStyle().
						setZOrder(GameConsole.overlayPanel). 
						setPadding(7, 7, 5, 0).
						setLocation(1119, 20).
						setDimensions(190, 30).
						setVerticalAlign(VerticalAlign.CENTER).setHorizontalAlign(HorizontalAlign.CENTER).
						setText2("${console_label_bet}")).
						
				addComponent(buildSmallFieldBackground().
						setZOrder(GameConsole.winLabel).
						setLocation(291, 20).
						setTabIndex(3000).
						setTextKey("/com/rennonex/slot/client/res/creditincrease.mp3").
						setSecondaryTextKey("/com/rennonex/slot/client/res/thinclient/wincountstop.mp3")).
				addComponent(buildLabelStyle().
						setZOrder(GameConsole.statusPanel).
						setPadding(7, 7, 5, 0).
						setLocation(291, 20).
						setDimensions(190, 30).
						setVerticalAlign(VerticalAlign.CENTER).setHorizontalAlign(HorizontalAlign.CENTER).
						setText2("${console_label_credit}")).
						
				addComponent(ButtonDescriptor.create().
						setZOrder(GameConsole.topBar).
						setLocation(1327, 0). 
						setImageFile("/com/rennonex/slot/client/res/thinclient/b_start.png").
						setContent(buildButtonLabelStyle().setText("${buttontext_start}")).
						setGradient(ColorBuilder.create().setRgb(120, 120, 120), ColorBuilder.create().setRgb(150, 150, 150))).
				
				addComponent(ButtonDescriptor.create().
						setZOrder(GameConsole.vaultPanel).
						setLocation(1327, 0). 
						setImageFile("/com/rennonex/slot/client/res/thinclient/b_start.png").
						setContent(buildButtonLabelStyle().setText("${buttontext_collect}")).
						setGradient(ColorBuilder.create().setRgb(120, 120, 120), ColorBuilder.create().setRgb(150, 150, 150))).
				
				addComponent(ButtonDescriptor.create().
						setZOrder(GameConsole.lowerPanel).
						setLocation(103, 0). 
						setImageFile("/com/rennonex/slot/client/res/thinclient/b_start.png").
						setContent(buildButtonLabelStyle().setText("${buttontext_autoplay}")).
						setGradient(ColorBuilder.create().setRgb(120, 120, 120), ColorBuilder.create().setRgb(150, 150, 150))).
								
				addComponent(ButtonDescriptor.create().
						setZOrder(GameConsole.markerPanel). 
						setLocation(103, 0). 
						setImageFile("/com/rennonex/slot/client/res/thinclient/b_start.png").
						setContent(buildButtonLabelStyle().setText("${buttontext_autostop}")).
						setGradient(ColorBuilder.create().setRgb(120, 120, 120), ColorBuilder.create().setRgb(150, 150, 150))).

				addComponent(ButtonDescriptor.create().
						setZOrder(GameConsole.counterPanel).
						setLocation(103, 0). 
						setImageFile("/com/rennonex/slot/client/res/thinclient/b_start.png").
						setContent(buildButtonLabelStyle().setText("${buttontext_gamble}")).
						setGradient(ColorBuilder.create().setRgb(120, 120, 120), ColorBuilder.create().setRgb(150, 150, 150))).
				
				addComponent(ButtonDescriptor.create().
						setZOrder(GameConsole.dialPanel).
						setLocation(103, 0). 
						setImageFile("/com/rennonex/slot/client/res/thinclient/b_gamble_red.png").
						setContent(buildButtonLabelStyle().setText("${buttontext_gamblered}").setTextColor(ColorBuilder.create().setPresetD()).setBorder(1, ColorBuilder.create().setPresetI())).
						setGradient(ColorBuilder.create().setRgb(120, 120, 120), ColorBuilder.create().setRgb(150, 150, 150))).
				
				addComponent(ButtonDescriptor.create().
						setZOrder(GameConsole.eventPanel).
						setLocation(103, 58). 
						setImageFile("/com/rennonex/slot/client/res/thinclient/b_gamble_black.png").
						setContent(buildButtonLabelStyle().setText("${buttontext_gambleblack}").setTextColor(ColorBuilder.create().setPresetD()).setBorder(1, ColorBuilder.create().setPresetI())).
						setGradient(ColorBuilder.create().setRgb(120, 120, 120), ColorBuilder.create().setRgb(150, 150, 150))).
								
				addComponent(ButtonDescriptor.create().
						setZOrder(GameConsole.infoPanel). 
						setLocation(103, 124). 
						setImageFile("/com/rennonex/slot/client/res/thinclient/b_paytable_2.png").
						setContent(DynamicTextDescriptor.create().
								setHorizontalAlign(HorizontalAlign.CENTER).setVerticalAlign(VerticalAlign.CENTER).
								addFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(140)).
								addFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(100)).
								setTextColor(ColorBuilder.create().setPresetI()).
								setBorder(1, ColorBuilder.create().setPresetD()).
								setPadding(10, 10, 0, 0).setFit(false).
								setText("Game")).
						setGradient(ColorBuilder.create().setRgb(120, 120, 120), ColorBuilder.create().setRgb(150, 150, 150))).
				
				addComponent(ButtonDescriptor.create().
						setZOrder(GameConsole.headerPanel). 
						setLocation(236, 124). 
						setImageFile("/com/rennonex/slot/client/res/thinclient/b_paytable_2.png").
						setContent(DynamicTextDescriptor.create().
								setHorizontalAlign(HorizontalAlign.CENTER).setVerticalAlign(VerticalAlign.CENTER).
								addFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(140)).
								addFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(100)).
								setTextColor(ColorBuilder.create().setPresetI()).
								setBorder(1, ColorBuilder.create().setPresetD()).
								setPadding(10, 10, 0, 0).setFit(false).
								setText("Payout")).
						setGradient(ColorBuilder.create().setRgb(120, 120, 120), ColorBuilder.create().setRgb(150, 150, 150))).

				addComponent(ButtonDescriptor.create().
						setZOrder(GameConsole.zonePanel). 
						setLocation(369, 124). 
						setImageFile("/com/rennonex/slot/client/res/thinclient/b_paytable_2.png").
						setContent(DynamicTextDescriptor.create().
								setHorizontalAlign(HorizontalAlign.CENTER).setVerticalAlign(VerticalAlign.CENTER).
								addFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(140)).
								addFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(100)).
								setTextColor(ColorBuilder.create().setPresetI()).
								setBorder(1, ColorBuilder.create().setPresetD()).
								setPadding(10, 10, 0, 0).setFit(false).
								setText("${buttontext_paytable}")).
						setGradient(ColorBuilder.create().setRgb(120, 120, 120), ColorBuilder.create().setRgb(150, 150, 150))).
										
				addComponent(ButtonDescriptor.create().
						setZOrder(GameConsole.bonusPanel). 
						setLocation(236, 124). 
						setImageFile("/com/rennonex/slot/client/res/thinclient/b_paytable_2.png").
						setContent(DynamicTextDescriptor.create().
								setHorizontalAlign(HorizontalAlign.CENTER).setVerticalAlign(VerticalAlign.CENTER).
								addFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(140)).
								setTextColor(ColorBuilder.create().setPresetI()).
								setBorder(1, ColorBuilder.create().setPresetD()).
								setPadding(10, 10, 0, 0).setFit(false).
								setText("${buttontext_paytablenext}")).
						setGradient(ColorBuilder.create().setRgb(120, 120, 120), ColorBuilder.create().setRgb(150, 150, 150))).

				addComponent(buildFieldBackground().
						setZOrder(GameConsole.lineCountLabel).
						setPadding(5, 5, 5, 5).
						setLocation(1151, 124).
						setDimensions(70, 52).
						setChild(StretchImageDescriptor.create().
								setImageFile("/com/rennonex/slot/client/res/thinclient/fieldbackground3.png").
								setMargins(6, 6, 6, 6))).
				addComponent(buildLabelStyle().
						setZOrder(GameConsole.menuPanel).
						setFont2(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(70)).
						setLocation(1151, 124).
						setDimensions(70, 18).
						setVerticalAlign(VerticalAlign.CENTER).
						setHorizontalAlign(HorizontalAlign.CENTER).
						setText2("${console_label_lines}")).
						
				addComponent(SpinnerDescriptor.create().
						setZOrder(GameConsole.reelsPanel). 
						setLocation(1095, 114).
						setDimensions(181, 100).
				
						setUpButton(ButtonDescriptor.create().
								setZOrder(ConsoleIds.LINES_PLUS).
								setImageFile("/com/rennonex/slot/client/res/thinclient/b_plus_bordered.png").
								setContent(buildButtonLabelStyle().setText("+")).
								setGradient(ColorBuilder.create().setRgb(120, 120, 120), ColorBuilder.create().setRgb(150, 150, 150)).
								setLocation(115, 0)).
						
						setDownButton(ButtonDescriptor.create().
								setZOrder(ConsoleIds.LINES_MINUS).
								setImageFile("/com/rennonex/slot/client/res/thinclient/b_plus_bordered.png").
								setContent(buildButtonLabelStyle().setText("-")).
								setGradient(ColorBuilder.create().setRgb(120, 120, 120), ColorBuilder.create().setRgb(150, 150, 150)).
								setLocation(0, 0)))
								;
	}

	/**
	 * Like decorateCreateSymbolLayouts, this adds to the builder it receives, whereas
	 * decorateCreateInfoPanel starts from chainSkin.createSymbolLayouts(). It passes the three
	 * decoration ids built in this class to addScatter. It passes infoPanel and headerPanel, the
	 * z-orders of the Game and Payout paytable buttons, to addActive. decorateCreateSymbolLayouts
	 * also lists these two ids per kind: both get addScatter in kind1, and headerPanel gets
	 * addActive in kind4 and kind30. A change to either button's role should be checked in both
	 * hooks.
	 */
	@Override
	public PositionSetBuilder decorateCreateSymbolGroup(PositionSetBuilder visibilityBuilder, DecoratorChainSkin chainSkin) {

		// The three addScatter ids are the z-orders set by buildInfoBackground, buildFreeGamesInfo
		// and buildConsoleLogo. If one of those components is removed from
		// decorateCreateInfoPanel, its id here no longer matches any descriptor.
		return visibilityBuilder.
				addScatter(infoBackId).
				addScatter(freeGamesInfoId).
				addScatter(logoId).

				addActive(GameConsole.headerPanel). 
				addActive(GameConsole.infoPanel)
				;
	}

	/**
	 * Adds one modifier per ReelMap kind to the grid passed in, each built on a new set from
	 * chainSkin.createSymbolGroup(). A kind with no entry here gets nothing from this skin. Kinds
	 * differ in which ids are added through addActive, addWild or addScatter. A new console id
	 * therefore needs a decision for every kind listed. kind8 and kind11 carry identical sets, so
	 * keep them in step.
	 */
	@Override
	public GridBuilder decorateCreateSymbolLayouts(GridBuilder gridBuilder, DecoratorChainSkin chainSkin) {

		// Each set names controls by the z-order they carry in decorateCreateInfoPanel. topBar is
		// start, vaultPanel collect, lowerPanel autoplay and markerPanel autostop. dialPanel and
		// eventPanel are gamble red and black. infoPanel, headerPanel, zonePanel and bonusPanel
		// are the Game, Payout, paytable and next-page buttons. secondReel and reelsPanel are the
		// bet-per-line and lines spinners. For example, kind8 and kind9 differ only in their
		// addScatter id: topBar in one and vaultPanel in the other, the start and collect buttons
		// stacked at (1327, 0).
		return gridBuilder. 
				addControl(ReelMap.kind1, chainSkin.createSymbolGroup().
						addWild(GameConsole.topBar).
						addWild(GameConsole.reelBoard).
						addWild(GameConsole.lowerPanel).
						addWild(GameConsole.zoomPanel).
						
						addScatter(GameConsole.zonePanel).
						addScatter(GameConsole.secondReel).
						addScatter(GameConsole.reelsPanel).
						addScatter(GameConsole.headerPanel).
						addScatter(GameConsole.infoPanel)
						).

				addControl(ReelMap.kind2, chainSkin.createSymbolGroup().
						addWild(GameConsole.topBar).
						addWild(GameConsole.reelBoard).
						addWild(GameConsole.lowerPanel).
						addWild(GameConsole.zoomPanel).

						addScatter(GameConsole.bonusPanel).
						addScatter(GameConsole.secondReel).
						addScatter(GameConsole.menuPanel).
						addScatter(GameConsole.lineCountLabel).
						
						addScatter(GameConsole.reelsPanel).
						addScatter(GameConsole.headerPanel).
						addScatter(GameConsole.infoPanel)
						).

				addControl(ReelMap.kind3, chainSkin.createSymbolGroup(). 
						addActive(GameConsole.topBar).
						addActive(GameConsole.lowerPanel).
						addActive(GameConsole.zoomPanel).
						addActive(GameConsole.reelBoard).
						addWild(ConsoleIds.LINES_MINUS).
						addWild(ConsoleIds.BET_PER_LINE_MINUS).

						addScatter(GameConsole.bonusPanel).
						addScatter(GameConsole.secondReel).
						addScatter(GameConsole.menuPanel).
						addScatter(GameConsole.lineCountLabel).
						
						addScatter(GameConsole.reelsPanel).
						addScatter(GameConsole.headerPanel).
						addScatter(GameConsole.infoPanel)
						).

				addControl(ReelMap.kind4, chainSkin.createSymbolGroup(). 
						addActive(GameConsole.topBar).
						addActive(GameConsole.lowerPanel).
						addActive(GameConsole.zoomPanel).
						addActive(GameConsole.reelBoard).
						addActive(GameConsole.headerPanel).

						addScatter(GameConsole.bonusPanel).
						addScatter(GameConsole.secondReel).
						addScatter(GameConsole.menuPanel).
						addScatter(GameConsole.lineCountLabel).

						addScatter(GameConsole.reelsPanel).
						addScatter(GameConsole.infoPanel)
						).

				addControl(ReelMap.kind5, chainSkin.createSymbolGroup().
						addActive(GameConsole.reelsPanel).
						addActive(GameConsole.secondReel).
						addWild(GameConsole.topBar).
						addWild(GameConsole.reelBoard).
						addWild(GameConsole.lowerPanel).
						addWild(GameConsole.zoomPanel).

						addScatter(GameConsole.zonePanel)
						).
				
				addControl(ReelMap.kind26, chainSkin.createSymbolGroup(). 
						addScatter(GameConsole.lowerPanel).
						addScatter(GameConsole.zonePanel).
						addScatter(GameConsole.secondReel).
						addScatter(GameConsole.reelsPanel).

						addScatter(GameConsole.bonusPanel).
						addScatter(GameConsole.topBar).
						
						addScatter(GameConsole.infoPanel).
						addScatter(GameConsole.headerPanel)
						).
						
				addControl(ReelMap.kind27, chainSkin.createSymbolGroup(). 
						addActive(GameConsole.reelsPanel).
						addActive(GameConsole.secondReel).
						addScatter(GameConsole.lowerPanel).
						addScatter(GameConsole.zonePanel).
						
						addScatter(GameConsole.bonusPanel).
						addScatter(GameConsole.topBar)
						).
						
				addControl(ReelMap.kind29, chainSkin.createSymbolGroup(). 
						addActive(GameConsole.lowerPanel).
						addActive(GameConsole.topBar).
						addWild(ConsoleIds.LINES_MINUS).
						addWild(ConsoleIds.BET_PER_LINE_MINUS).
						addScatter(GameConsole.secondReel).
						addScatter(GameConsole.reelsPanel).
						addScatter(GameConsole.zonePanel).
						
						addScatter(GameConsole.bonusPanel).
						addScatter(GameConsole.infoPanel).
						addScatter(GameConsole.headerPanel)
						).

				addControl(ReelMap.kind30, chainSkin.createSymbolGroup(). 
						addActive(GameConsole.lowerPanel).
						addActive(GameConsole.topBar).
						addActive(GameConsole.headerPanel).
						addScatter(GameConsole.secondReel).
						addScatter(GameConsole.reelsPanel).
						addScatter(GameConsole.zonePanel).
						
						addScatter(GameConsole.bonusPanel).
						addScatter(GameConsole.infoPanel)
						).
						
				addControl(ReelMap.kind8, chainSkin.createSymbolGroup(). 
						addActive(GameConsole.lowerPanel).
						addActive(GameConsole.zoomPanel).
						addActive(GameConsole.zonePanel).
						addActive(GameConsole.reelsPanel).
						addActive(GameConsole.secondReel).
						addActive(GameConsole.reelBoard).

						addScatter(GameConsole.topBar)
						).

				addControl(ReelMap.kind9, chainSkin.createSymbolGroup(). 
						addActive(GameConsole.lowerPanel).
						addActive(GameConsole.zoomPanel).
						addActive(GameConsole.zonePanel).
						addActive(GameConsole.reelsPanel).
						addActive(GameConsole.secondReel).
						addActive(GameConsole.reelBoard).

						addScatter(GameConsole.vaultPanel)
						).

				addControl(ReelMap.kind11, chainSkin.createSymbolGroup(). 
						addActive(GameConsole.lowerPanel).
						addActive(GameConsole.zoomPanel).
						addActive(GameConsole.zonePanel).
						addActive(GameConsole.reelsPanel).
						addActive(GameConsole.secondReel).
						addActive(GameConsole.reelBoard).
						
						addScatter(GameConsole.topBar)
						).
				
				addControl(ReelMap.kind23, chainSkin.createSymbolGroup(). 
						addActive(GameConsole.topBar).
						addActive(GameConsole.zonePanel).
						addActive(GameConsole.reelsPanel).
						addActive(GameConsole.secondReel).
						addActive(GameConsole.reelBoard).
						addScatter(GameConsole.markerPanel).
						addScatter(ConsoleIds.INFO_PANEL)
						).

				addControl(ReelMap.kind24, chainSkin.createSymbolGroup(). 
						addActive(GameConsole.zonePanel).
						addActive(GameConsole.reelsPanel).
						addActive(GameConsole.secondReel).
						addActive(GameConsole.reelBoard).
						addScatter(GameConsole.vaultPanel).
						addScatter(GameConsole.markerPanel).
						addScatter(ConsoleIds.INFO_PANEL)
						).

				addControl(ReelMap.kind25, chainSkin.createSymbolGroup(). 
						addActive(GameConsole.zonePanel).
						addActive(GameConsole.reelsPanel).
						addActive(GameConsole.secondReel).
						addActive(GameConsole.reelBoard).
						addScatter(GameConsole.extraPanel).
						addScatter(GameConsole.markerPanel).
						addScatter(ConsoleIds.INFO_PANEL)
						).
						
				addControl(ReelMap.kind20, chainSkin.createSymbolGroup().
						addActive(GameConsole.reelsPanel).
						addActive(GameConsole.secondReel).
						addActive(GameConsole.zonePanel).
						addWild(GameConsole.vaultPanel).
						addWild(GameConsole.dialPanel).
						addWild(GameConsole.eventPanel)
						).

				addControl(ReelMap.kind22, chainSkin.createSymbolGroup().
						addActive(GameConsole.reelsPanel).
						addActive(GameConsole.secondReel).
						addActive(GameConsole.dialPanel).
						addActive(GameConsole.eventPanel).
						addActive(GameConsole.zonePanel).
						addWild(GameConsole.vaultPanel)
						)
						;
	}

}
