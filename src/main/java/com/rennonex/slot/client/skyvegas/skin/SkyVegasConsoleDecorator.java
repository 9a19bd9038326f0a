/*
 * Builds the slot game console layout for one skin: the decorator swaps in a fixed arrangement of
 * stake, line and balance fields, their plus/minus spinners, paytable buttons, spin buttons and
 * auto-spin controls. Four private helpers each start from a create() call and return a pre-styled
 * descriptor. The overriding method calls a helper per component, then adds placement, size,
 * caption and an id from GameConsole or ConsoleIds. It does not read the builder it is given; the
 * result is built on what skin.createSymbolLayouts() returns, with sounds, three colours and
 * components chained onto it.
 */
package com.rennonex.slot.client.skyvegas.skin;

import com.rennonex.slot.client.core.ids.ConsoleIds;
import com.rennonex.slot.client.builder.GridBuilder;
import com.rennonex.slot.client.gamepanel.GameConsole;
import com.rennonex.slot.client.skin.DecoratorChainSkin;
import com.rennonex.slot.client.skin.SkinDecorator;
import com.rennonex.slot.client.skyvegas.gui.descriptor.AnimatedButtonBuilder;
import com.rennonex.ui.descriptor.ButtonDescriptor;
import com.rennonex.ui.descriptor.ColorBuilder;
import com.rennonex.ui.descriptor.DynamicTextDescriptor;
import com.rennonex.ui.descriptor.FontBuilder;
import com.rennonex.ui.descriptor.ContainerDescriptor;
import com.rennonex.ui.descriptor.ImageDescriptor;
import com.rennonex.ui.descriptor.ImageDescriptor2;
import com.rennonex.ui.descriptor.SpinnerDescriptor;
import com.rennonex.ui.descriptor.StretchImageDescriptor;
import com.rennonex.ui.descriptor.TextAreaDescriptor;
import com.rennonex.ui.descriptor.ValueFieldDescriptor;
import com.rennonex.d.a.text.FontFace;
import com.rennonex.d.a.text.HorizontalAlign;
import com.rennonex.d.a.text.VerticalAlign;

/**
 * Holds no fields. All geometry is literal numbers in one coordinate space, so moving a component
 * means checking its neighbours by hand; the worked numbers in the override show how the columns
 * line up.
 */
public class SkyVegasConsoleDecorator extends SkinDecorator
{
	/**
	 * Returns the base style for numeric value fields: centred text and a field that cannot be
	 * selected. Every caller here chains setZOrder, setLocation and setDimensions onto the result.
	 * The winLabel caller also replaces the default CENTER with RIGHT horizontal alignment after
	 * this call.
	 */
	private ValueFieldDescriptor buildPanel()
	{
		// Fonts are added from largest to smallest (200, 160, 110). The padding is (4, 4, 2, 2),
		// while the inline titleLabel and betLabel fields in the override use their own (3, 3, 0,
		// 2).
		return ValueFieldDescriptor.create()
			.setHorizontalAlignment(HorizontalAlign.CENTER)
			.setVerticalAlignment(VerticalAlign.CENTER)
			.addFont(FontBuilder.create().setFont(FontFace.ARIAL).setBold().setSize(200))
			.addFont(FontBuilder.create().setFont(FontFace.ARIAL).setBold().setSize(160))
			.addFont(FontBuilder.create().setFont(FontFace.ARIAL).setBold().setSize(110))
			.setBackground(ColorBuilder.create().setDefaultPreset())
			.setPadding(4, 4, 2, 2)
			.setSelectable(false);
	}
	
	/**
	 * Caption content for the rectangular buttons PAYTABLE, MORE INFO, AUTO SPIN and STOP SPIN.
	 * Callers only add the caption text through setText, so every one of these buttons shares this
	 * styling.
	 */
	private DynamicTextDescriptor buildButtonLabel()
	{
		// Two bold sizes are offered, 125 then 100, with fitting turned off. The text gets a
		// border of width 3 in RGB (50, 50, 50) and padding (10, 10, 0, 0).
		return DynamicTextDescriptor.create()
			.setHorizontalAlign(HorizontalAlign.CENTER)
			.setVerticalAlign(VerticalAlign.CENTER)
			.addFont(FontBuilder.create().setFont(FontFace.ARIAL).setBold().setSize(125))
			.addFont(FontBuilder.create().setFont(FontFace.ARIAL).setBold().setSize(100))
			.setTextColor(ColorBuilder.create().setDefaultPreset())
			.setBorder(3, ColorBuilder.create()
				.setRgb(50, 50, 50))
			.setPadding(10, 10, 0, 0)
			.setFit(false);
	}
	/**
	 * Matches buildButtonLabel except for the font sizes, which are 220 and 150 instead of 125 and
	 * 100. It supplies the "SPIN" caption on all four spin buttons, so a change here changes every
	 * one of them at once.
	 */
	private DynamicTextDescriptor buildSpinLabel()
	{
		// Border colour, border width and padding repeat buildButtonLabel's values. Keep them in
		// step if spin and ordinary button captions should keep the same frame.
		return DynamicTextDescriptor.create()
			.setHorizontalAlign(HorizontalAlign.CENTER)
			.setVerticalAlign(VerticalAlign.CENTER)
			.addFont(FontBuilder.create().setFont(FontFace.ARIAL).setBold().setSize(220))
			.addFont(FontBuilder.create().setFont(FontFace.ARIAL).setBold().setSize(150))
			.setTextColor(ColorBuilder.create().setDefaultPreset())
			.setBorder(3, ColorBuilder.create()
				.setRgb(50, 50, 50))
			.setPadding(10, 10, 0, 0)
			.setFit(false);
	}
	/**
	 * Builds the static captions above the value fields: STAKE/LINE, LINES, STAKE and BALANCE.
	 * Unlike the other helpers, it returns a TextAreaDescriptor with a single font set through
	 * setFont2, and callers supply text with setText2. Every caller uses height 53 at y=66, so
	 * captions end at y=119, four units above the value fields at y=123.
	 */
	private TextAreaDescriptor buildInfoLabel()
	{
		// Padding is zero on every side, unlike the other helpers, and line spacing is set to 20
		// with one bold Arial size of 140.
		return TextAreaDescriptor.create()
			.setHorizontalAlign(HorizontalAlign.CENTER)
			.setVerticalAlign(VerticalAlign.CENTER)
			.setFont2(FontBuilder.create().setFont(FontFace.ARIAL).setBold().setSize(140))
			.setTextColor(ColorBuilder.create().setDefaultPreset())
			.setBorder(3, ColorBuilder.create().setRgb(50, 50, 50))
			.setLineSpacing2(20)
			.setPadding(0, 0, 0, 0)
	;
	}
	
	/**
	 * Columns line up by x. The STAKE/LINE caption spans 8 to 183, with stakeLabel below it at 27
	 * to 165 and the bet-per-line spinner at 176 to 213. LINES spans 217 to 347, with
	 * lineCountLabel at 238 to 326 and the lines spinner at 337 to 374. STAKE spans 382 to 562
	 * with totalLabel at 402 to 540. BALANCE spans 724 to 889 with winLabel at 739 to 877.
	 * Shifting a caption without its field or spinner breaks this alignment.
	 */
	@Override
	public GridBuilder decorateCreateInfoPanel(GridBuilder builder, DecoratorChainSkin skin)
	{
		// Several components share one spot and differ only by id. Four spin buttons sit at (550,
		// 55) with ids topBar, extraPanel, vaultPanel and winPanel; only the first two get a hover
		// animation from a 1 by 22 image grid. The bonusBoard and freeSpinBoard containers each
		// hold an AUTO SPIN and a STOP SPIN button at (0, 0). Each spinner is 60 high and places
		// its down arrow 32 below the up arrow. PAYTABLE sits at y=59 and MORE INFO 56 lower at
		// y=115.
		return skin.createSymbolLayouts()
			.setPosition(384, 830)
			.setDimensions(1280, 230)
			.setText("${console_wintext}")
			.setWinSoundName("/com/rennonex/slot/client/res/changemaxbet.mp3")
			.setName("/com/rennonex/slot/client/res/changebet.mp3")
			.setLoopSound("/com/rennonex/slot/client/res/decidegamble.mp3", 20.0, 2460.0)
			.setBigWinSound("/com/rennonex/slot/client/res/supergame/supergamewon.mp3")
			.setBonusSoundName ("/com/rennonex/slot/client/res/autoplaystart.mp3")
			.setSoundName1 ("/com/rennonex/slot/client/res/autoplaystop.mp3")
			.setSoundName2 ("/com/rennonex/slot/client/res/autoplayforcedstop.mp3")
			
			.setPrimaryColor(ColorBuilder.create().setRgb(0xff, 0x00, 0x00))
			.setSecondaryColor(ColorBuilder.create().setRgb(0x32, 0x96, 0xff))
			.setTertiaryColor(ColorBuilder.create().setRgb(0xde, 0x00, 0xff))
			

			.addComponent(ImageDescriptor2.create()
				.setFile("/com/rennonex/slot/client/res/skyvegas/consol_bg.jpg"))
			.addComponent(ContainerDescriptor.create()
				.setDimensions(17, 11)
				.setDimensions(1244, 38)
				.addChild2(StretchImageDescriptor.create()
					.setZOrder(GameConsole.spinButton)
					.setImageFile("/com/rennonex/slot/client/res/info_highlight_freegames.png")
					.setMargins(15, 15, 15, 15)
					.setSize(1244, 38))
				.addChild2(ValueFieldDescriptor.create()
					.setZOrder(GameConsole.titleLabel)
					.setHorizontalAlignment(HorizontalAlign.CENTER)
					.setVerticalAlignment(VerticalAlign.CENTER)
					.addFont(FontBuilder.create().setFont(FontFace.ARIAL).setBold().setSize(180))
					.addFont(FontBuilder.create().setFont(FontFace.ARIAL).setBold().setSize(140))
					.addFont(FontBuilder.create().setFont(FontFace.ARIAL).setBold().setSize(100))
					.setBackground(ColorBuilder.create().setDefaultPreset())
					.setPadding(3, 3, 0, 2)
					.setSelectable(false))
				.addChild2(ValueFieldDescriptor.create()
					.setZOrder(GameConsole.betLabel)
					.setHorizontalAlignment(HorizontalAlign.CENTER)
					.setVerticalAlignment(VerticalAlign.CENTER)
					.addFont(FontBuilder.create().setFont(FontFace.ARIAL).setBold().setSize(180))
					.addFont(FontBuilder.create().setFont(FontFace.ARIAL).setBold().setSize(140))
					.addFont(FontBuilder.create().setFont(FontFace.ARIAL).setBold().setSize(100))
					.setBackground(ColorBuilder.create().setDefaultPreset())
					.setPadding(3, 3, 0, 2)
					.setSelectable(false)
					.setTabIndex(3000))
				.addChild2(DynamicTextDescriptor.create() 
					.setZOrder(GameConsole.resultLabel)
					.setLocation(900, 7)
					.setDimensions(113, 77)
					.setPadding(0, 0, 0, 0)
					.addFont(FontBuilder.create().setFont(FontFace.ARIAL).setBold().setSize(190))
					.addFont(FontBuilder.create().setFont(FontFace.ARIAL).setBold().setSize(160))
					.addFont(FontBuilder.create().setFont(FontFace.ARIAL).setBold().setSize(130))
					.addFont(FontBuilder.create().setFont(FontFace.ARIAL).setBold().setSize(100))
					.setBorder(1, ColorBuilder.create().setAlternatePreset())
					.setVerticalAlign(VerticalAlign.CENTER)
					.setHorizontalAlign(HorizontalAlign.CENTER)
					.setChild(StretchImageDescriptor.create()
						.setImageFile("/com/rennonex/slot/client/res/info_highlight_supergame.png")
						.setMargins(10, 10, 10, 10))))
			.addComponent(buildInfoLabel()
				.setLocation(8, 66)
				.setDimensions(175, 53)
				.setText2("STAKE/LINE"))
			.addComponent(buildInfoLabel()
				.setLocation(217, 66)
				.setDimensions(130, 53)
				.setText2("LINES"))
			.addComponent(buildInfoLabel()
				.setLocation(382, 66)
				.setDimensions(180, 53)
				.setText2("STAKE"))
			.addComponent(buildInfoLabel()
				.setLocation(724, 66)
				.setDimensions(165, 53)
				.setText2("BALANCE"))
			.addComponent(buildPanel()
				.setZOrder(GameConsole.winLabel)
				.setLocation(739, 123)
				.setDimensions(138, 42)
				.setTabIndex(3000)
				.setHorizontalAlignment(HorizontalAlign.RIGHT)
				.setTextKey("/com/rennonex/slot/client/res/creditincrease.mp3"))
			.addComponent(buildPanel()
				.setZOrder(GameConsole.lineCountLabel)
				.setLocation(238, 123)
				.setDimensions(88, 42))
			.addComponent(SpinnerDescriptor.create()
				.setZOrder(GameConsole.reelsPanel)
				.setLocation(337, 107)
				.setDimensions(37, 60)
				.setUpButton(ButtonDescriptor.create()
					.setZOrder(ConsoleIds.LINES_PLUS)
					.setImageFile("/com/rennonex/slot/client/res/skyvegas/b_arrow_plus.png")
					.setPosition(0, 0))
				.setDownButton(ButtonDescriptor.create()
					.setZOrder(ConsoleIds.LINES_MINUS)
					.setImageFile("/com/rennonex/slot/client/res/skyvegas/b_arrow_minus.png")
					.setPosition(0, 0+32)))
			.addComponent(buildPanel()
				.setZOrder(GameConsole.stakeLabel)
				.setLocation(27, 123)
				.setDimensions(138, 42))
			.addComponent(SpinnerDescriptor.create()
				.setZOrder(GameConsole.secondReel)
				.setLocation(176, 107)
				.setDimensions(37, 60)
				.setUpButton(ButtonDescriptor.create()
					.setZOrder(ConsoleIds.BET_PER_LINE_PLUS)
					.setImageFile("/com/rennonex/slot/client/res/skyvegas/b_arrow_plus.png")
					.setPosition(0, 0))
				.setDownButton(ButtonDescriptor.create()
					.setZOrder(ConsoleIds.BET_PER_LINE_MINUS)
					.setImageFile("/com/rennonex/slot/client/res/skyvegas/b_arrow_minus.png")
					.setPosition(0, 0+32)))
			.addComponent(buildPanel()
				.setZOrder(GameConsole.totalLabel)
				.setLocation(402, 123)
				.setDimensions(138, 42))
			.addComponent(ButtonDescriptor.create()
				.setZOrder(GameConsole.zonePanel)
				.setLocation(1100, 59)
				.setImageFile("/com/rennonex/slot/client/res/skyvegas/b_paytable.png")
				.setContent(buildButtonLabel()
					.setText("PAYTABLE"))
				.setGradient(ColorBuilder.create().setRgb(150, 150, 150), ColorBuilder.create().setRgb(120, 120, 120)))
			.addComponent(ButtonDescriptor.create()
				.setZOrder(GameConsole.bonusPanel)
				.setLocation(1100, 59+56)
				.setImageFile("/com/rennonex/slot/client/res/skyvegas/b_paytable.png")
				.setContent(buildButtonLabel()
					.setText("MORE INFO"))
				.setGradient(ColorBuilder.create().setRgb(150, 150, 150), ColorBuilder.create().setRgb(120, 120, 120)))
			.addComponent(AnimatedButtonBuilder.create()
				.setZOrder(GameConsole.topBar)
				.setLocation(550, 55)
				.setImage("/com/rennonex/slot/client/res/skyvegas/b_spin.png")
				.setHoverImage(ImageDescriptor.create()
					.setImageName("/com/rennonex/slot/client/res/skyvegas/b_animation.png")
					.setGrid(1, 22))
				.setLabel(buildSpinLabel()
					.setText("SPIN"))
				.setGradient(ColorBuilder.create().setRgb(150, 150, 150), ColorBuilder.create().setRgb(120, 120, 120)))
			.addComponent(AnimatedButtonBuilder.create()
				.setZOrder(GameConsole.extraPanel)
				.setLocation(550, 55)
				.setImage("/com/rennonex/slot/client/res/skyvegas/b_spin.png")
				.setHoverImage(ImageDescriptor.create()
					.setImageName("/com/rennonex/slot/client/res/skyvegas/b_animation.png")
					.setGrid(1, 22))
				.setLabel(buildSpinLabel()
					.setText("SPIN"))
				.setGradient(ColorBuilder.create().setRgb(150, 150, 150), ColorBuilder.create().setRgb(120, 120, 120)))
			.addComponent(AnimatedButtonBuilder.create()
				.setZOrder(GameConsole.vaultPanel)
				.setLocation(550, 55)
				.setImage("/com/rennonex/slot/client/res/skyvegas/b_spin.png")
				.setLabel(buildSpinLabel()
					.setText("SPIN"))
				.setGradient(ColorBuilder.create().setRgb(150, 150, 150), ColorBuilder.create().setRgb(120, 120, 120)))
			.addComponent(AnimatedButtonBuilder.create()
				.setZOrder(GameConsole.winPanel)
				.setLocation(550, 55)
				.setImage("/com/rennonex/slot/client/res/skyvegas/b_spin.png")
				.setLabel(buildSpinLabel()
					.setText("SPIN"))
				.setGradient(ColorBuilder.create().setRgb(150, 150, 150), ColorBuilder.create().setRgb(120, 120, 120)))
			.addComponent(ContainerDescriptor.create()
					.setZOrder(GameConsole.bonusBoard)
					.setDimensions(896, 59)
					.setDimensions(200, 115)
					.addChild2(ButtonDescriptor.create()
						.setZOrder(GameConsole.lowerPanel)
						.setLocation(0, 0)
						.setImageFile("/com/rennonex/slot/client/res/skyvegas/b_autospin.png")
						.setContent(buildButtonLabel()
							.setText("AUTO SPIN"))
						.setGradient(ColorBuilder.create().setRgb(150, 150, 150), ColorBuilder.create().setRgb(120, 120, 120)))
					.addChild2(ButtonDescriptor.create()
						.setZOrder(GameConsole.markerPanel)
						.setLocation(0, 0)
						.setImageFile("/com/rennonex/slot/client/res/skyvegas/b_autospin.png")
						.setContent(buildButtonLabel()
							.setText("STOP SPIN"))
						.setGradient(ColorBuilder.create().setRgb(150, 150, 150), ColorBuilder.create().setRgb(120, 120, 120))))
					
			.addComponent(ContainerDescriptor.create()
					.setZOrder(GameConsole.freeSpinBoard)
					.setDimensions(896, 59)
					.setDimensions(200, 115)
					.addChild2(SpinnerDescriptor.create()
						.setZOrder(ConsoleIds.AUTO_PLAY_SPINNER)
						.setLocation(153, 48)
						.setDimensions(37, 60)
						.setUpButton(ButtonDescriptor.create()
							.setImageFile("/com/rennonex/slot/client/res/skyvegas/b_arrow_plus.png")
							.setLocation(0, 0))
						.setDownButton(ButtonDescriptor.create()
							.setImageFile("/com/rennonex/slot/client/res/skyvegas/b_arrow_minus.png")
							.setLocation(0, 26+6)))
					.addChild2(buildPanel()
						.setZOrder(ConsoleIds.AUTO_PLAY_COUNT_TEXT)
						.setLocation(3, 64)
						.setDimensions(138, 42))
					.addChild2(ButtonDescriptor.create()
						.setZOrder(GameConsole.zoomPanel)
						.setLocation(0, 0)
						.setImageFile("/com/rennonex/slot/client/res/skyvegas/b_autospin.png")
						.setContent(buildButtonLabel()
							.setText("AUTO SPIN"))
						.setGradient(ColorBuilder.create().setRgb(150, 150, 150), ColorBuilder.create().setRgb(120, 120, 120)))
					.addChild2(ButtonDescriptor.create()
						.setZOrder(GameConsole.altPanel)
						.setLocation(0, 0)
						.setImageFile("/com/rennonex/slot/client/res/skyvegas/b_autospin.png")
						.setContent(buildButtonLabel()
							.setText("STOP SPIN"))
						.setGradient(ColorBuilder.create().setRgb(150, 150, 150), ColorBuilder.create().setRgb(120, 120, 120))))
		;
	}
}
