package com.rennonex.roulette.client;

import com.rennonex.engine.ui.layout.Button;
import com.rennonex.engine.ui.layout.Color;
import com.rennonex.engine.ui.layout.Element;
import com.rennonex.engine.ui.layout.Font;
import com.rennonex.engine.ui.layout.ImageSheet;
import com.rennonex.engine.ui.layout.Panel;
import com.rennonex.engine.ui.layout.SceneLayout;
import com.rennonex.engine.ui.layout.Sprite;
import com.rennonex.engine.ui.layout.StateSet;
import com.rennonex.engine.ui.layout.Text;
import com.rennonex.engine.ui.layout.TextGroup;
import com.rennonex.engine.ui.style.FontFamily;
import com.rennonex.d.a.text.HorizontalAlign;
import com.rennonex.engine.ui.style.State;
import com.rennonex.d.a.text.VerticalAlign;
import com.rennonex.engine.ui.widget.Scene;
import com.rennonex.util.IdGenerator;

/**
 * All the ids below are drawn from IdGenerator when the class loads, so their values depend on
 * declaration order and on other callers; compare them only against these constants.
 */
public class BetPanelLayout extends SceneLayout {

	static public final int LEFT_TAB_ID = IdGenerator.next();
	static public final int RIGHT_TAB_ID = IdGenerator.next();

	static public final int CHIP_PANEL_ID = IdGenerator.next();

	static public final int SPIN_BUTTON_ID = IdGenerator.next();
	static public final int CLEAR_BETS_BUTTON_ID = IdGenerator.next();
	static public final int SAME_BET_BUTTON_ID = IdGenerator.next();
	static public final int QUICK_SPIN_BUTTON_ID = IdGenerator.next();
	static public final int KESSEL_ID = IdGenerator.next();

	static public final int CURRENT_BET_ID = IdGenerator.next();
	static public final int CURRENT_WIN_ID = IdGenerator.next();
	static public final int CURRENT_CHIPS_ID = IdGenerator.next();
	static public final int MAX_BET_MESSAGE_ID = IdGenerator.next();
	static public final int MIN_BET_MESSAGE_ID = IdGenerator.next();

	static public final int PLUS_BUTTON_ID = IdGenerator.next();
	static public final int MINUS_BUTTON_ID = IdGenerator.next();

	/**
	 * The two tabs share one image layout: frame 0 shows the default state and frame 1 the active
	 * state. The right tab sits 104 px to the right of the left one (1173 vs 1069), so move both
	 * together.
	 */
	public Element buildRightTab() {
		return Button.create()
				.position(1173, 25)
				.image("game/log_but_right.jpg")
				.states(
						StateSet.create()
								.state(0, State.DEFAULT)
								.state(1, State.ACTIVE))
				.id(RIGHT_TAB_ID)
				.label(Text.create()
						.text("${alttext_righttab}")
						.font(
								Font.create()
										.family(
												FontFamily.DEFAULT)
										.bold()
										.size(100))
						.color(
								Color.create()
										.rgb(240, 180, 100))
						.outline(1, Color.create().black())
						.horizontalAlign(
								HorizontalAlign.CENTER)
						.verticalAlign(VerticalAlign.CENTER))
				.colors(Color.create().white(), Color.create().black());
	}

	public Element buildLeftTab() {
		return Button.create()
				.position(1069, 25)
				.image("game/log_but_left.jpg")
				.states(
						StateSet.create()
								.state(0, State.DEFAULT)
								.state(1, State.ACTIVE))
				.id(LEFT_TAB_ID)
				.label(Text.create()
						.text("${alttext_lefttab}")
						.font(
								Font.create()
										.family(
												FontFamily.DEFAULT)
										.bold()
										.size(100))
						.color(
								Color.create()
										.rgb(240, 180, 100))
						.outline(1, Color.create().black())
						.horizontalAlign(
								HorizontalAlign.CENTER)
						.verticalAlign(VerticalAlign.CENTER))
				.colors(Color.create().white(), Color.create().black());
	}

	/**
	 * The four round buttons sit on one row at y 860, 130 px apart. From left to right they are
	 * clear (20), quick spin (150), same bet (280) and spin (410). Keep the spacing if one moves.
	 */
	public Element buildSpinButton() {
		return Button.create()
				.id(SPIN_BUTTON_ID)
				.position(410, 860)
				.image("game/but_spin.png")
				.label(
						Text.create()
								.text("${alttext_spin}")
								.font(
										Font.create()
												.family(
														FontFamily.DEFAULT)
												.bold()
												.size(90))
								.color(
										Color.create()
												.rgb(255, 223, 135))
								.outline(1, Color.create().black())
								.horizontalAlign(
										HorizontalAlign.CENTER)
								.verticalAlign(
										VerticalAlign.BOTTOM)
								.padding(0, 0, 0, 5))
				.colors(Color.create().highlight(), Color.create().black());
	}

	public Element buildQuickSpinButton() {
		return Button.create()
				.id(QUICK_SPIN_BUTTON_ID)
				.position(150, 860)
				.image("game/but_quick_spin.png")
				.label(
						Text.create()
								.text("${alttext_quickspin}")
								.font(
										Font.create()
												.family(
														FontFamily.DEFAULT)
												.bold()
												.size(90))
								.color(
										Color.create()
												.rgb(255, 223, 135))
								.outline(1, Color.create().black())
								.horizontalAlign(
										HorizontalAlign.CENTER)
								.verticalAlign(
										VerticalAlign.BOTTOM)
								.padding(0, 0, 0, 5))
				.colors(Color.create().highlight(), Color.create().black());
	}

	/**
	 * This has no id and no position, only an empty image.
	 */
	public Element buildKesselPlaceholder() {
		return Button.create().image("");
	}

	public Element buildClearBetsButton() {
		return Button.create()
				.id(CLEAR_BETS_BUTTON_ID)
				.position(20, 860)
				.image("game/but_delit.png")
				.label(
						Text.create()
								.text("${alttext_clearbets}")
								.font(
										Font.create()
												.family(
														FontFamily.DEFAULT)
												.bold()
												.size(90))
								.color(
										Color.create()
												.rgb(255, 223, 135))
								.outline(1, Color.create().black())
								.horizontalAlign(
										HorizontalAlign.CENTER)
								.verticalAlign(
										VerticalAlign.BOTTOM)
								.padding(0, 0, 0, 5))
				.colors(Color.create().highlight(), Color.create().black());
	}

	public Element buildSameBetButton() {
		return Button.create()
				.id(SAME_BET_BUTTON_ID)
				.position(280, 860)
				.image("game/but_same_bet.png")
				.label(
						Text.create()
								.text("${alttext_samebets}")
								.font(
										Font.create()
												.family(
														FontFamily.DEFAULT)
												.bold()
												.size(90))
								.color(
										Color.create()
												.rgb(255, 223, 135))
								.outline(1, Color.create().black())
								.horizontalAlign(
										HorizontalAlign.CENTER)
								.verticalAlign(
										VerticalAlign.BOTTOM)
								.padding(0, 0, 0, 5))
				.colors(Color.create().highlight(), Color.create().black());
	}

	/**
	 * chips.png is cut into a 1 by 20 grid, giving 20 cells. Frames 0 to 19 cover every cell, so a
	 * change to the grid needs the same change to the frame range here and in buildChipImage.
	 */
	public Element buildChipPanel() {
		return Panel
				.create()
				.position(600, 965)
				.id(CHIP_PANEL_ID)
				.states(StateSet.create()
						.state(0, State.ACTIVE))
				.content(Sprite.create()
						.sheet(ImageSheet.create().image("game/chips.png").grid(1, 20))
						.frames(0, 19));
	}

	public Sprite buildChipImage() {
		return Sprite.create()
				.position(5, 37)
				.size(40, 40)
				.sheet(ImageSheet.create().image("game/chips.png").grid(1, 20))
				.frames(0, 19);
	}

	/**
	 * The chips, bet and win groups all share position (12, 996) and size 550x20 and overlap
	 * completely. Only the first padding value separates their columns: labels at 0, 200 and 370,
	 * values at 50, 280 and 425.
	 */
	public TextGroup buildCurrentChipsText() {
		return TextGroup
				.create()
				.position(12, 996)
				.size(550, 20)
				.add(
						Text.create()
								.text("${currentchipstext}")
								.horizontalAlign(HorizontalAlign.LEFT)
								.font(
										Font.create()
												.bold()
												.family(FontFamily.DEFAULT)
												.size(110))
								.color(Color.create().white())
								.padding(0, 0, 0, 0))
				.add(
						Text.create()
								.horizontalAlign(
										HorizontalAlign.CENTER)
								.font(
										Font.create()
												.bold()
												.family(FontFamily.DEFAULT)
												.size(110))
								.color(Color.create().white())
								.padding(50, 400, 0, 0)
								.id(CURRENT_CHIPS_ID));
	}

	public TextGroup buildCurrentBetText() {
		return TextGroup
				.create()
				.position(12, 996)
				.size(550, 20)
				.add(
						Text.create()
								.text("${currentbettext}")
								.horizontalAlign(HorizontalAlign.LEFT)
								.font(
										Font.create()
												.bold()
												.family(FontFamily.DEFAULT)
												.size(110))
								.color(Color.create().white())
								.padding(200, 0, 0, 0))
				.add(
						Text.create()
								.horizontalAlign(
										HorizontalAlign.CENTER)
								.font(
										Font.create()
												.bold()
												.family(FontFamily.DEFAULT)
												.size(110))
								.color(Color.create().white())
								.padding(280, 200, 0, 0)
								.id(CURRENT_BET_ID));
	}

	public TextGroup buildCurrentWinText() {
		return TextGroup
				.create()
				.position(12, 996)
				.size(550, 20)
				.add(
						Text.create()
								.text("${currentwintext}")
								.horizontalAlign(HorizontalAlign.LEFT)
								.font(
										Font.create()
												.bold()
												.family(FontFamily.DEFAULT)
												.size(110))
								.color(Color.create().white())
								.padding(370, 0, 0, 0))
				.add(
						Text.create()
								.horizontalAlign(
										HorizontalAlign.CENTER)
								.font(
										Font.create()
												.bold()
												.family(FontFamily.DEFAULT)
												.size(110))
								.color(Color.create().white())
								.padding(425, 0, 0, 0)
								.id(CURRENT_WIN_ID));
	}

	/**
	 * The max and min messages use the same 250x112 box at (800, 58). Only their third padding
	 * values (56/83 here, 1/28 in the min message) keep their two rows from landing on each other,
	 * so change both methods together.
	 */
	public TextGroup buildMaxBetMessage() {
		return TextGroup
				.create()
				.position(800, 58)
				.size(250, 112)
				.add(
						Text.create()
								.padding(0, 0, 56, 0)
								.horizontalAlign(
										HorizontalAlign.CENTER)
								.text("${msg_maxbet}")
								.font(Font.create().family(FontFamily.DEFAULT).bold().size(150))
								.color(Color.create().rgb(213, 182, 106))
								.outline(2, Color.create().rgb(133, 43, 4)))
				.add(Text.create()
						.id(MAX_BET_MESSAGE_ID)
						.padding(0, 0, 83, 0)
						.horizontalAlign(
								HorizontalAlign.CENTER)
						.font(Font.create().family(FontFamily.DEFAULT).bold().size(150))
						.color(Color.create().rgb(213, 182, 106))
						.outline(2, Color.create().rgb(133, 43, 4)));
	}

	public TextGroup buildMinBetMessage() {
		return TextGroup
				.create()
				.position(800, 58)
				.size(250, 112)
				.add(
						Text.create()
								.padding(0, 0, 1, 0)
								.horizontalAlign(
										HorizontalAlign.CENTER)
								.text("${msg_minbet}")
								.font(Font.create().family(FontFamily.DEFAULT).bold().size(150))
								.color(Color.create().rgb(213, 182, 106))
								.outline(2, Color.create().rgb(133, 43, 4)))
				.add(Text.create()
						.id(MIN_BET_MESSAGE_ID)
						.padding(0, 0, 28, 0)
						.horizontalAlign(
								HorizontalAlign.CENTER)
						.font(Font.create().family(FontFamily.DEFAULT).bold().size(150))
						.color(Color.create().rgb(213, 182, 106))
						.outline(2, Color.create().rgb(133, 43, 4)));
	}

	/**
	 * Plus (x 897) and minus (x 570) sit on either side of the chip panel at x 600, a little lower
	 * at y 995.
	 */
	public Element buildPlusButton() {
		return Button.create()
				.id(PLUS_BUTTON_ID)
				.position(897, 995)
				.image("game/b_plus.png");
	}

	public Element buildMinusButton() {
		return Button.create()
				.id(MINUS_BUTTON_ID)
				.position(570, 995)
				.image("game/b_minus.png");
	}


	/**
	 * Each build method creates new elements, so calling this twice adds a second copy of
	 * everything.
	 */
	public void addToScene(Scene scene) {
		buildLeftTab().addTo(scene);
		buildRightTab().addTo(scene);

		buildSpinButton().addTo(scene);
		buildQuickSpinButton().addTo(scene);
		buildSameBetButton().addTo(scene);
		buildClearBetsButton().addTo(scene);

		buildMinusButton().addTo(scene);
		buildPlusButton().addTo(scene);

		buildCurrentWinText().addTo(scene);
		buildCurrentBetText().addTo(scene);
		buildCurrentChipsText().addTo(scene);
		buildMaxBetMessage().addTo(scene);
		buildMinBetMessage().addTo(scene);

		buildChipPanel().addTo(scene);

		buildChipImage().addTo(scene);
		
		// The placeholder is added only when the scene config enables "hidekesselduringbets".
		if (scene.getConfig().isEnabled("hidekesselduringbets"))
			buildKesselPlaceholder().addTo(scene);
	}

}
