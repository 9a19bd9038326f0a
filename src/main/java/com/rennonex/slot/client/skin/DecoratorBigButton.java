/*
 * Describes a slot-machine console skin as UI descriptors: where each control sits, how it is
 * drawn, and which controls each console state names. The constructor fixes padding, top, width,
 * height, left and scale from the screen rectangle. The protected size helpers are built from
 * scale, height and padding, so buttonWidth, contentOffset and innerWidth move together when the
 * console height changes. decorateCreateInfoPanel places components using those helpers,
 * decorateCreateSymbolLayouts gives each ConsoleState a group from chain.createSymbolGroup(), and
 * decorateCreateSymbolGroup lists the display ids. The same ConsoleIds values serve as component
 * z-orders in the panel and as entries in the state groups.
 */
package com.rennonex.slot.client.skin;

import com.rennonex.slot.client.core.SkinIds;
import com.rennonex.graphics.Rectangle;
import com.rennonex.slot.client.paytable.SpinController;
import com.rennonex.slot.client.builder.GridBuilder;
import com.rennonex.slot.client.builder.PositionSetBuilder;
import com.rennonex.slot.client.core.ids.ConsoleIds;
import com.rennonex.slot.client.core.ids.ConsoleState;
import com.rennonex.ui.descriptor.ButtonDescriptor;
import com.rennonex.ui.descriptor.ColorBuilder;
import com.rennonex.ui.descriptor.DynamicTextDescriptor;
import com.rennonex.ui.descriptor.FontBuilder;
import com.rennonex.ui.descriptor.ContainerDescriptor;
import com.rennonex.ui.descriptor.ImageDescriptor;
import com.rennonex.ui.descriptor.ImageDescriptor2;
import com.rennonex.ui.descriptor.SpinnerDescriptor;
import com.rennonex.ui.descriptor.StretchImageDescriptor;
import com.rennonex.ui.descriptor.ValueFieldDescriptor;
import com.rennonex.d.a.text.FontFace;
import com.rennonex.d.a.text.HorizontalAlign;
import com.rennonex.d.a.text.VerticalAlign;
import com.rennonex.ui.widget.GuiObject;

/**
 * Decorator that supplies a whole console to the chain: geometry set once in the constructor,
 * small descriptor factories, and three decorate overrides. Subclasses can move the console down
 * or up through the protected constructor's top argument. They can also reshape it by overriding
 * the protected size helpers, since every layout method calls them virtually.
 */
public class DecoratorBigButton extends SkinDecorator {

	/**
	 * Serves three roles: the outer margin in the constructor, the gap between columns in
	 * contentOffset, and the inset in innerWidth. The constructor reads the initializer value 10.
	 * A subclass that changes padding later affects innerWidth and contentOffset, but not height,
	 * width or left, which are already computed.
	 */
	protected int padding = 10;
	/**
	 * Y of the console's upper edge. Panel components are placed at top or top plus a scaled
	 * offset, while the panel itself starts at y 0 and is height + top tall.
	 */
	protected int top;
	/**
	 * Console width after the two side margins. Right-hand columns are measured back from it, for
	 * example the start button at width - buttonWidth().
	 */
	protected int width;
	/**
	 * Console height below top. Buttons read it through height(), but consoleSprite,
	 * consoleRedSprite and the scale computation read the field directly.
	 */
	private int height;
	/**
	 * Only setPosition in decorateCreateInfoPanel uses this; component x values inside the panel
	 * never add it.
	 */
	private int left;
	/**
	 * Every scaled size multiplies by this and then truncates to int. For example, height 150
	 * gives scale 0.9554, and 170 * scale = 162.4 becomes 162.
	 */
	protected double scale;

	// ids of the bet-per-line and lines labels owned by this skin
	public static final int labelBetPerLine = GuiObject.nextId();
	public static final int labelLines = GuiObject.nextId();
	// ids of parts the default console has no counterpart for
	public static final int MAX_BET_BUTTON = GuiObject.nextId();
	/**
	 * These six display ids are listed only in decorateCreateSymbolGroup; no component in
	 * decorateCreateInfoPanel is given any of them as its z-order.
	 */
	public static final int GAMBLE_WIN_DISPLAY = GuiObject.nextId();
	public static final int GAMBLE_BET_DISPLAY = GuiObject.nextId();
	public static final int SUPERGAME_WIN_DISPLAY = GuiObject.nextId();
	public static final int SUPERGAME_GAMES_DISPLAY = GuiObject.nextId();
	public static final int FREE_GAMES_DISPLAY = GuiObject.nextId();
	public static final int FREE_GAMES_WIN_DISPLAY = GuiObject.nextId();

	/**
	 * Keeps the console flush with the bottom of the rectangle (bottomOffset 0) at the default top
	 * of 840.
	 */
	public DecoratorBigButton(Rectangle r, int maxWidth, int orientation) {
		this(r, maxWidth, 0, orientation);
	}
	
	public DecoratorBigButton(Rectangle r, int maxWidth, int bottomOffset, int orientation) {
		// Fixes top at 840. Only the protected constructor lets a caller choose it.
		this(r, maxWidth, bottomOffset, 840, orientation);
	}
	
	protected DecoratorBigButton(Rectangle r, int maxWidth, int bottomOffset, int top, int orientation) {
		super(orientation);
		this.top = top;
		// The console fills what is left below top, less one padding and the bottom offset. With
		// r.height 1007 and bottomOffset 0 this is 1007 - 840 - 10 = 157, giving scale 1.0. If
		// r.height is at most top + 10 + bottomOffset, height and scale are zero or negative, and
		// every scaled size follows them.
		height = r.height - this.top - padding - bottomOffset;
		// Clamps to maxWidth first, then takes off a margin on each side. r.width 1000 with
		// maxWidth 1200 gives 980; r.width 1400 gives 1180.
		width = Math.min(maxWidth, r.width) - padding * 2;
		left = r.x + padding;
		// The console is centred only when the rectangle is wider than maxWidth. With r.x 0,
		// r.width 1400 and maxWidth 1200, left is 10 + 200 / 2 = 110. When narrower, left stays
		// r.x + 10.
		if (r.width > maxWidth) {
			left += (r.width - maxWidth)/2;
		}
		// scale factor relative to a console height of 157
		scale = (double) height/ 157;
	}

	/**
	 * Width of the centre strip between the two button columns on each side. At scale 1,
	 * contentOffset is 350, so 1180 - (350 + 10) * 2 = 460.
	 */
	private int innerWidth() {
		return width - (contentOffset() + padding) * 2;
	}

	/**
	 * One button-column-sized button with a transparent gradient pair. Used for start, autoplay
	 * and both spinner up buttons. It starts a new create() chain on every call, so each use adds
	 * its own z-order, location and content.
	 */
	private ButtonDescriptor startButton() {
		return ButtonDescriptor.create()
				.setImage(ImageDescriptor.create()
						.setImageName("/com/rennonex/slot/client/res/bigbutton/b_start.png")
						.setTileSize(buttonWidth(), height()))
				.setGradient(ColorBuilder.create().setTransparent(), ColorBuilder.create().setTransparent());
	}
	
	/**
	 * Same image and size as startButton, built separately from
	 * it. Only AUTOSTOP_BUTTON uses it.
	 */
	private ButtonDescriptor startButtonAlt() {
		// Repeats the image path of startButton, so changing the start image means editing both.
		return ButtonDescriptor.create()
				.setImage(ImageDescriptor.create()
						.setImageName("/com/rennonex/slot/client/res/bigbutton/b_start.png")
						.setTileSize(buttonWidth(), height()))
				.setGradient(ColorBuilder.create().setTransparent(), ColorBuilder.create().setTransparent());
	}
	
	/**
	 * Same size as startButton but with the skip image. SKIP_BUTTON is placed at the start
	 * button's spot, and the state groups decide which of the two is named.
	 */
	private ButtonDescriptor skipButton() {
		return ButtonDescriptor.create()
				.setImage(ImageDescriptor.create()
						.setImageName("/com/rennonex/slot/client/res/bigbutton/b_skip.png")
						.setTileSize(buttonWidth(), height()))
				.setGradient(ColorBuilder.create().setTransparent(), ColorBuilder.create().setTransparent());
	}
	
	/**
	 * Spans contentOffset, two button widths plus a gap: 350 at scale 1. Collect placed at width -
	 * contentOffset covers the lines and start columns (830 to 1180); gamble at 0 covers autoplay
	 * and bet-per-line (0 to 350).
	 */
	private ButtonDescriptor startButtonBig() {
		return ButtonDescriptor.create()
				.setImage(ImageDescriptor.create()
						.setImageName("/com/rennonex/slot/client/res/bigbutton/b_start_big.png")
						.setTileSize(contentOffset(), bigButtonHeight()))
				.setGradient(ColorBuilder.create().setTransparent(), ColorBuilder.create().setTransparent());
	}
	
	/**
	 * Same span as startButtonBig with the skip image. COLLECT_SKIP_BUTTON shares the collect
	 * button's location.
	 */
	private ButtonDescriptor skipButtonBig() {
		return ButtonDescriptor.create()
				.setImage(ImageDescriptor.create()
						.setImageName("/com/rennonex/slot/client/res/bigbutton/b_skip_big.png")
						.setTileSize(contentOffset(), bigButtonHeight()))
						.setGradient(ColorBuilder.create().setTransparent(), ColorBuilder.create().setTransparent());
	}

	/**
	 * Cuts the strip image into three tiles: left cap, middle and right cap. Each tile is scale *
	 * 636 / 3 wide, truncated after the division, so 212 at scale 1 and 202 at height 150. The
	 * groups below repeat this expression inline rather than reading it from here.
	 */
	private ImageDescriptor consoleSprite() {
		return ImageDescriptor.create()
				.setImageName("/com/rennonex/slot/client/res/bigbutton/console2.png")
				.setGrid(3, 1)
				.setTileSize((int) (scale * 636 / 3), height);
	}
	
	/**
	 * Lays the middle tile stretched between the two caps, overlapping each by 10. With innerWidth
	 * 492 and tile 202: left cap 0 to 202, middle 192 to 300 (width 492 - 404 + 20 = 108), right
	 * cap 290 to 492. The middle width reaches zero when innerWidth falls to two tiles minus 20.
	 */
	private ContainerDescriptor consoleGroup() {
		return ContainerDescriptor.create()
				.addChild2(ImageDescriptor2.create()
						.setImage(consoleSprite())
						.setTile(1, 0)
						.setWidth(innerWidth() - ((int) (scale * 636 / 3)) * 2 + 20)
						.setLocation((int) (scale * 636 / 3) - 10, 0))
				.addChild2(ImageDescriptor2.create()
						.setImage(consoleSprite())
						.setTile(0, 0))
				.addChild2(ImageDescriptor2.create()
						.setImage(consoleSprite())
						.setTile(2, 0)
						.setLocation(innerWidth() - ((int) (scale * 636 / 3)), 0));
	}
	
	/**
	 * Differs from consoleSprite only in the image file.
	 */
	private ImageDescriptor consoleRedSprite() {
		return ImageDescriptor.create()
				.setImageName("/com/rennonex/slot/client/res/bigbutton/console2red.png")
				.setGrid(3, 1)
				.setTileSize((int) (scale * 636 / 3), height);
	}
	
	/**
	 * Same three-tile layout as consoleGroup over the red sprite. decorateCreateInfoPanel adds it
	 * once, as FREE_GAMES_HIGHLIGHT, over the same area.
	 */
	private ContainerDescriptor consoleRedGroup() {
		return ContainerDescriptor.create()
				.addChild2(ImageDescriptor2.create()
						.setImage(consoleRedSprite())
						.setTile(1, 0)
						.setWidth(innerWidth() - ((int) (scale * 636 / 3)) * 2 + 20)
						.setLocation((int) (scale * 636 / 3) - 10, 0))
				.addChild2(ImageDescriptor2.create()
						.setImage(consoleRedSprite())
						.setTile(0, 0))
				.addChild2(ImageDescriptor2.create()
						.setImage(consoleRedSprite())
						.setTile(2, 0)
						.setLocation(innerWidth() - ((int) (scale * 636 / 3)), 0));
	}

	/**
	 * Appends a fifth font, 250 * scale, after labelBox's four. Used for the bet, info value and
	 * info message labels.
	 */
	private ValueFieldDescriptor labelText() {
		return labelBox()
				.addFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize((int) (scale * 250)));
	}
	
	/**
	 * Centred, unselectable field with four scaled bold Verdana sizes: 170, 140, 100 and 70 at
	 * scale 1, and half those at scale 0.5. It has a bordered background; the last-win and credit
	 * uses override background, border and padding after calling it.
	 */
	private ValueFieldDescriptor labelBox() {
		return 
				ValueFieldDescriptor.create()
				.setHorizontalAlignment(HorizontalAlign.CENTER)
				.setVerticalAlignment(VerticalAlign.CENTER)
				.addFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize((int) (170 * scale)))
				.addFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize((int) (140 * scale)))
				.addFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize((int) (100 * scale)))
				.addFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize((int) (70  * scale)))
				.setBackground(ColorBuilder.create().setSecondary())
				.setBorder(1, ColorBuilder.create().setPrimary())
				.setPadding(5, 5, 1, 1)
				.setSelectable(false)
				;
	}
	
	/**
	 * Value box one button column wide and 52 * scale tall (170 by 52 at scale 1). Callers place
	 * it 75 * scale below top, so at scale 1 it spans 75 to 127 inside the column.
	 */
	private ValueFieldDescriptor valueText() {
		return
			ValueFieldDescriptor.create()
				.setDimensions(buttonWidth(), (int) (52 * scale))
				.setHorizontalAlignment(HorizontalAlign.CENTER)
				.setVerticalAlignment(VerticalAlign.CENTER)
				.addFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize((int) (180 * scale)))
				.addFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize((int) (140 * scale)))
				.setSelectable(false)
				.setBackground(ColorBuilder.create().setTransparent())
				.setBorder(0, null)
				.setPadding(10, 10, 5, 5)
			;
	}
	
	/**
	 * Builds the console on chain.createSymbolLayouts(), not on the builder argument, placing it
	 * at (left, 0) and sizing it width by height + top so components can sit at y = top. The
	 * centre container holds, at scale 1, last win at 0 to 50 and the bet, info value and info
	 * message labels all at 45 to 112. The credit field, added outside it at the same x, spans 107
	 * to 157, the console's bottom. The base console group, the INFO_BACKGROUND copy and the red
	 * copy share one area. SUPER_GAME_FIELD and the win-lines image share the lines column.
	 */
	@Override
	public GridBuilder decorateCreateInfoPanel(GridBuilder builder,
			DecoratorChainSkin chain) {
		// Column x positions, with the example numbers bw = 162 and width 1180: autoplay 0, bet
		// per line bw + padding = 172, console strip contentOffset + padding = 344 to 836, lines
		// width - contentOffset = 846, start width - bw = 1018. Several controls share one spot:
		// start and skip; collect and collect-skip; autoplay, autostop and gamble; info and close
		// at the absolute (1135, 10), which ignores scale and maxWidth. Which of these is listed
		// for a state is set in decorateCreateSymbolLayouts. The fonts of the last-win-not-available text
		// (180, 150, 120) are absolute and do not follow scale.
		return chain.createSymbolLayouts()
			.setZOrder(SkinIds.CONSOLE)
			.setIndicatorVisible(true)
			.setQuickStop(true)
			.setPosition(left,0)
			.setDimensions(width, height+top)
			.setText("${console_wintext}")
			.setWinSoundName("/com/rennonex/slot/client/res/changemaxbet.mp3")
			.setName("/com/rennonex/slot/client/res/changebet.mp3")
			.setLoopSound("/com/rennonex/slot/client/res/decidegamble.mp3", 20.0, 2460.0)
			.setBigWinSound("/com/rennonex/slot/client/res/supergame/supergamewon.mp3")
			.setBonusSoundName("/com/rennonex/slot/client/res/autoplaystart.mp3")
			.setSoundName1("/com/rennonex/slot/client/res/autoplaystop.mp3")
			.setSoundName2("/com/rennonex/slot/client/res/autoplayforcedstop.mp3")
			.setPrimaryColor(ColorBuilder.create().setRgb(255, 0, 0))
			.setSecondaryColor(ColorBuilder.create().setRgb( 50, 150, 255))
			.setTertiaryColor(ColorBuilder.create().setRgb(222,  0, 255))
			.addComponent(ContainerDescriptor.create()
					.setLocation(contentOffset() + padding, top)
					.setDimensions(innerWidth(), height)
					.addChild2(consoleGroup())
					.addChild2(labelText()
							.setZOrder(ConsoleIds.BET_FIELD)
							.setLocation(0,(int)(45*scale))
							.setDimensions(innerWidth(), (int) (67 * scale))
							.setLabelKeys("${console_label_bet} ", ""))
					.addChild2(consoleGroup()
							.setZOrder(ConsoleIds.INFO_BACKGROUND))
					.addChild2(consoleRedGroup()
							.setZOrder(ConsoleIds.FREE_GAMES_HIGHLIGHT))
					.addChild2(labelText()
							.setZOrder(ConsoleIds.INFO_VALUE)
							.setLocation(0,(int)(45*scale))
							.setDimensions(innerWidth(), (int) (67 * scale)))
					.addChild2(labelText()
							.setZOrder(ConsoleIds.INFO_MESSAGE)
							.setLocation(0,(int)(45*scale))
							.setDimensions(innerWidth(), (int) (67 * scale))
							.setTabIndex(3000))
					.addChild2(labelBox()
							.setZOrder(ConsoleIds.LAST_WIN_FIELD)
							.setLocation(0,0)
							.setDimensions(innerWidth(), (int) (50*scale))
							.setBackground(ColorBuilder.create().setTransparent())
							.setBorder(0, null)
							.setHorizontalAlignment(HorizontalAlign.CENTER)
							.setLabelKeys("${console_label_lastwin} ", "")
							.setPadding(5, 5, 5, 5))
					.addChild2(ContainerDescriptor.create()
							.setZOrder(ConsoleIds.LAST_WIN_NA_GROUP)
							.setLocation(0, 0)
							.setDimensions(innerWidth(), (int) (50*scale))
							.addChild2(DynamicTextDescriptor.create()
									.setZOrder(ConsoleIds.LAST_WIN_NA_TEXT)
									.addFont(FontBuilder.create().setFont(FontFace.VERDANA).setItalic().setBold().setSize(180))
									.addFont(FontBuilder.create().setFont(FontFace.VERDANA).setItalic().setBold().setSize(150))
									.addFont(FontBuilder.create().setFont(FontFace.VERDANA).setItalic().setBold().setSize(120))
									.setTextColor(ColorBuilder.create().setRgb(220,220,220))
									.setHorizontalAlign(HorizontalAlign.CENTER)
									.setVerticalAlign(VerticalAlign.CENTER)
									.setPadding(1, 1, 1, 1)
									.setDimensions(innerWidth(), (int) (50*scale))
									.setText("${console_label_lastwin} ${console_lastwin_na}")
									)
							)
			)
			.addComponent(labelBox()
					.setZOrder(ConsoleIds.CREDIT_FIELD)
					.setBackground(ColorBuilder.create().setTransparent())
					.setBorder(0, null)
					.setLocation(contentOffset() + padding, (int) (107 * scale) + top)
					.setDimensions(innerWidth(), (int)(50*scale))
					.setLabelKeys("${console_label_credit} ", "")
					.setTextKey("/com/rennonex/slot/client/res/creditincrease.mp3")
					.setPadding(5, 5, 1, 5)
			)
			.addComponent(SpinnerDescriptor.create()
					.setZOrder(ConsoleIds.BET_PER_LINE_SPINNER)
					.setLocation(buttonWidth() + padding, top)
					.setDimensions(buttonWidth(), height())
					.setCyclic(true)
					.setUpButton(startButton()
							.setZOrder(ConsoleIds.BET_PER_LINE_PLUS)
							)
			)
			.addComponent(textStyle()
				.setZOrder(labelBetPerLine)
				.setLocation(buttonWidth() + padding, top)
				.setDimensions(buttonWidth(), height())
				.setTextColor(ColorBuilder.create().setTransparent())
				.setBorder(0, null)
				.setText("${console_label_betperline}")
				.setPadding(0,0,0,(int)(50*scale))
			)
			.addComponent(valueText()
					.setZOrder(ConsoleIds.BET_PER_LINE_FIELD)
					.setLocation(buttonWidth() + padding, (int) (75 * scale) + top)
			)
			.addComponent(ButtonDescriptor.create()
					.setImage(ImageDescriptor.create().setImageName("/com/rennonex/slot/client/res/bigbutton/b_info.png"))
					.setGradient(ColorBuilder.create().setTransparent(), ColorBuilder.create().setTransparent())
					.setZOrder(ConsoleIds.PAYTABLE_BUTTON)
					.setLocation(1135,10)
			)
			.addComponent(ButtonDescriptor.create()
					.setImage(ImageDescriptor.create().setImageName("/com/rennonex/slot/client/res/bigbutton/b_close.png"))
					.setGradient(ColorBuilder.create().setTransparent(), ColorBuilder.create().setTransparent())
					.setZOrder(ConsoleIds.PAYTABLE_BUTTON)
					.setLocation(1135,10)
			)
			.addComponent(ImageDescriptor2.create()
					.setFile("/com/rennonex/slot/client/res/bigbutton/display_win_lines.png")
					.setLocation(width - contentOffset(), top)
					.setSize(buttonWidth(), height())
			)
			.addComponent(SpinnerDescriptor.create()
					.setZOrder(ConsoleIds.LINES_SPINNER)
					.setLocation(width - contentOffset(), top)
					.setDimensions(buttonWidth(), height())
					.setCyclic(true)
					.setUpButton(startButton()
							.setZOrder(ConsoleIds.LINES_PLUS)
							)
			)
			.addComponent(textStyle()
					.setZOrder(labelLines)
					.setLocation(width - contentOffset(), top)
					.setDimensions(buttonWidth(), height())
					.setTextColor(ColorBuilder.create().setTransparent())
					.setBorder(0, null)
					.setText("${console_label_lines}")
					.setPadding(0,0,0,(int)(50*scale))
					)
			.addComponent(valueText()
					.setZOrder(ConsoleIds.LINES_FIELD)
					.setLocation(width - contentOffset(), top + (int)(75*scale))
			)
			.addComponent(ContainerDescriptor.create()
				.setLocation(width - contentOffset(), top)
				.setDimensions(buttonWidth(), height())
				.addChild2(textStyle()
							.setZOrder(ConsoleIds.SUPER_GAME_FIELD)
							.addFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(250))
							.addFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(225))
							.setBorder(2, ColorBuilder.create().setPrimary())
							.setVerticalAlign(VerticalAlign.CENTER)
							.setHorizontalAlign(HorizontalAlign.CENTER)
							.setChild(
								StretchImageDescriptor.create()
								.setImageFile("/com/rennonex/slot/client/res/bigbutton/info_highlight_supergame.png")
								.setMargins(10, 10, 10, 10)
							)
							.setPadding(5, 5, 5, 5)
					)
				)
			.addComponent(startButton()
					.setZOrder(ConsoleIds.START_BUTTON)
					.setLocation(width - buttonWidth(), top)
					.setContent(textStyle()
							.setZOrder(ConsoleIds.START_BUTTON_TEXT)
							.addFont(FontBuilder.create()
								.setFont(FontFace.VERDANA)
								.setBold()
								.setSize((int)(260*scale))
							)
							.setText("${buttontext_start}")
					)
			)

			.addComponent(skipButton()
					.setZOrder(ConsoleIds.SKIP_BUTTON)
					.setLocation(width - buttonWidth(), top)
					.setContent(textStyle()
							.setZOrder(ConsoleIds.SKIP_BUTTON_TEXT)
							.addFont(FontBuilder.create()
								.setFont(FontFace.VERDANA)
								.setBold()
								.setSize((int)(260*scale))
							)
							.setText("${buttontext_start}")
					)
			)

			.addComponent(startButtonBig()
					.setZOrder(ConsoleIds.COLLECT_BUTTON)
					.setLocation(width - contentOffset(), top)
					.setContent(textStyle()
							.addFont(FontBuilder.create()
								.setFont(FontFace.VERDANA)
								.setBold()
								.setSize((int)(300*scale))
							)
							.setText("${buttontext_collect}")
					)
			)

			.addComponent(skipButtonBig()
					.setZOrder(ConsoleIds.COLLECT_SKIP_BUTTON)
					.setLocation(width - contentOffset(), top)
					.setContent(textStyle()
							.addFont(FontBuilder.create()
								.setFont(FontFace.VERDANA)
								.setBold()
								.setSize((int)(300*scale))
							)
							.setText("${buttontext_collect}")
					)
			)

			.addComponent(startButton()
					.setZOrder(ConsoleIds.AUTO_PLAY_BUTTON)
					.setContent(textStyle()
							.setZOrder(ConsoleIds.AUTO_PLAY_TEXT)
							.addFont(FontBuilder.create()
								.setFont(FontFace.VERDANA)
								.setBold()
								.setSize((int)(260*scale))
							)
							.setText("${buttontext_autoplay}")
					)
					.setLocation(0, top)
			)

			.addComponent(startButtonAlt()
					.setZOrder(ConsoleIds.AUTO_STOP_BUTTON)
					.setContent(textStyle()
							.setZOrder(ConsoleIds.AUTO_STOP_TEXT)
							.addFont(FontBuilder.create()
								.setFont(FontFace.VERDANA)
								.setBold()
								.setSize((int)(260*scale))
							)
							.setText("${buttontext_autostop}")
					)
					.setLocation(0, top)
			)

			.addComponent(startButtonBig()
					.setZOrder(ConsoleIds.GAMBLE_BUTTON)
					.setContent(textStyle()
								.addFont(FontBuilder.create()
									.setFont(FontFace.VERDANA)
									.setBold()
									.setSize((int)(300*scale))
								)
							.setText("${buttontext_gamble}")
					)
					.setLocation(0, top)
			)
			;
	}

	/**
	 * Display ids made visible by this skin. labelBetPerLine and labelLines are this class's own
	 * ids, as are the gamble, supergame and free-games displays; the others come from ConsoleIds.
	 */
	@Override
	public PositionSetBuilder decorateCreateSymbolGroup(PositionSetBuilder builder, DecoratorChainSkin chain) {
		// Starts from PositionSetBuilder.create() and ignores both the builder argument and the
		// chain, so this list is the whole result. An id left out here is not in it.
		return PositionSetBuilder.create()
			.addScatter(ConsoleIds.INFO_VALUE)
			.addScatter(ConsoleIds.INFO_MESSAGE)
			.addScatter(ConsoleIds.CREDIT_FIELD)
			.addScatter(labelBetPerLine)
			.addScatter(labelLines)
			.addScatter(ConsoleIds.LINES_FIELD)
			.addScatter(ConsoleIds.BET_PER_LINE_FIELD)
			.addScatter(ConsoleIds.BET_FIELD)
			.addScatter(ConsoleIds.SUPER_GAME_FIELD)
			.addScatter(GAMBLE_WIN_DISPLAY)
			.addScatter(GAMBLE_BET_DISPLAY)
			.addScatter(SUPERGAME_WIN_DISPLAY)
			.addScatter(SUPERGAME_GAMES_DISPLAY)
			.addScatter(FREE_GAMES_DISPLAY)
			.addScatter(FREE_GAMES_WIN_DISPLAY)
			.addScatter(ConsoleIds.AUTO_PLAY_COUNT_TEXT)
			;
	}

	protected int buttonWidth() {
		// Base column width, 170 * scale truncated: 170 at height 157, 162 at height 150.
		// Overriding it moves contentOffset, innerWidth, defaultWidth and every column.
		return (int) (scale * 170);
	}

	/**
	 * Maps each ConsoleState to the console ids it names, each placed in the active, wild or
	 * scatter group. Some ids named here, such as MAX_BET_BUTTON, AUTO_PLAY_SPINNER,
	 * PAYTABLE_NEXT_BUTTON, AUTO_STOP_ANIMATION and COLLECT_HALF_BUTTON, are not created by decorateCreateInfoPanel.
	 */
	@Override
	public GridBuilder decorateCreateSymbolLayouts(
			GridBuilder builder, DecoratorChainSkin chain) {
		// Starts from GridBuilder.create() and ignores the builder argument. Several groups are
		// identical and must be edited together to stay alike: START_DISABLED and START_BLOCKED;
		// WIN_PENDING and WIN_PENDING_NO_AUTO_PLAY; GAMBLE_COLORS_DISABLED and
		// GAMBLE_COLORS_HIDDEN; and, apart from order, AUTO_PLAY_ONLY_START_DISABLED and
		// AUTO_PLAY_ONLY_START_BLOCKED. BET_SETUP_MIN_BET differs from BET_SETUP only by wild
		// LINES_PLUS and BET_PER_LINE_PLUS. IDLE_FIXED_BET differs from IDLE by moving both
		// spinners from scatter to active.
		return GridBuilder.create()
			.addControl(
				ConsoleState.START_DISABLED,
				chain.createSymbolGroup()
					.addWild(ConsoleIds.START_BUTTON)
					.addScatter(ConsoleIds.AUTO_PLAY_BUTTON)
					.addScatter(ConsoleIds.PAYTABLE_BUTTON)
					.addScatter(ConsoleIds.BET_PER_LINE_SPINNER)
					.addScatter(ConsoleIds.LINES_SPINNER)
					.addScatter(MAX_BET_BUTTON)
					.addScatter(ConsoleIds.AUTO_PLAY_SPINNER))
			.addControl(
				ConsoleState.START_BLOCKED,
				chain.createSymbolGroup().addWild(ConsoleIds.START_BUTTON)
					.addScatter(ConsoleIds.AUTO_PLAY_BUTTON)
					.addScatter(ConsoleIds.PAYTABLE_BUTTON)
					.addScatter(ConsoleIds.BET_PER_LINE_SPINNER)
					.addScatter(ConsoleIds.LINES_SPINNER)
					.addScatter(MAX_BET_BUTTON)
					.addScatter(ConsoleIds.AUTO_PLAY_SPINNER))
			.addControl(
					ConsoleState.BET_SETUP_MIN_BET,
					chain.createSymbolGroup()
						.addActive(ConsoleIds.START_BUTTON)
						.addActive(ConsoleIds.AUTO_PLAY_BUTTON)
						.addActive(ConsoleIds.AUTO_PLAY_SPINNER)
						.addActive(MAX_BET_BUTTON)
						.addWild(ConsoleIds.LINES_PLUS)
						.addWild(ConsoleIds.BET_PER_LINE_PLUS)
						.addScatter(ConsoleIds.PAYTABLE_BUTTON)
						.addScatter(ConsoleIds.BET_PER_LINE_SPINNER)
						.addScatter(ConsoleIds.LINES_SPINNER))
			.addControl(
					ConsoleState.BET_SETUP,
					chain.createSymbolGroup()
						.addActive(ConsoleIds.START_BUTTON)
						.addActive(ConsoleIds.AUTO_PLAY_BUTTON)
						.addActive(ConsoleIds.AUTO_PLAY_SPINNER)
						.addActive(MAX_BET_BUTTON)
						.addScatter(ConsoleIds.PAYTABLE_BUTTON)
						.addScatter(ConsoleIds.BET_PER_LINE_SPINNER)
						.addScatter(ConsoleIds.LINES_SPINNER))
			.addControl(
				ConsoleState.BET_LOCKED,
				chain.createSymbolGroup().addActive(ConsoleIds.LINES_SPINNER)
					.addActive(ConsoleIds.BET_PER_LINE_SPINNER)
					.addWild(ConsoleIds.START_BUTTON)
					.addScatter(ConsoleIds.AUTO_PLAY_BUTTON)
					.addScatter(ConsoleIds.PAYTABLE_BUTTON)
					.addScatter(MAX_BET_BUTTON)
					.addScatter(ConsoleIds.AUTO_PLAY_SPINNER))
			.addControl(
					ConsoleState.BET_AND_AUTO_PLAY_LOCKED,
					chain.createSymbolGroup().addActive(ConsoleIds.LINES_SPINNER)
						.addActive(ConsoleIds.BET_PER_LINE_SPINNER)
						.addActive(ConsoleIds.AUTO_PLAY_BUTTON)
						.addActive(ConsoleIds.AUTO_PLAY_SPINNER)
						.addActive(MAX_BET_BUTTON)
						.addScatter(ConsoleIds.START_BUTTON)
						.addScatter(ConsoleIds.PAYTABLE_BUTTON))
			.addControl(
				ConsoleState.ALL_HIDDEN,
				chain.createSymbolGroup().addActive(ConsoleIds.START_BUTTON)
						.addActive(ConsoleIds.AUTO_PLAY_BUTTON)
						.addActive(ConsoleIds.AUTO_PLAY_SPINNER)
						.addActive(ConsoleIds.PAYTABLE_BUTTON)
						.addActive(ConsoleIds.LINES_SPINNER)
						.addActive(ConsoleIds.BET_PER_LINE_SPINNER)
						.addActive(MAX_BET_BUTTON))
			.addControl(
				ConsoleState.SKIP_ONLY,
				chain.createSymbolGroup().addActive(ConsoleIds.AUTO_PLAY_BUTTON)
						.addActive(ConsoleIds.AUTO_PLAY_SPINNER)
						.addActive(ConsoleIds.PAYTABLE_BUTTON)
						.addActive(ConsoleIds.LINES_SPINNER)
						.addActive(ConsoleIds.BET_PER_LINE_SPINNER)
						.addActive(MAX_BET_BUTTON)
						.addScatter(ConsoleIds.SKIP_BUTTON))
			.addControl(
				ConsoleState.COLLECT_ONLY,
				chain.createSymbolGroup().addActive(ConsoleIds.LINES_SPINNER)
						.addActive(MAX_BET_BUTTON)
						.addActive(ConsoleIds.GAMBLE_BUTTON)
						.addActive(ConsoleIds.BET_PER_LINE_SPINNER)
						.addActive(ConsoleIds.AUTO_PLAY_BUTTON)
						.addActive(ConsoleIds.AUTO_PLAY_SPINNER)
						.addActive(ConsoleIds.PAYTABLE_BUTTON)
						.addScatter(ConsoleIds.COLLECT_BUTTON))
			.addControl(
				ConsoleState.COLLECT_SKIP_ONLY,
				chain.createSymbolGroup().addActive(ConsoleIds.GAMBLE_BUTTON)
						.addActive(ConsoleIds.AUTO_PLAY_BUTTON)
						.addActive(ConsoleIds.AUTO_PLAY_SPINNER)
						.addActive(ConsoleIds.PAYTABLE_BUTTON)
						.addActive(ConsoleIds.PAYTABLE_NEXT_BUTTON)
						.addActive(ConsoleIds.LINES_SPINNER)
						.addActive(ConsoleIds.BET_PER_LINE_SPINNER)
						.addActive(MAX_BET_BUTTON)
						.addScatter(ConsoleIds.COLLECT_SKIP_BUTTON))
			.addControl(
				ConsoleState.START_ONLY,
				chain.createSymbolGroup().addActive(ConsoleIds.AUTO_PLAY_BUTTON)
						.addActive(ConsoleIds.AUTO_PLAY_SPINNER)
						.addActive(ConsoleIds.PAYTABLE_BUTTON)
						.addActive(ConsoleIds.LINES_SPINNER)
						.addActive(ConsoleIds.BET_PER_LINE_SPINNER)
						.addActive(MAX_BET_BUTTON)
						.addScatter(ConsoleIds.START_BUTTON))
			.addControl(
				ConsoleState.GAMBLE_OR_COLLECT,
				chain.createSymbolGroup().addActive(ConsoleIds.LINES_SPINNER)
						.addActive(ConsoleIds.BET_PER_LINE_SPINNER)
						.addActive(ConsoleIds.PAYTABLE_BUTTON)
						.addScatter(ConsoleIds.GAMBLE_BUTTON)
						.addScatter(ConsoleIds.COLLECT_BUTTON))
            .addControl(
                ConsoleState.WIN_PENDING,
                chain.createSymbolGroup().addActive(ConsoleIds.PAYTABLE_BUTTON)
                        .addWild(ConsoleIds.COLLECT_BUTTON)
                        .addWild(ConsoleIds.GAMBLE_BUTTON))
			.addControl(
					ConsoleState.WIN_PENDING_NO_GAMBLE,
					chain.createSymbolGroup().addActive(ConsoleIds.PAYTABLE_BUTTON)
					.addActive(ConsoleIds.GAMBLE_BUTTON)
					.addWild(ConsoleIds.COLLECT_BUTTON))
            .addControl(
                    ConsoleState.WIN_PENDING_NO_AUTO_PLAY,
                    chain.createSymbolGroup().addActive(ConsoleIds.PAYTABLE_BUTTON)
                            .addWild(ConsoleIds.COLLECT_BUTTON)
                            .addWild(ConsoleIds.GAMBLE_BUTTON))
            .addControl(
					ConsoleState.WIN_PENDING_NO_AUTO_PLAY_NO_GAMBLE,
					chain.createSymbolGroup().addActive(ConsoleIds.GAMBLE_BUTTON)
					.addWild(ConsoleIds.COLLECT_BUTTON))
            .addControl(
                    ConsoleState.COLLECT_HALF_DISABLED,
                    chain.createSymbolGroup().addActive(ConsoleIds.PAYTABLE_BUTTON)
                            .addWild(ConsoleIds.COLLECT_BUTTON)
                            .addWild(ConsoleIds.GAMBLE_BUTTON)
                            .addWild(ConsoleIds.COLLECT_HALF_BUTTON))
			.addControl(
					ConsoleState.COLLECT_HALF_HIDDEN,
					chain.createSymbolGroup().addActive(ConsoleIds.COLLECT_HALF_BUTTON)
					.addWild(ConsoleIds.COLLECT_BUTTON)
					.addWild(ConsoleIds.GAMBLE_BUTTON))
            .addControl(
                    ConsoleState.COLLECT_HALF_AND_GAMBLE_HIDDEN,
                    chain.createSymbolGroup().addActive(ConsoleIds.COLLECT_HALF_BUTTON)
                    		.addActive(ConsoleIds.GAMBLE_BUTTON)
                            .addWild(ConsoleIds.COLLECT_BUTTON))
			.addControl(
					ConsoleState.GAMBLE_COLORS_DISABLED,
					chain.createSymbolGroup().addActive(ConsoleIds.GAMBLE_BUTTON)
					.addActive(ConsoleIds.PAYTABLE_BUTTON)
					.addWild(ConsoleIds.COLLECT_BUTTON))
			.addControl(
					ConsoleState.GAMBLE_COLORS_HIDDEN,
					chain.createSymbolGroup().addActive(ConsoleIds.GAMBLE_BUTTON)
					.addActive(ConsoleIds.PAYTABLE_BUTTON)
					.addWild(ConsoleIds.COLLECT_BUTTON))
			.addControl(
				ConsoleState.AUTO_PLAY,
				chain.createSymbolGroup().addActive(ConsoleIds.START_BUTTON)
						.addActive(ConsoleIds.PAYTABLE_BUTTON)
						.addActive(ConsoleIds.LINES_SPINNER)
						.addActive(ConsoleIds.BET_PER_LINE_SPINNER)
						.addActive(MAX_BET_BUTTON)
						.addScatter(ConsoleIds.AUTO_STOP_BUTTON)
						.addScatter(ConsoleIds.AUTO_STOP_ANIMATION))
			.addControl(
				ConsoleState.AUTO_PLAY_SKIP,
				chain.createSymbolGroup().addActive(ConsoleIds.PAYTABLE_BUTTON)
						.addActive(ConsoleIds.LINES_SPINNER)
						.addActive(ConsoleIds.BET_PER_LINE_SPINNER)
						.addActive(MAX_BET_BUTTON)
						.addScatter(ConsoleIds.SKIP_BUTTON)
						.addScatter(ConsoleIds.AUTO_STOP_BUTTON)
						.addScatter(ConsoleIds.AUTO_STOP_ANIMATION))
			.addControl(
				ConsoleState.AUTO_PLAY_COLLECT_SKIP,
				chain.createSymbolGroup().addActive(ConsoleIds.PAYTABLE_BUTTON)
						.addActive(ConsoleIds.LINES_SPINNER)
						.addActive(ConsoleIds.BET_PER_LINE_SPINNER)
						.addActive(MAX_BET_BUTTON)
						.addScatter(ConsoleIds.COLLECT_SKIP_BUTTON)
						.addScatter(ConsoleIds.AUTO_STOP_BUTTON)
						.addScatter(ConsoleIds.AUTO_STOP_ANIMATION))

			.addControl(
					ConsoleState.IDLE,
					chain.createSymbolGroup()
						.addScatter(ConsoleIds.PAYTABLE_BUTTON)
						.addScatter(ConsoleIds.BET_PER_LINE_SPINNER)
						.addScatter(ConsoleIds.LINES_SPINNER)
						.addScatter(ConsoleIds.START_BUTTON)
						.addScatter(ConsoleIds.AUTO_PLAY_BUTTON)
						.addScatter(ConsoleIds.AUTO_PLAY_SPINNER)
						.addWild(ConsoleIds.PAYTABLE_NEXT_BUTTON)
			)
			.addControl(
					ConsoleState.IDLE_FIXED_BET,
					chain.createSymbolGroup()
						.addActive(ConsoleIds.LINES_SPINNER)
						.addActive(ConsoleIds.BET_PER_LINE_SPINNER)
						.addScatter(ConsoleIds.PAYTABLE_BUTTON)
						.addScatter(ConsoleIds.START_BUTTON)
						.addScatter(ConsoleIds.AUTO_PLAY_BUTTON)
						.addScatter(ConsoleIds.AUTO_PLAY_SPINNER)
						.addWild(ConsoleIds.PAYTABLE_NEXT_BUTTON)
			)
			.addControl(
					ConsoleState.IDLE_NO_AUTO_PLAY,
					chain.createSymbolGroup()
						.addActive(ConsoleIds.LINES_SPINNER)
						.addActive(ConsoleIds.BET_PER_LINE_SPINNER)
						.addActive(MAX_BET_BUTTON)
						.addScatter(ConsoleIds.PAYTABLE_BUTTON)
						.addScatter(ConsoleIds.PAYTABLE_NEXT_BUTTON)
						.addScatter(ConsoleIds.START_BUTTON)
			)
			.addControl(
					ConsoleState.BET_AND_PAYTABLE_MIN_BET,
					chain.createSymbolGroup()
						.addActive(ConsoleIds.START_BUTTON)
						.addActive(ConsoleIds.AUTO_PLAY_BUTTON)
						.addWild(ConsoleIds.LINES_PLUS)
						.addWild(ConsoleIds.BET_PER_LINE_PLUS)
						.addScatter(ConsoleIds.BET_PER_LINE_SPINNER)
						.addScatter(ConsoleIds.LINES_SPINNER)
						.addScatter(ConsoleIds.PAYTABLE_BUTTON)
						.addScatter(ConsoleIds.PAYTABLE_NEXT_BUTTON)
					)
            .addControl(
					ConsoleState.BET_AND_PAYTABLE,
					chain.createSymbolGroup()
						.addActive(ConsoleIds.START_BUTTON)
						.addActive(MAX_BET_BUTTON)
						.addActive(ConsoleIds.AUTO_PLAY_BUTTON)
						.addActive(ConsoleIds.AUTO_PLAY_SPINNER)
						.addScatter(ConsoleIds.BET_PER_LINE_SPINNER)
						.addScatter(ConsoleIds.LINES_SPINNER)
						.addScatter(ConsoleIds.PAYTABLE_BUTTON)
						.addScatter(ConsoleIds.PAYTABLE_NEXT_BUTTON)
					)
			.addControl(
					ConsoleState.AUTO_PLAY_ONLY_START_DISABLED,
					chain.createSymbolGroup()
						.addActive(ConsoleIds.LINES_SPINNER)
						.addActive(ConsoleIds.BET_PER_LINE_SPINNER)
						.addActive(ConsoleIds.PAYTABLE_BUTTON)
						.addScatter(MAX_BET_BUTTON)
						.addScatter(ConsoleIds.AUTO_PLAY_BUTTON)
						.addScatter(ConsoleIds.AUTO_PLAY_SPINNER)
						.addWild(ConsoleIds.START_BUTTON)
					)
			.addControl(
					ConsoleState.AUTO_PLAY_ONLY_START_BLOCKED,
					chain.createSymbolGroup()
						.addActive(ConsoleIds.LINES_SPINNER)
						.addActive(ConsoleIds.BET_PER_LINE_SPINNER)
						.addActive(ConsoleIds.PAYTABLE_BUTTON)
						.addWild(ConsoleIds.START_BUTTON)
						.addScatter(MAX_BET_BUTTON)
						.addScatter(ConsoleIds.AUTO_PLAY_BUTTON)
						.addScatter(ConsoleIds.AUTO_PLAY_SPINNER)
					)
			.addControl(
					ConsoleState.START_DISABLED_ALL_HIDDEN,
					chain.createSymbolGroup()
						.addActive(ConsoleIds.LINES_SPINNER)
						.addActive(ConsoleIds.BET_PER_LINE_SPINNER)
						.addActive(ConsoleIds.PAYTABLE_BUTTON)
						.addActive(MAX_BET_BUTTON)
						.addActive(ConsoleIds.AUTO_PLAY_BUTTON)
						.addActive(ConsoleIds.AUTO_PLAY_SPINNER)
						.addWild(ConsoleIds.START_BUTTON)
					)
			;
	}

	protected int height() {
		// Button, spinner and big-button sizes go through this accessor, so overriding it resizes
		// them. Sprite tiles and scale still use the height field set by the constructor.
		return height;
	}

	protected int defaultWidth() {
		// Delegates to buttonWidth, so it always follows any override of that method.
		return buttonWidth();
	}

	/**
	 * Equals the 75 * scale offset of the value fields in decorateCreateInfoPanel, although that method
	 * computes the offset inline rather than calling this one.
	 */
	protected int smallOffset() {
		// Gives 75 at scale 1 and 71 at height 150.
		return (int) (75  * scale);
	}

	protected int contentOffset() {
		// Two button columns plus one gap: 350 at scale 1. The centre strip starts at
		// contentOffset + padding (360), and the lines column at width - contentOffset (830). The
		// start column sits a further buttonWidth + padding right (1010), leaving a 10 gap that
		// mirrors the left side.
		return buttonWidth() * 2 + padding;
	}

	protected int bigButtonHeight() {
		// Equals height(), so big buttons are as tall as the normal ones and differ only in width.
		return height();
	}

	/**
	 * Shared text style: centred, two scaled Verdana sizes (180 and 140 at scale 1), primary text
	 * color, no fit and a transparent zero border. Callers append more fonts after these two, as
	 * the 260 * scale start text and the unscaled 250 and 225 super game fonts do, or override the
	 * color and padding.
	 */
	protected DynamicTextDescriptor textStyle() {
		return DynamicTextDescriptor.create()
			.setHorizontalAlign(HorizontalAlign.CENTER)
			.setVerticalAlign(VerticalAlign.CENTER)
			.addFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize((int) (180 * scale)))
			.addFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize((int) (140 * scale)))
			.setTextColor(ColorBuilder.create().setPrimary())
			.setPadding(10, 10, 0, 0)
			.setFit(false)
			.setBorder(0, ColorBuilder.create().setTransparent())
			;
	}
}
