/*
 * Builds the descriptor trees for the roulette betting panel: two tab buttons, four action
 * buttons, plus and minus buttons, three label-and-value text rows, two bet limit messages, a chip
 * panel and a chip image. Each build method creates a new descriptor tree on every call, so
 * building an element twice yields two separate trees. Each static ID constant is passed to
 * setZOrder on the element it names, and that element keeps the constant as its z-order value.
 * load calls the builders one after another and loads the resources of each result.
 */
package com.rennonex.roulette.client;

import com.rennonex.d.a.text.ButtonState;
import com.rennonex.d.a.text.FontFace;
import com.rennonex.d.a.text.HorizontalAlign;
import com.rennonex.d.a.text.VerticalAlign;
import com.rennonex.ui.descriptor.BaseDescriptor;
import com.rennonex.ui.descriptor.BaseDescriptor2;
import com.rennonex.ui.descriptor.ButtonContainerDescriptor;
import com.rennonex.ui.descriptor.ButtonDescriptor;
import com.rennonex.ui.descriptor.ColorBuilder;
import com.rennonex.ui.descriptor.ContainerDescriptor;
import com.rennonex.ui.descriptor.FontBuilder;
import com.rennonex.ui.descriptor.FrameSetBuilder;
import com.rennonex.ui.descriptor.ImageDescriptor;
import com.rennonex.ui.descriptor.ImageDescriptor2;
import com.rennonex.ui.descriptor.TextAreaDescriptor;
import com.rennonex.ui.widget.ResourceContext;
import com.rennonex.util.Utils;

public class BetPanelLayout extends BaseDescriptor {

	/**
	 * Each ID comes from Utils.nextId while the class initializes, in declaration order, so the
	 * values come from that method and not from these lines.
	 */
	static public final int LEFT_TAB_ID = Utils.nextId();
	static public final int RIGHT_TAB_ID = Utils.nextId();

	static public final int CHIP_PANEL_ID = Utils.nextId();

	static public final int SPIN_BUTTON_ID = Utils.nextId();
	static public final int CLEAR_BETS_BUTTON_ID = Utils.nextId();
	static public final int SAME_BET_BUTTON_ID = Utils.nextId();
	static public final int QUICK_SPIN_BUTTON_ID = Utils.nextId();
	static public final int KESSEL_ID = Utils.nextId();

	static public final int CURRENT_BET_ID = Utils.nextId();
	static public final int CURRENT_WIN_ID = Utils.nextId();
	static public final int CURRENT_CHIPS_ID = Utils.nextId();
	static public final int MAX_BET_MESSAGE_ID = Utils.nextId();
	static public final int MIN_BET_MESSAGE_ID = Utils.nextId();

	static public final int PLUS_BUTTON_ID = Utils.nextId();
	static public final int MINUS_BUTTON_ID = Utils.nextId();

	/**
	 * The tab image has two frames: frame 0 for the default state and frame 1 for the pressed
	 * state. The label is the ${alttext_righttab} key in bold size 100, in the colour (240, 180,
	 * 100), with a black border of width 1 and centred on both axes.
	 */
	public BaseDescriptor2 buildRightTab() {
		return ButtonDescriptor.create()
				.setPosition(1173, 25)
				.setImageFile("game/log_but_right.jpg")
				.setFrameSource(
						FrameSetBuilder.create()
								.setFrame(0, ButtonState.DEFAULT)
								.setFrame(1, ButtonState.DOWN))
				.setZOrder(RIGHT_TAB_ID)
				.setContent(TextAreaDescriptor.create()
						.setText2("${alttext_righttab}")
						.setFont2(
								FontBuilder.create()
										.setFont(
												FontFace.DEFAULT)
										.setBold()
										.setSize(100))
						.setTextColor(
								ColorBuilder.create()
										.setRgb(240, 180, 100))
						.setBorder(1, ColorBuilder.create().setBlack())
						.setHorizontalAlign(
								HorizontalAlign.CENTER)
						.setVerticalAlign(VerticalAlign.CENTER))
				.setGradient(ColorBuilder.create().setWhite(), ColorBuilder.create().setBlack());
	}

	public BaseDescriptor2 buildLeftTab() {
		// Identical to buildRightTab except for x 1069, the image file and the text key, so the
		// two tabs share row y 25 and stand 104 apart (1173 - 1069). A styling change to one tab
		// has to be made to the other as well, or the two will no longer match.
		return ButtonDescriptor.create()
				.setPosition(1069, 25)
				.setImageFile("game/log_but_left.jpg")
				.setFrameSource(
						FrameSetBuilder.create()
								.setFrame(0, ButtonState.DEFAULT)
								.setFrame(1, ButtonState.DOWN))
				.setZOrder(LEFT_TAB_ID)
				.setContent(TextAreaDescriptor.create()
						.setText2("${alttext_lefttab}")
						.setFont2(
								FontBuilder.create()
										.setFont(
												FontFace.DEFAULT)
										.setBold()
										.setSize(100))
						.setTextColor(
								ColorBuilder.create()
										.setRgb(240, 180, 100))
						.setBorder(1, ColorBuilder.create().setBlack())
						.setHorizontalAlign(
								HorizontalAlign.CENTER)
						.setVerticalAlign(VerticalAlign.CENTER))
				.setGradient(ColorBuilder.create().setWhite(), ColorBuilder.create().setBlack());
	}

	public BaseDescriptor2 buildSpinButton() {
		// The four action buttons share y 860 and step 130 along x: clear bets at 20, quick spin
		// at 150, same bet at 280 and spin at 410. Their labels are bottom-aligned, with a last
		// padding value of 5. Unlike the tabs, they set no frame source.
		return ButtonDescriptor.create()
				.setZOrder(SPIN_BUTTON_ID)
				.setPosition(410, 860)
				.setImageFile("game/but_spin.png")
				.setContent(
						TextAreaDescriptor.create()
								.setText2("${alttext_spin}")
								.setFont2(
										FontBuilder.create()
												.setFont(
														FontFace.DEFAULT)
												.setBold()
												.setSize(90))
								.setTextColor(
										ColorBuilder.create()
												.setRgb(255, 223, 135))
								.setBorder(1, ColorBuilder.create().setBlack())
								.setHorizontalAlign(
										HorizontalAlign.CENTER)
								.setVerticalAlign(
										VerticalAlign.BOTTOM)
								.setPadding(0, 0, 0, 5))
				.setGradient(ColorBuilder.create().highlight(), ColorBuilder.create().setBlack());
	}

	public BaseDescriptor2 buildQuickSpinButton() {
		// Same styling as buildSpinButton; only x 150, the image and the text key differ.
		return ButtonDescriptor.create()
				.setZOrder(QUICK_SPIN_BUTTON_ID)
				.setPosition(150, 860)
				.setImageFile("game/but_quick_spin.png")
				.setContent(
						TextAreaDescriptor.create()
								.setText2("${alttext_quickspin}")
								.setFont2(
										FontBuilder.create()
												.setFont(
														FontFace.DEFAULT)
												.setBold()
												.setSize(90))
								.setTextColor(
										ColorBuilder.create()
												.setRgb(255, 223, 135))
								.setBorder(1, ColorBuilder.create().setBlack())
								.setHorizontalAlign(
										HorizontalAlign.CENTER)
								.setVerticalAlign(
										VerticalAlign.BOTTOM)
								.setPadding(0, 0, 0, 5))
				.setGradient(ColorBuilder.create().highlight(), ColorBuilder.create().setBlack());
	}

	public BaseDescriptor2 buildKesselPlaceholder() {
		// Unlike the other buttons, it sets no position, z-order, content or gradient.
		return ButtonDescriptor.create().setImageFile("");
	}

	public BaseDescriptor2 buildClearBetsButton() {
		// Leftmost of the action row at x 20. Its label styling matches the other three action
		// buttons.
		return ButtonDescriptor.create()
				.setZOrder(CLEAR_BETS_BUTTON_ID)
				.setPosition(20, 860)
				.setImageFile("game/but_delit.png")
				.setContent(
						TextAreaDescriptor.create()
								.setText2("${alttext_clearbets}")
								.setFont2(
										FontBuilder.create()
												.setFont(
														FontFace.DEFAULT)
												.setBold()
												.setSize(90))
								.setTextColor(
										ColorBuilder.create()
												.setRgb(255, 223, 135))
								.setBorder(1, ColorBuilder.create().setBlack())
								.setHorizontalAlign(
										HorizontalAlign.CENTER)
								.setVerticalAlign(
										VerticalAlign.BOTTOM)
								.setPadding(0, 0, 0, 5))
				.setGradient(ColorBuilder.create().highlight(), ColorBuilder.create().setBlack());
	}

	public BaseDescriptor2 buildSameBetButton() {
		// Same styling as the other action buttons, at x 280 between quick spin and spin.
		return ButtonDescriptor.create()
				.setZOrder(SAME_BET_BUTTON_ID)
				.setPosition(280, 860)
				.setImageFile("game/but_same_bet.png")
				.setContent(
						TextAreaDescriptor.create()
								.setText2("${alttext_samebets}")
								.setFont2(
										FontBuilder.create()
												.setFont(
														FontFace.DEFAULT)
												.setBold()
												.setSize(90))
								.setTextColor(
										ColorBuilder.create()
												.setRgb(255, 223, 135))
								.setBorder(1, ColorBuilder.create().setBlack())
								.setHorizontalAlign(
										HorizontalAlign.CENTER)
								.setVerticalAlign(
										VerticalAlign.BOTTOM)
								.setPadding(0, 0, 0, 5))
				.setGradient(ColorBuilder.create().highlight(), ColorBuilder.create().setBlack());
	}

	public BaseDescriptor2 buildChipPanel() {
		// The panel maps one frame only, frame 0, and maps it to the pressed state. Its single
		// child cuts chips.png with setGrid(1, 20) and shows setTile(0, 19). buildChipImage
		// repeats these values, so a change to the sheet layout must be made in both places.
		return ButtonContainerDescriptor.create()
				.setPosition(600, 965)
				.setZOrder(CHIP_PANEL_ID)
				.setFrameSource(FrameSetBuilder.create()
						.setFrame(0, ButtonState.DOWN))
				.addChild3(ImageDescriptor2.create()
						.setImage(ImageDescriptor.create().setImageName("game/chips.png").setGrid(1, 20))
						.setTile(0, 19));
	}

	public ImageDescriptor2 buildChipImage() {
		// Uses the same sheet, grid and tile as the chip panel's child. It also sets a location of
		// (5, 37) and a 40 by 40 size, which that child leaves unset.
		return ImageDescriptor2.create()
				.setLocation(5, 37)
				.setSize(40, 40)
				.setImage(ImageDescriptor.create().setImageName("game/chips.png").setGrid(1, 20))
				.setTile(0, 19);
	}

	public ContainerDescriptor buildCurrentChipsText() {
		// The chips, bet and win rows are containers at the same spot, (12, 996), with the same
		// 550 by 20 size, so they overlap completely and only their padding separates them. The
		// label's first padding value is 0, 200 and 370 in the three rows, and the value's is 50,
		// 280 and 425. The second child has no text of its own and carries CURRENT_CHIPS_ID as its
		// z-order.
		return ContainerDescriptor.create()
				.setPosition(12, 996)
				.setSize(550, 20)
				.addChild2(
						TextAreaDescriptor.create()
								.setText2("${currentchipstext}")
								.setHorizontalAlign(HorizontalAlign.LEFT)
								.setFont2(
										FontBuilder.create()
												.setBold()
												.setFont(FontFace.DEFAULT)
												.setSize(110))
								.setTextColor(ColorBuilder.create().setWhite())
								.setPadding(0, 0, 0, 0))
				.addChild2(
						TextAreaDescriptor.create()
								.setHorizontalAlign(
										HorizontalAlign.CENTER)
								.setFont2(
										FontBuilder.create()
												.setBold()
												.setFont(FontFace.DEFAULT)
												.setSize(110))
								.setTextColor(ColorBuilder.create().setWhite())
								.setPadding(50, 400, 0, 0)
								.setZOrder(CURRENT_CHIPS_ID));
	}

	public ContainerDescriptor buildCurrentBetText() {
		// Same frame as the chips row; the label ${currentbettext} has first padding 200, and the
		// value area has padding (280, 200, 0, 0) and z-order CURRENT_BET_ID.
		return ContainerDescriptor.create()
				.setPosition(12, 996)
				.setSize(550, 20)
				.addChild2(
						TextAreaDescriptor.create()
								.setText2("${currentbettext}")
								.setHorizontalAlign(HorizontalAlign.LEFT)
								.setFont2(
										FontBuilder.create()
												.setBold()
												.setFont(FontFace.DEFAULT)
												.setSize(110))
								.setTextColor(ColorBuilder.create().setWhite())
								.setPadding(200, 0, 0, 0))
				.addChild2(
						TextAreaDescriptor.create()
								.setHorizontalAlign(
										HorizontalAlign.CENTER)
								.setFont2(
										FontBuilder.create()
												.setBold()
												.setFont(FontFace.DEFAULT)
												.setSize(110))
								.setTextColor(ColorBuilder.create().setWhite())
								.setPadding(280, 200, 0, 0)
								.setZOrder(CURRENT_BET_ID));
	}

	public ContainerDescriptor buildCurrentWinText() {
		// The last row of the three: the label ${currentwintext} has first padding 370, and the
		// text-less value area has first padding 425 and z-order CURRENT_WIN_ID.
		return ContainerDescriptor.create()
				.setPosition(12, 996)
				.setSize(550, 20)
				.addChild2(
						TextAreaDescriptor.create()
								.setText2("${currentwintext}")
								.setHorizontalAlign(HorizontalAlign.LEFT)
								.setFont2(
										FontBuilder.create()
												.setBold()
												.setFont(FontFace.DEFAULT)
												.setSize(110))
								.setTextColor(ColorBuilder.create().setWhite())
								.setPadding(370, 0, 0, 0))
				.addChild2(
						TextAreaDescriptor.create()
								.setHorizontalAlign(
										HorizontalAlign.CENTER)
								.setFont2(
										FontBuilder.create()
												.setBold()
												.setFont(FontFace.DEFAULT)
												.setSize(110))
								.setTextColor(ColorBuilder.create().setWhite())
								.setPadding(425, 0, 0, 0)
								.setZOrder(CURRENT_WIN_ID));
	}

	public ContainerDescriptor buildMaxBetMessage() {
		// The max-bet and min-bet messages share position (800, 58) and size 250 by 112, so they
		// occupy the same box. In each, the value's third padding value is 27 more than the
		// label's: 56 and 83 here, 1 and 28 in the min-bet message. Both use bold size 150 text in
		// the colour (213, 182, 106) with a border of width 2.
		return ContainerDescriptor.create()
				.setPosition(800, 58)
				.setSize(250, 112)
				.addChild2(
						TextAreaDescriptor.create()
								.setPadding(0, 0, 56, 0)
								.setHorizontalAlign(
										HorizontalAlign.CENTER)
								.setText2("${msg_maxbet}")
								.setFont2(FontBuilder.create().setFont(FontFace.DEFAULT).setBold().setSize(150))
								.setTextColor(ColorBuilder.create().setRgb(213, 182, 106))
								.setBorder(2, ColorBuilder.create().setRgb(133, 43, 4)))
				.addChild2(TextAreaDescriptor.create()
						.setZOrder(MAX_BET_MESSAGE_ID)
						.setPadding(0, 0, 83, 0)
						.setHorizontalAlign(
								HorizontalAlign.CENTER)
						.setFont2(FontBuilder.create().setFont(FontFace.DEFAULT).setBold().setSize(150))
						.setTextColor(ColorBuilder.create().setRgb(213, 182, 106))
						.setBorder(2, ColorBuilder.create().setRgb(133, 43, 4)));
	}

	public ContainerDescriptor buildMinBetMessage() {
		// Same box and styling as buildMaxBetMessage, with the ${msg_minbet} label and third
		// padding values 1 and 28, which keep the same gap of 27. The value area carries
		// MIN_BET_MESSAGE_ID.
		return ContainerDescriptor.create()
				.setPosition(800, 58)
				.setSize(250, 112)
				.addChild2(
						TextAreaDescriptor.create()
								.setPadding(0, 0, 1, 0)
								.setHorizontalAlign(
										HorizontalAlign.CENTER)
								.setText2("${msg_minbet}")
								.setFont2(FontBuilder.create().setFont(FontFace.DEFAULT).setBold().setSize(150))
								.setTextColor(ColorBuilder.create().setRgb(213, 182, 106))
								.setBorder(2, ColorBuilder.create().setRgb(133, 43, 4)))
				.addChild2(TextAreaDescriptor.create()
						.setZOrder(MIN_BET_MESSAGE_ID)
						.setPadding(0, 0, 28, 0)
						.setHorizontalAlign(
								HorizontalAlign.CENTER)
						.setFont2(FontBuilder.create().setFont(FontFace.DEFAULT).setBold().setSize(150))
						.setTextColor(ColorBuilder.create().setRgb(213, 182, 106))
						.setBorder(2, ColorBuilder.create().setRgb(133, 43, 4)));
	}

	public BaseDescriptor2 buildPlusButton() {
		// The plus button sits at (897, 995) and the minus button at (570, 995), 327 apart on one
		// row. Both consist of an image and z-order only, with no label or frame source.
		return ButtonDescriptor.create()
				.setZOrder(PLUS_BUTTON_ID)
				.setPosition(897, 995)
				.setImageFile("game/b_plus.png");
	}

	public BaseDescriptor2 buildMinusButton() {
		// Left partner of buildPlusButton on row y 995.
		return ButtonDescriptor.create()
				.setZOrder(MINUS_BUTTON_ID)
				.setPosition(570, 995)
				.setImageFile("game/b_minus.png");
	}


	/**
	 * Loads the resources of every element. Each build method creates new elements, so the
	 * elements loaded here are not the ones later built from this layout.
	 */
	public void load(ResourceContext scene) {
		// Each call builds a fresh descriptor and loads it at once. A newly added builder has to
		// be called here as well, or this method will not load its resources.
		buildLeftTab().load(scene);
		buildRightTab().load(scene);

		buildSpinButton().load(scene);
		buildQuickSpinButton().load(scene);
		buildSameBetButton().load(scene);
		buildClearBetsButton().load(scene);

		buildMinusButton().load(scene);
		buildPlusButton().load(scene);

		// The three text rows are loaded before the two bet limit messages, in the reverse of
		// their declaration order; each call is independent of the others.
		buildCurrentWinText().load(scene);
		buildCurrentBetText().load(scene);
		buildCurrentChipsText().load(scene);
		buildMaxBetMessage().load(scene);
		buildMinBetMessage().load(scene);

		buildChipPanel().load(scene);

		// The chip image is loaded on its own, even though it uses the same sheet as the chip
		// panel's child.
		buildChipImage().load(scene);
		
		// The placeholder is loaded only when the config enables "hidekesselduringbets".
		if (scene.getConfig().getFlag("hidekesselduringbets"))
			buildKesselPlaceholder().load(scene);
	}

}
