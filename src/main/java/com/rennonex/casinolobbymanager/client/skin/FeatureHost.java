/*
 * Builds the descriptor trees for a casino table's screen: the top bar of text and icon buttons, a
 * toolbar strip, a replay player, a pay-in dialog, and the reality-check and limit dialogs. Each
 * get method builds its tree from the shared builders createIconButton, createTextPanel and
 * createPayInButton. It tags the elements other code must find with the int ids declared at the
 * top. For several parts it then passes the result through the ordered chain of TableTransform
 * objects in transforms, where each step gets the previous step's result and this host. The
 * getters read the chain at the moment they are called, so transforms must be registered with add
 * first. loadResources then builds each part and loads it into a ResourceContext.
 */
package com.rennonex.casinolobbymanager.client.skin;

import com.rennonex.d.a.text.ButtonState;
import com.rennonex.d.a.text.FontFace;
import com.rennonex.d.a.text.HorizontalAlign;
import com.rennonex.d.a.text.VerticalAlign;
import com.rennonex.ui.descriptor.BaseDescriptor;
import com.rennonex.ui.descriptor.ButtonDescriptor;
import com.rennonex.ui.descriptor.ColorBuilder;
import com.rennonex.ui.descriptor.ColorFillDescriptor;
import com.rennonex.ui.descriptor.ButtonContainerDescriptor;
import com.rennonex.ui.descriptor.FontBuilder;
import com.rennonex.ui.descriptor.FrameSetBuilder;
import com.rennonex.ui.descriptor.ImageDescriptor;
import com.rennonex.ui.descriptor.ImageDescriptor2;
import com.rennonex.ui.descriptor.SliderDescriptor;
import com.rennonex.ui.descriptor.AlphaValue;
import com.rennonex.ui.descriptor.BorderDescriptor;
import com.rennonex.ui.descriptor.ContainerDescriptor;
import com.rennonex.ui.descriptor.ReflowContainerDescriptor;
import com.rennonex.ui.descriptor.TextAreaDescriptor;
import com.rennonex.ui.descriptor.TransformBuilder;
import com.rennonex.ui.widget.ResourceContext;
import com.rennonex.util.Utils;

import java.util.Vector;

/**
 * Apart from the transforms vector the class keeps no fields, so what a getter returns depends
 * only on the code below, on isPayInEnabled and on the chain as it stands at the call.
 */
public class FeatureHost extends BaseDescriptor {

	// Element ids (Utils.nextId, so none equals a game's own action ids). Ids the applets look up
	// by findById/getZOrder come first; the names this layout sets on the same elements follow as
	// aliases, so lookup and layout agree.
	public static final int ID_FULLSCREEN = Utils.nextId();
	/**
	 * Each id here is its own nextId() result, so two declarations are equal only where one is
	 * assigned from another. The _ALT ids become WINDOWED, MUSIC_OFF, NORMAL_ASPECT and
	 * ACCOUNT_BUY in the alias block below.
	 */
	public static final int ID_FULLSCREEN_ALT = Utils.nextId();
	public static final int ID_MUSIC = Utils.nextId();
	public static final int ID_MUSIC_ALT = Utils.nextId();
	public static final int ID_ZOOM = Utils.nextId();
	public static final int ID_ZOOM_ALT = Utils.nextId();
	public static final int ID_HELP = Utils.nextId();
	public static final int ID_LEAVE = Utils.nextId();
	public static final int ID_CASHIER = Utils.nextId();
	public static final int ID_NEW_PAYIN = Utils.nextId();
	public static final int ID_SETTINGS = Utils.nextId();
	public static final int ID_PLAY = Utils.nextId();
	public static final int ID_PLAY_ALT = Utils.nextId();
	public static final int ID_REPLAY = Utils.nextId();
	public static final int ID_DRAG_HANDLE = Utils.nextId();
	public static final int ID_PAYINDIALOG = Utils.nextId();
	public static final int ID_PAYIN_CLOSE = Utils.nextId();
	public static final int ID_PAYIN_CANCEL = Utils.nextId();
	public static final int ID_PAYIN_CASHIER = Utils.nextId();
	public static final int ID_PAYIN_CASHIER_ALT = Utils.nextId();
	public static final int ID_PAYIN_CONFIRM = Utils.nextId();
	public static final int ID_REPLAYDIALOG = Utils.nextId();
	public static final int ID_REPLAY_PREVIOUS = Utils.nextId();
	public static final int ID_REPLAY_NEXT = Utils.nextId();
	public static final int ID_REPLAY_FAST_FORWARD = Utils.nextId();
	public static final int ID_REPLAY_CLOSE = Utils.nextId();
	public static final int ID_REPLAY_SLIDER = Utils.nextId();
	public static final int ID_REPLAY_ROUND_NUMBER = Utils.nextId();
	public static final int ID_REPLAY_ROUND_AMOUNT = Utils.nextId();
	public static final int ID_REALITYCHECKDIALOG = Utils.nextId();
	public static final int ID_REALITYCHECK_TIME = Utils.nextId();
	public static final int ID_REALITYCHECK_ROUNDS = Utils.nextId();
	public static final int ID_REALITYCHECK_AMOUNTS = Utils.nextId();
	public static final int ID_REALITYCHECK_TOGGLE = Utils.nextId();
	public static final int ID_REALITYCHECK_TOGGLE_TEXT = Utils.nextId();
	public static final int ID_MESSAGE_OK = Utils.nextId();
	public static final int ID_MESSAGE_LEAVE = Utils.nextId();
	public static final int ID_MESSAGE_TEXT = Utils.nextId();
	public static final int ID_INFO_TEXT = Utils.nextId();
	public static final int ID_GAMEMENUDIALOG = Utils.nextId();
	public static final int ID_ERRORDIALOG = Utils.nextId();
	/**
	 * SOUND_ON through DIVIDER_MEDIUM tag the sound buttons and the three empty top-bar text
	 * areas; they are fresh values, not aliases of an applet id above.
	 */
	public static final int SOUND_ON = Utils.nextId();
	public static final int SOUND_OFF = Utils.nextId();
	public static final int DIVIDER_LINE = Utils.nextId();
	public static final int DIVIDER_SHORT = Utils.nextId();
	public static final int DIVIDER_MEDIUM = Utils.nextId();
	public static final int TOOLBAR_BORDER = Utils.nextId();
	/**
	 * TOOLBAR_TEXT is not a fresh id: it equals ID_INFO_TEXT, so the centred text in getToolbar is
	 * the element found under the info-text id.
	 */
	public static final int TOOLBAR_TEXT = ID_INFO_TEXT;
	public static final int MAIN_LAYER = Utils.nextId();
	public static final int PAYIN_TITLE = Utils.nextId();
	public static final int PAYIN_CONTENT = Utils.nextId();
	public static final int PAYIN_DESCRIPTION = Utils.nextId();
	public static final int PAYIN_SLIDER = Utils.nextId();
	public static final int PAYIN_SHADE = Utils.nextId();
	public static final int PAYIN_FRAME = Utils.nextId();
				/**
				 * LIMIT_PANEL_ALT tags getLimitReachedPanel, which keeps it apart from the three
				 * panels that all carry LIMIT_PANEL.
				 */
				public static final int LIMIT_PANEL_ALT = Utils.nextId();
	public static final int REALITY_ICONS = Utils.nextId();
	public static final int CASHIER_DIALOG = Utils.nextId();
	public static final int DEFAULT_FEATURE = Utils.nextId();
	public static final int REQUESTED_FEATURE = Utils.nextId();
	public static final int ROOT_ID = Utils.nextId();
	public static final int PRIMARY_GROUP = Utils.nextId();
	public static final int SECONDARY_GROUP = Utils.nextId();
	public static final int LOBBY_BUTTON = Utils.nextId();
	public static final int ITEM_KEY = Utils.nextId();
	public static final int BACK_BUTTON = Utils.nextId();
	public static final int EXIT_BUTTON = Utils.nextId();
	public static final int FORWARD_BUTTON = Utils.nextId();
	public static final int INFO_TEXT = Utils.nextId();
	public static final int PLAY_BUTTON = Utils.nextId();
	public static final int SLIDER = Utils.nextId();
	public static final int STATUS_TEXT = Utils.nextId();
	public static final int TITLE_LABEL = Utils.nextId();
	public static final int ACCOUNT_BALANCE = Utils.nextId();
	public static final int CANCEL_DIALOG = Utils.nextId();
	public static final int CLOSE_DIALOG = Utils.nextId();
	public static final int MENU = Utils.nextId();
	public static final int OUT_OF_TWISTS_DIALOG = Utils.nextId();
	public static final int OUT_OF_TWISTS_SHADE = Utils.nextId();
	public static final int BACKWARD_BUTTON_ID = Utils.nextId();
	public static final int CLOSE_BUTTON_ID = Utils.nextId();
	public static final int FORWARD_BUTTON_ID = Utils.nextId();
	/** The mobile menu's buttons (TwistMenuSkin): help and leave table as the top bar's. */
	public static final int HELP_BUTTON_ID = ID_HELP;
	/**
	 * LEAVE_TABLE below is also ID_LEAVE, so the mobile menu's leave button and the button from
	 * getLeaveTableButton end up with one and the same value.
	 */
	public static final int LEAVE_BUTTON_ID = ID_LEAVE;
	public static final int LOBBY_LAYER_ID = Utils.nextId();
	/** The menu and its close button (extra button and overlay) open and close the menu panel. */
	public static final int MENU_BUTTON_ID = ID_SETTINGS;
	public static final int MUSIC_OFF_BUTTON_ID = Utils.nextId();
	public static final int MUSIC_ON_BUTTON_ID = Utils.nextId();
	public static final int PAYIN_CLOSE_BUTTON_2_ID = Utils.nextId();
	public static final int PAYIN_CLOSE_BUTTON_ID = Utils.nextId();
	public static final int PAYIN_DIALOG_ID = Utils.nextId();
	public static final int PLAY_BUTTON_ID = Utils.nextId();
	public static final int REPLAY_PANEL_ID = Utils.nextId();
	public static final int REPLAY_TEXT_LEFT_ID = Utils.nextId();
	public static final int REPLAY_TEXT_RIGHT_ID = Utils.nextId();
	public static final int SOUND_OFF_BUTTON_ID = Utils.nextId();
	public static final int SOUND_ON_BUTTON_ID = Utils.nextId();
	/**
	 * Layout names for the applet ids. Each one is an exact alias, so setZOrder(FULLSCREEN) in a
	 * getter gives the element the value that is looked up as ID_FULLSCREEN.
	 */
	public static final int FULLSCREEN = ID_FULLSCREEN;
	public static final int WINDOWED = ID_FULLSCREEN_ALT;
	public static final int MUSIC_ON = ID_MUSIC;
	public static final int MUSIC_OFF = ID_MUSIC_ALT;
	public static final int WIDE_ASPECT = ID_ZOOM;
	public static final int NORMAL_ASPECT = ID_ZOOM_ALT;
	public static final int HELP = ID_HELP;
	public static final int LEAVE_TABLE = ID_LEAVE;
	public static final int ACCOUNT = ID_CASHIER;
	public static final int OPEN_PAYIN = ID_NEW_PAYIN;
	/**
	 * The icon button from getPlayerButton carries ID_REPLAY through this alias; PLAY_BUTTON_ID
	 * above is a separate value.
	 */
	public static final int PLAYER = ID_REPLAY;
	public static final int PAYIN_PANEL = ID_PAYINDIALOG;
	public static final int CLOSE_PAYIN = ID_PAYIN_CLOSE;
	public static final int LEAVE_PAYIN = ID_PAYIN_CANCEL;
	public static final int ACCOUNT_PAYIN = ID_PAYIN_CASHIER;
	public static final int ACCOUNT_BUY = ID_PAYIN_CASHIER_ALT;
	public static final int BUY_TICKETS = ID_PAYIN_CONFIRM;
	public static final int PLAYER_PANEL = ID_REPLAYDIALOG;
	public static final int REWIND = ID_REPLAY_PREVIOUS;
	public static final int FORWARD = ID_REPLAY_NEXT;
	/**
	 * PLAY is the fast-forward id, and REWIND and FORWARD are previous and next, matching the
	 * three buttons placed on one row in getPlayerPanel.
	 */
	public static final int PLAY = ID_REPLAY_FAST_FORWARD;
	public static final int PLAYER_EXIT = ID_REPLAY_CLOSE;
	public static final int REPLAY_SLIDER = ID_REPLAY_SLIDER;
	public static final int PLAYER_TIME = ID_REPLAY_ROUND_NUMBER;
	public static final int PLAYER_LIMIT = ID_REPLAY_ROUND_AMOUNT;
	/**
	 * LIMIT_PANEL, the reality-check dialog id, is set by getLimitPanel, getRealityCheckPanel and
	 * getRealityCheckContinuePanel alike.
	 */
	public static final int LIMIT_PANEL = ID_REALITYCHECKDIALOG;
	public static final int LIMIT_FRAME = ID_REALITYCHECK_TIME;
	/**
	 * LIMIT_OVERLAY and LIMIT_CONTENT are the same value, ID_REALITYCHECK_AMOUNTS. The second text
	 * area of getLimitPanel and the single text area of getRealityCheckContinuePanel therefore
	 * answer to one id.
	 */
	public static final int LIMIT_OVERLAY = ID_REALITYCHECK_AMOUNTS;
	public static final int LIMIT_CONTENT = ID_REALITYCHECK_AMOUNTS;
	public static final int REALITY_CONTINUE = ID_MESSAGE_OK;
	public static final int REALITY_STOP = ID_MESSAGE_LEAVE;
	/**
	 * REALITY_MESSAGE and LIMIT_MESSAGE are both ID_MESSAGE_TEXT, so the message line of
	 * getLimitPanel and the text of getLimitReachedPanel share that id.
	 */
	public static final int REALITY_MESSAGE = ID_MESSAGE_TEXT;
	public static final int LIMIT_MESSAGE = ID_MESSAGE_TEXT;

	// One frame per button state, each cut from the pay-in button sprite sheet
	private final ButtonContainerDescriptor createPayInButton(final String text) {
		// Builds four frames from one sprite sheet cut as a 1 by 4 grid, using tiles (0, 0) to (0,
		// 3) in frame order. Each frame adds the tile, then a light or tinted copy of the label,
		// then a dark copy with different padding, which gives the text a two-tone edge. The
		// normal frame fades the copies to 50% and 80% opacity. The pressed frame raises the first
		// padding value of both copies by 2 (3 to 5, 1 to 3) and tints the first copy green. The
		// last frame tints it yellow.
		return ButtonContainerDescriptor.create()
				.setFrameSource(
						FrameSetBuilder.create().setFrame(0, ButtonState.NORMAL)
								.setFrame(1, ButtonState.HOVER).setFrame(2, ButtonState.PRESSED)
								.setFrame(3, ButtonState.DISABLED))
				.addChild3(
						ContainerDescriptor
								.create()
								.setSize(-1, -1)
								.addChild(
										ImageDescriptor2
												.create()
												.setImage(
														ImageDescriptor
																.create()
																.setImageName("/com/rennonex/casinolobbymanager/client/res/casino/b_payinboxbutton.png")
																.setGrid(1, 4)).setTile(0, 0))
								.addChild(
										TextAreaDescriptor
												.create()
												.setText(text)
												.setPadding(3, 8, 3, 5)
												.setHorizontalAlign(
														HorizontalAlign.CENTER)
												.setVerticalAlign(VerticalAlign.CENTER)
												.setFont(
														FontBuilder
																.create()
																.setFont(FontFace.VERDANA)
																.setBold()
																.setSize(150))
												.setTextColor(ColorBuilder.create().light())
												.setOpacity(AlphaValue.create().setAlphaPercent(50)))
								.addChild(
										TextAreaDescriptor
												.create()
												.setText(text)
												.setPadding(1, 8, 0, 5)
												.setHorizontalAlign(
														HorizontalAlign.CENTER)
												.setVerticalAlign(VerticalAlign.CENTER)
												.setFont(
														FontBuilder
																.create()
																.setFont(FontFace.VERDANA)
																.setBold()
																.setSize(150))
												.setTextColor(ColorBuilder.create().dark())
												.setOpacity(AlphaValue.create().setAlphaPercent(80))))
				.addChild3(
						ContainerDescriptor
								.create()
								.setSize(-1, -1)
								.addChild(
										ImageDescriptor2
												.create()
												.setImage(
														ImageDescriptor
																.create()
																.setImageName("/com/rennonex/casinolobbymanager/client/res/casino/b_payinboxbutton.png")
																.setGrid(1, 4)).setTile(0, 1))
								.addChild(
										TextAreaDescriptor
												.create()
												.setText(text)
												.setPadding(3, 8, 3, 5)
												.setHorizontalAlign(
														HorizontalAlign.CENTER)
												.setVerticalAlign(VerticalAlign.CENTER)
												.setFont(
														FontBuilder
																.create()
																.setFont(FontFace.VERDANA)
																.setBold()
																.setSize(150))
												.setTextColor(ColorBuilder.create().light()))
								.addChild(
										TextAreaDescriptor
												.create()
												.setText(text)
												.setPadding(1, 8, 0, 5)
												.setHorizontalAlign(
														HorizontalAlign.CENTER)
												.setVerticalAlign(VerticalAlign.CENTER)
												.setFont(
														FontBuilder
																.create()
																.setFont(FontFace.VERDANA)
																.setBold()
																.setSize(150))
												.setTextColor(ColorBuilder.create().dark())))
				.addChild3(
						ContainerDescriptor
								.create()
								.setSize(-1, -1)
								.addChild(
										ImageDescriptor2
												.create()
												.setImage(
														ImageDescriptor
																.create()
																.setImageName("/com/rennonex/casinolobbymanager/client/res/casino/b_payinboxbutton.png")
																.setGrid(1, 4)).setTile(0, 2))
								.addChild(
										TextAreaDescriptor
												.create()
												.setText(text)
												.setPadding(5, 8, 5, 5)
												.setHorizontalAlign(
														HorizontalAlign.CENTER)
												.setVerticalAlign(VerticalAlign.CENTER)
												.setFont(
														FontBuilder
																.create()
																.setFont(FontFace.VERDANA)
																.setBold()
																.setSize(150))
												.setTextColor(ColorBuilder.create().setRgb(150, 255, 150)))
								.addChild(
										TextAreaDescriptor
												.create()
												.setText(text)
												.setPadding(3, 8, 2, 5)
												.setHorizontalAlign(
														HorizontalAlign.CENTER)
												.setVerticalAlign(VerticalAlign.CENTER)
												.setFont(
														FontBuilder
																.create()
																.setFont(FontFace.VERDANA)
																.setBold()
																.setSize(150))
												.setTextColor(ColorBuilder.create().dark())))
				.addChild3(
						ContainerDescriptor
								.create()
								.setSize(-1, -1)
								.addChild(
										ImageDescriptor2
												.create()
												.setImage(
														ImageDescriptor
																.create()
																.setImageName("/com/rennonex/casinolobbymanager/client/res/casino/b_payinboxbutton.png")
																.setGrid(1, 4)).setTile(0, 3))
								.addChild(
										TextAreaDescriptor
												.create()
												.setText(text)
												.setPadding(3, 8, 3, 5)
												.setHorizontalAlign(
														HorizontalAlign.CENTER)
												.setVerticalAlign(VerticalAlign.CENTER)
												.setFont(
														FontBuilder
																.create()
																.setFont(FontFace.VERDANA)
																.setBold()
																.setSize(150))
												.setTextColor(ColorBuilder.create().setRgb(255, 255, 120)))
								.addChild(
										TextAreaDescriptor
												.create()
												.setText(text)
												.setPadding(1, 8, 0, 5)
												.setHorizontalAlign(
														HorizontalAlign.CENTER)
												.setVerticalAlign(VerticalAlign.CENTER)
												.setFont(
														FontBuilder
																.create()
																.setFont(FontFace.VERDANA)
																.setBold()
																.setSize(150))
												.setTextColor(ColorBuilder.create().dark())));
	}

	// The transform chain, kept in priority order (see TableTransform).
	private final Vector transforms = new Vector();

	/**
	 * Adds a transform to the chain. It runs after every transform with a lower or equal
	 * priority that was added before it.
	 */
	public void add(TableTransform transform) {
		// Searches for the insertion point from the end, stepping left past every entry with a
		// strictly higher priority, so equal priorities keep the order in which they were added.
		// Example: for priorities 1, 3, 3, 5 and a new 3, i starts at 4, the 5 moves it to 3, and
		// the 3 at index 2 stops it, so the new transform lands between the last 3 and the 5. On
		// an empty chain i is 0 and the loop does not run.
		int i = transforms.size();
		while (i > 0 && ((TableTransform) transforms.elementAt(i - 1)).getPriority() > transform.getPriority()) {
			i--;
		}
		// insertElementAt shifts the later entries right. When the new priority is the highest so
		// far, i still equals the size and the transform is appended.
		transforms.insertElementAt(transform, i);
	}

	/**
	 * Empty, left-aligned text slot at (830, 3) in the top bar, 70 by 30, tagged DIVIDER_LINE. Its
	 * text starts empty, and the id is how it can be found; getMainPanel adds it after all the
	 * buttons.
	 */
	public TextAreaDescriptor getDividerLine() {
		return TextAreaDescriptor
				.create()
				.setZOrder(FeatureHost.DIVIDER_LINE)
				.setText("")
				.setPosition(830, 3)
				.setSize(70, 30)
				.setFont(
						FontBuilder
								.create()
								.setFont(FontFace.VERDANA)
								.setBold()
								.setSize(120))
				.setTextColor(ColorBuilder.create().light()).setHorizontalAlign(HorizontalAlign.LEFT)
				.setVerticalAlign(VerticalAlign.TOP).setPadding(0, 0, 0, 0);
	}

	/**
	 * Same style as getDividerLine but 200 by 25 at (250, 1), just right of the account and pay-in
	 * buttons, which end at x 240.
	 */
	public TextAreaDescriptor getDividerShort() {
		return TextAreaDescriptor
				.create()
				.setZOrder(FeatureHost.DIVIDER_SHORT)
				.setText("")
				.setPosition(250, 1)
				.setSize(200, 25)
				.setFont(
						FontBuilder
								.create()
								.setFont(FontFace.VERDANA)
								.setBold()
								.setSize(120))
				.setTextColor(ColorBuilder.create().light()).setHorizontalAlign(HorizontalAlign.LEFT)
				.setVerticalAlign(VerticalAlign.TOP).setPadding(0, 0, 0, 0);
	}

	/**
	 * Differs from getDividerShort only in its position (540, 1) and its centred alignment.
	 */
	public TextAreaDescriptor getDividerMedium() {
		return TextAreaDescriptor
				.create()
				.setZOrder(FeatureHost.DIVIDER_MEDIUM)
				.setText("")
				.setPosition(540, 1)
				.setSize(200, 25)
				.setFont(
						FontBuilder
								.create()
								.setFont(FontFace.VERDANA)
								.setBold()
								.setSize(120))
				.setTextColor(ColorBuilder.create().light()).setHorizontalAlign(HorizontalAlign.CENTER)
				.setVerticalAlign(VerticalAlign.TOP).setPadding(0, 0, 0, 0);
	}

	/**
	 * Left-aligned label at (530, 835) with no id. It is loaded in loadResources but is not a
	 * child of getMainPanel, and it is the only text in this class set in Arial.
	 */
	public TextAreaDescriptor getBottomLabel() {
		return TextAreaDescriptor
				.create()
				.setText("")
				.setPosition(530, 835)
				.setSize(400, 25)
				.setFont(
						FontBuilder
								.create()
								.setFont(FontFace.ARIAL)
								.setBold()
								.setSize(120))
				.setTextColor(ColorBuilder.create().light()).setHorizontalAlign(HorizontalAlign.LEFT)
				.setVerticalAlign(VerticalAlign.TOP).setPadding(0, 0, 0, 0);
	}

	/**
	 * Builds four frames from one icon file, in the frame set's NORMAL, HOVER, PRESSED and
	 * DISABLED order. Normal draws the icon through a uniform scale of 90 with alpha 220, and
	 * hover draws it untouched. Pressed places it at (0, 1) under one matrix, and disabled uses
	 * another matrix. Callers chain the tooltip text, position and id onto the returned
	 * descriptor.
	 */
	public final ButtonContainerDescriptor createIconButton(String iconPath) {
		return ButtonContainerDescriptor
				.create()
				.setFrameSource(
						FrameSetBuilder.create().setFrame(0, ButtonState.NORMAL)
								.setFrame(1, ButtonState.HOVER).setFrame(2, ButtonState.PRESSED)
								.setFrame(3, ButtonState.DISABLED))
				.addChild3(
						ContainerDescriptor
								.create()
								.setSize(-1, -1)
								.applyTransform(TransformBuilder.create().setUniformScale(90))
								.addChild(ImageDescriptor2.create().setFile(iconPath)
										.setAlpha(AlphaValue.create().setAlpha(220))))
				.addChild3(ImageDescriptor2.create().setFile(iconPath))
				.addChild3(
						ContainerDescriptor
								.create()
								.setPosition(0, 1)
								.setSize(-1, -1)
								.applyTransform(
										TransformBuilder.create()
												.setMatrix(90, 0, 110, 0, 90, 0))
								.addChild(ImageDescriptor2.create().setFile(iconPath)))
				.addChild3(
						ContainerDescriptor
								.create()
								.setSize(-1, -1)
								.applyTransform(
										TransformBuilder.create()
												.setMatrix(110, 0, 110, 0, 60, 0))
								.addChild(ImageDescriptor2.create().setFile(iconPath)));
	}

	// Text button: background, centred label and a one-pixel border on either side
	public final ButtonContainerDescriptor createTextPanel(final String text,
			final int width, final int height) {
		// Each frame holds a tinted fill at alpha 60, the label sized to the whole button, and two
		// 1-pixel neutral strips at x 0 and x width − 1, so a 121-wide button has its right strip
		// at x 120. The frames differ in fill colour (neutral, dark, accent, neutral) and label
		// colour (neutral only in the first). In the third frame the label is also moved to (0,
		// 1).
		return ButtonContainerDescriptor
				.create()
				.setSize(width, height)
				.setFrameSource(
						FrameSetBuilder.create().setFrame(0, ButtonState.NORMAL)
								.setFrame(1, ButtonState.HOVER).setFrame(2, ButtonState.PRESSED)
								.setFrame(3, ButtonState.DISABLED))
				.addChild3(
						ContainerDescriptor
								.create()
								.addChild(
										ColorFillDescriptor.create()
												.setColor(ColorBuilder.create().neutral())
												.setAlpha(AlphaValue.create().setAlpha(60)))
								.addChild(TextAreaDescriptor
										.create()
										.setSize(width, height)
										.setHorizontalAlign(HorizontalAlign.CENTER)
										.setVerticalAlign(VerticalAlign.CENTER)
										.setText(text)
										.setFont(FontBuilder.create().setFont(FontFace.VERDANA)
												.setBold().setSize(120))
										.setTextColor(ColorBuilder.create().neutral()).setPadding(0, 0, 0, 0))
								.addChild(ColorFillDescriptor.create().setPosition(0, 0).setExplicitSize(1, height)
										.setColor(ColorBuilder.create().neutral()))
								.addChild(ColorFillDescriptor.create().setPosition(width - 1, 0)
										.setExplicitSize(1, height).setColor(ColorBuilder.create().neutral())))
				.addChild3(
						ContainerDescriptor
								.create()
								.addChild(
										ColorFillDescriptor.create()
												.setColor(ColorBuilder.create().dark())
												.setAlpha(AlphaValue.create().setAlpha(60)))
								.addChild(TextAreaDescriptor
										.create()
										.setSize(width, height)
										.setHorizontalAlign(HorizontalAlign.CENTER)
										.setVerticalAlign(VerticalAlign.CENTER)
										.setText(text)
										.setFont(FontBuilder.create().setFont(FontFace.VERDANA)
												.setBold().setSize(120))
										.setTextColor(ColorBuilder.create().light()).setPadding(0, 0, 0, 0))
								.addChild(ColorFillDescriptor.create().setPosition(0, 0).setExplicitSize(1, height)
										.setColor(ColorBuilder.create().neutral()))
								.addChild(ColorFillDescriptor.create().setPosition(width - 1, 0)
										.setExplicitSize(1, height).setColor(ColorBuilder.create().neutral())))
				.addChild3(
						ContainerDescriptor
								.create()
								.addChild(
										ColorFillDescriptor.create()
												.setColor(ColorBuilder.create().accent())
												.setAlpha(AlphaValue.create().setAlpha(60)))
								.addChild(TextAreaDescriptor
										.create().setPosition(0, 1)
										.setSize(width, height)
										.setHorizontalAlign(HorizontalAlign.CENTER)
										.setVerticalAlign(VerticalAlign.CENTER)
										.setText(text)
										.setFont(FontBuilder.create().setFont(FontFace.VERDANA)
												.setBold().setSize(120))
										.setTextColor(ColorBuilder.create().light()).setPadding(0, 0, 0, 0))
								.addChild(ColorFillDescriptor.create().setPosition(0, 0).setExplicitSize(1, height)
										.setColor(ColorBuilder.create().neutral()))
								.addChild(ColorFillDescriptor.create().setPosition(width - 1, 0)
										.setExplicitSize(1, height).setColor(ColorBuilder.create().neutral())))
				.addChild3(
						ContainerDescriptor
								.create()
								.addChild(
										ColorFillDescriptor.create()
												.setColor(ColorBuilder.create().neutral())
												.setAlpha(AlphaValue.create().setAlpha(60)))
								.addChild(TextAreaDescriptor
										.create()
										.setSize(width, height)
										.setHorizontalAlign(HorizontalAlign.CENTER)
										.setVerticalAlign(VerticalAlign.CENTER)
										.setText(text)
										.setFont(FontBuilder.create().setFont(FontFace.VERDANA)
												.setBold().setSize(120))
										.setTextColor(ColorBuilder.create().light()).setPadding(0, 0, 0, 0))
								.addChild(ColorFillDescriptor.create().setPosition(0, 0).setExplicitSize(1, height)
										.setColor(ColorBuilder.create().neutral()))
								.addChild(ColorFillDescriptor.create().setPosition(width - 1, 0)
										.setExplicitSize(1, height).setColor(ColorBuilder.create().neutral())));
	}

	/**
	 * Builds each part and loads it into the context: the main panel, the bottom label, the gated
	 * player parts, the pay-in dialog, the toolbar, the limit, continue and limit-reached panels,
	 * and then the three optional parts. The main panel already contains the player button when
	 * pay-in is on, so in that case that button is loaded a second time just below.
	 */
	public void loadResources(ResourceContext context) {
		// getMainPanel runs the top-button slot transforms and the menu-panel chain while
		// building, so every transform added before this call shapes what gets loaded.
		getMainPanel().load(context);
		getBottomLabel().load(context);

		// Same gate as in getMainPanel. With the default false, neither the player button nor the
		// replay panel is loaded, and no transformReplayPanel step runs here.
		if(isPayInEnabled()) {
			getPlayerButton().load(context);
			getPlayerPanel().load(context);
		}
		// The pay-in dialog is loaded whatever isPayInEnabled returns; only the player parts are
		// gated.
		getPayinPanel().load(context);
		getToolbar().load(context);
		getLimitPanel().load(context);
		getRealityCheckContinuePanel().load(context);
		getLimitReachedPanel().load(context);

		// Each getter rebuilds its value, once for the null test and again for the load.
		// getExtraOverlay also calls getExtraButton, so the menu-button chain runs up to four
		// times in this block: twice here and twice through the overlay.
		if(getExtraButton() != null) {
			getExtraButton().load(context);
		}
		if(getExtraOverlay() != null) {
			getExtraOverlay().load(context);
		}
		if(getExtraPanel() != null) {
			getExtraPanel().load(context);
		}
	}

	/**
	 * A 900 by 50 strip at (184, 425) with an inset border whose top-left is dark at 70% alpha and
	 * whose bottom-right is light at 90%. It holds a large centred accent text that starts empty
	 * and takes no part in the transform chain.
	 */
	public ContainerDescriptor getToolbar() {
		return ContainerDescriptor
				.create()
				.setPosition(184, 425)
				.setSize(900, 50)
				.addChild(BorderDescriptor
						.create()
						.setZOrder(FeatureHost.TOOLBAR_BORDER)
						.setInset(1)
						.setTopLeftColor(ColorBuilder.create().dark())
						.setBottomRightColor(ColorBuilder.create().light())
						.setTopAlpha(AlphaValue.create().setAlphaPercent(70))
						.setBottomAlpha(AlphaValue.create().setAlphaPercent(90)))
				.addChild(TextAreaDescriptor.create().setZOrder(FeatureHost.TOOLBAR_TEXT)
						.setVerticalAlign(VerticalAlign.CENTER).setHorizontalAlign(HorizontalAlign.CENTER)
						.setFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(200))
						.setTextColor(ColorBuilder.create().accent()).setText(""));
	}

	/**
	 * Fullscreen and windowed share (1005, 3) and differ only in icon, tooltip key and id. The
	 * same pairing holds for sound, music and aspect, and getMainPanel adds both buttons of each
	 * pair.
	 */
	public ButtonContainerDescriptor getFullscreenButton() {
		return createIconButton("/com/rennonex/casinolobbymanager/client/res/casino/makefullscreen.png")
				.setText("${tip_fullscreen}").setPosition(1005, 3).setZOrder(FeatureHost.FULLSCREEN);
	}

	public ButtonContainerDescriptor getWindowedButton() {
		return createIconButton("/com/rennonex/casinolobbymanager/client/res/casino/makewindow.png")
				.setText("${tip_windowed}").setPosition(1005, 3).setZOrder(FeatureHost.WINDOWED);
	}

	public ButtonContainerDescriptor getSoundOnButton() {
		return createIconButton("/com/rennonex/casinolobbymanager/client/res/casino/sound_on.png")
				.setText("${tip_soundon}").setPosition(940, 3).setZOrder(FeatureHost.SOUND_ON);
	}

	public ButtonContainerDescriptor getSoundOffButton() {
		return createIconButton("/com/rennonex/casinolobbymanager/client/res/casino/sound_off.png")
				.setText("${tip_soundoff}").setPosition(940, 3).setZOrder(FeatureHost.SOUND_OFF);
	}

	/**
	 * Music icons sit at x 910, 30 left of the sound pair at 940; the aspect pair at 970 and
	 * fullscreen at 1005 follow, with steps of 30, 30 and 35.
	 */
	public ButtonContainerDescriptor getMusicOnButton() {
		return createIconButton("/com/rennonex/casinolobbymanager/client/res/casino/music_on.png")
				.setText("${tip_musicon}").setPosition(910, 3).setZOrder(FeatureHost.MUSIC_ON);
	}

	public ButtonContainerDescriptor getMusicOffButton() {
		return createIconButton("/com/rennonex/casinolobbymanager/client/res/casino/music_off.png")
				.setText("${tip_musicoff}").setPosition(910, 3).setZOrder(FeatureHost.MUSIC_OFF);
	}

	public ButtonContainerDescriptor getWideAspectButton() {
		return createIconButton("/com/rennonex/casinolobbymanager/client/res/casino/width.png")
				.setText("${tip_wideaspect}").setPosition(970, 3).setZOrder(FeatureHost.WIDE_ASPECT);
	}

	public ButtonContainerDescriptor getNormalAspectButton() {
		return createIconButton("/com/rennonex/casinolobbymanager/client/res/casino/width_no.png")
				.setText("${tip_normalaspect}").setPosition(970, 3)
				.setZOrder(FeatureHost.NORMAL_ASPECT);
	}

	/**
	 * Starts from LobbyLayer.create2() and tags it MAIN_LAYER. It adds the four text buttons, each
	 * already run through its slot transforms, then the paired icon buttons, the player button
	 * only when pay-in is enabled, and the three divider texts.
	 */
	public ContainerDescriptor getMainPanel() {
		ContainerDescriptor value = LobbyLayer.create2().setZOrder(FeatureHost.MAIN_LAYER)
				.addChild(getFullscreenButton()).addChild(getAccountButton())
				.addChild(getHelpButton()).addChild(getLeaveTableButton())
				.addChild(getMusicOffButton()).addChild(getMusicOnButton())
				.addChild(getNormalAspectButton()).addChild(getOpenPayinButton())
				.addChild(getSoundOffButton()).addChild(getSoundOnButton())
				.addChild(getWideAspectButton()).addChild(getWindowedButton())
				.addChild(isPayInEnabled() ? getPlayerButton() : null)
				.addChild(getDividerLine())
				.addChild(getDividerShort())
				.addChild(getDividerMedium());
		// Each transform, in priority order, gets the previous panel and this host, and its return
		// value replaces value. With an empty chain the built panel is returned as it is.
		for (int i = 0; i < transforms.size(); i++) {
			value = ((TableTransform) transforms.elementAt(i)).transformMenuPanel(value, this);
		}
		return value;
	}

	/**
	 * Default off. It gates the player button in the main panel and both player loads in loadResources.
	 */
	public boolean isPayInEnabled() {
		// Returns a constant, so only a subclass that overrides this with true brings the player
		// button and replay panel into the layout and the loads.
		return false;
	}

	/**
	 * Runs the transform chain over one of the four text buttons of the top bar: 0 the leftmost
	 * (account), 1 the one beside it (open pay-in), 2 and 3 the two on the right (help, leave).
	 */
	private ButtonContainerDescriptor transformTopButton(ButtonContainerDescriptor button, int slot) {
		// The slot is tested inside the loop, so every transform is asked through the same one of
		// its four top-button hooks. Any slot other than 0, 1 or 2 goes to transformRightOuter,
		// and with an empty chain the button comes back as it was built.
		for (int i = 0; i < transforms.size(); i++) {
			TableTransform transform = (TableTransform) transforms.elementAt(i);
			if (slot == 0) {
				button = transform.transformLeftOuter(button, this);
			} else if (slot == 1) {
				button = transform.transformLeftInner(button, this);
			} else if (slot == 2) {
				button = transform.transformRightInner(button, this);
			} else {
				button = transform.transformRightOuter(button, this);
			}
		}
		return button;
	}

	/**
	 * Account sits at x 0 and is 121 wide. Its right border strip therefore lands on x 120, the
	 * same column as the left strip of the pay-in button placed at x 120.
	 */
	public ButtonContainerDescriptor getAccountButton() {
		return transformTopButton(createTextPanel("${alttext_lobby_account}", 121, 30).setPosition(0, 0)
				.setZOrder(FeatureHost.ACCOUNT), 0);
	}

	/**
	 * Help at x 1040, 121 wide, has its right strip at x 1160, where the leave button starts. The
	 * two borders again share one column, and leave, 120 wide, then reaches x 1279.
	 */
	public ButtonContainerDescriptor getHelpButton() {
		return transformTopButton(createTextPanel("${alttext_lobby_help}", 121, 30)
				.setPosition(1040, 0).setZOrder(FeatureHost.HELP), 2);
	}

	public ButtonContainerDescriptor getLeaveTableButton() {
		return transformTopButton(createTextPanel("${alttext_leavecasinotable}", 120, 30).setPosition(
				1160, 0).setZOrder(FeatureHost.LEAVE_TABLE), 3);
	}

	/**
	 * Passed as slot 1, the inner left hook, even though getMainPanel adds it after help and
	 * leave; the slot number, not the addChild order, picks the hook.
	 */
	public ButtonContainerDescriptor getOpenPayinButton() {
		return transformTopButton(createTextPanel("${alttext_openpayindialog}", 120, 30).setPosition(120,
				0).setZOrder(FeatureHost.OPEN_PAYIN), 1);
	}

	/**
	 * Unlike the text buttons, the player button bypasses the transform chain and gets no tooltip
	 * text.
	 */
	public ButtonContainerDescriptor getPlayerButton() {
		return createIconButton(
				"/com/rennonex/casinolobbymanager/client/res/casino/player.png")
				.setPosition(30, 30).setZOrder(FeatureHost.PLAYER);
	}

	/**
	 * Replay player drawn on player_back.png at (625, 10). Rewind, play and forward sit on the row
	 * y 17 at x 24, 72 and 234, exit sits under forward at (234, 65), and a 202-wide slider sits
	 * at (23, 86). The two text areas share one 115 by 37 box at (107, 18), one aligned top and
	 * one bottom, so the round number and the round amount stack inside it.
	 */
	public ContainerDescriptor getPlayerPanel() {
		ContainerDescriptor value = ContainerDescriptor
				.create()
				.setZOrder(FeatureHost.PLAYER_PANEL)
				.setPosition(625, 10)
				.addChild(
						ImageDescriptor2.create().setFile(
								"/com/rennonex/casinolobbymanager/client/res/casino/player_back.png"))
				.addChild(
						ButtonDescriptor
								.create()
								.setImageFile("/com/rennonex/casinolobbymanager/client/res/casino/b_rew.png")
								.setZOrder(FeatureHost.REWIND).setPosition(24, 17))
				.addChild(
						ButtonDescriptor
								.create()
								.setImageFile("/com/rennonex/casinolobbymanager/client/res/casino/b_forward.png")
								.setZOrder(FeatureHost.FORWARD).setPosition(234, 17))
				.addChild(
						ButtonDescriptor
								.create()
								.setImageFile("/com/rennonex/casinolobbymanager/client/res/casino/b_play.png")
								.setZOrder(FeatureHost.PLAY).setPosition(72, 17))
				.addChild(
						ButtonDescriptor
								.create()
								.setImageFile("/com/rennonex/casinolobbymanager/client/res/casino/b_player_exit.png")
								.setZOrder(FeatureHost.PLAYER_EXIT).setPosition(234, 65))
				.addChild(
						SliderDescriptor
								.create()
								.setImage(
										ImageDescriptor
												.create()
												.setImageName("/com/rennonex/casinolobbymanager/client/res/casino/b_replayslider.png"))
								.setZOrder(FeatureHost.REPLAY_SLIDER).setLocation(23, 86).setWidth(202))
				.addChild(TextAreaDescriptor.create().setZOrder(FeatureHost.PLAYER_TIME).setText("")
						.setPosition(107, 18).setSize(115, 37)
						.setFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(100))
						.setTextColor(ColorBuilder.create().light()).setPadding(0, 0, 2, 0)
						.setHorizontalAlign(HorizontalAlign.CENTER).setVerticalAlign(VerticalAlign.TOP))
				.addChild(TextAreaDescriptor.create().setZOrder(FeatureHost.PLAYER_LIMIT).setText("")
						.setPosition(107, 18).setSize(115, 37)
						.setFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(100))
						.setTextColor(ColorBuilder.create().light()).setPadding(0, 0, 0, 2)
						.setHorizontalAlign(HorizontalAlign.CENTER).setVerticalAlign(VerticalAlign.BOTTOM));
		// transformReplayPanel runs in chain order on the finished tree, and each step's result
		// becomes the panel the next step receives.
		for (int i = 0; i < transforms.size(); i++) {
			value = ((TableTransform) transforms.elementAt(i)).transformReplayPanel(value, this);
		}
		return value;
	}

	/**
	 * Returns true unconditionally; a subclass can override it.
	 */
	public boolean isAvailable() {
		return true;
	}

	/**
	 * A dark fill at alpha 32 lies behind a reflow container that centres a 646 by 400 content
	 * box. Inside it are payin.png with a hidden 500 by 35 button container (user data 2, id
	 * PAYIN_CONTENT) and the description text. Below them, the slider track image at (160, 182)
	 * holds a 318-wide slider at (166, 188), six pixels in on both axes. Two result texts share
	 * one 646 by 100 box at (0, 240): a dark copy with extra padding and an accent copy without
	 * it.
	 */
	public ContainerDescriptor getPayinPanel() {
		ContainerDescriptor value = ContainerDescriptor
				.create()
				.setZOrder(FeatureHost.PAYIN_PANEL)
				.addChild(ColorFillDescriptor.create().setZOrder(FeatureHost.PAYIN_TITLE)
						.setColor(ColorBuilder.create().dark())
						.setAlpha(AlphaValue.create().setAlpha(32)))
				.addChild(
						ReflowContainerDescriptor
								.create()
								.setHorizontalAlign(HorizontalAlign.CENTER)
								.setVerticalAlign(VerticalAlign.CENTER)
								.setChild(
										ContainerDescriptor
												.create()
												.setSize(646, 400)
												.setPosition(0, 270)
												.addChild(
														ContainerDescriptor
																.create()
																.addChild(
																		ImageDescriptor2.create().setFile(
																				"/com/rennonex/casinolobbymanager/client/res/casino/payin.png"))
																.addChild(ButtonContainerDescriptor
																		.create()
																		.setPosition(0, 0)
																		.setSize(500, 35)
																		.setZOrder(FeatureHost.PAYIN_CONTENT)
																		.setUserData(
																				new Integer(
																						2))
																		.hide()))
												.addChild(ContainerDescriptor
														.create()
														.addChild(TextAreaDescriptor
																.create()
																.setPosition(0, 0)
																.setSize(646, 188)
																.setText("${payindescriptiontext}")
																.setHorizontalAlign(HorizontalAlign.CENTER)
																.setVerticalAlign(VerticalAlign.CENTER)
																.setPadding(50, 50, 15,
																		10)
																.setFont(FontBuilder
																		.create()
																		.setFont(FontFace.VERDANA)
																		.setBold()
																		.setSize(180))
																.setTextColor(ColorBuilder
																		.create().accent())
																.setTextShadow(1, 1,
																		ColorBuilder
																				.create()
																				.dark())
																.setZOrder(FeatureHost.PAYIN_DESCRIPTION))
												.addChild(ImageDescriptor2
														.create()
														.setFile("/com/rennonex/casinolobbymanager/client/res/casino/slider.png")
														.setLocation(160, 182))
												.addChild(SliderDescriptor
														.create()
														.setLocation(166, 188)
														.setZOrder(FeatureHost.PAYIN_SLIDER)
														.setWidth(318)
														.setStartFrame(0)
														.setSpeed(10)
														.setImage(ImageDescriptor
																.create()
																.setImageName("/com/rennonex/casinolobbymanager/client/res/casino/b_slider.png")))
												.addChild(TextAreaDescriptor.create()
														.setZOrder(FeatureHost.PAYIN_SHADE)
														.setText("")
														.setPosition(0, 240)
														.setSize(646, 100)
														.setPadding(6, 0, 3, 0)
														.setHorizontalAlign(HorizontalAlign.CENTER)
														.setVerticalAlign(VerticalAlign.TOP)
														.setFont(FontBuilder.create()
																.setFont(FontFace.VERDANA)
																.setBold()
																.setSize(180))
														.setTextColor(ColorBuilder.create()
																.dark()))
												.addChild(TextAreaDescriptor
														.create()
														.setZOrder(FeatureHost.PAYIN_FRAME)
														.setText("")
														.setPosition(0, 240)
														.setSize(646, 100)
														.setPadding(0, 0, 0, 0)
														.setHorizontalAlign(HorizontalAlign.CENTER)
														.setVerticalAlign(VerticalAlign.TOP)
														.setFont(FontBuilder
																.create()
																.setFont(FontFace.VERDANA)
																.setBold()
																.setSize(180))
														.setTextColor(ColorBuilder.create()
																.accent()))
												.addChild(createTextPanel("${alttext_closepayindialog}", 120, 25)
																.setPosition(503, 9)
																.setZOrder(FeatureHost.CLOSE_PAYIN))
												.addChild(createTextPanel("${alttext_leavecasinotable}", 120, 25)
																.setPosition(503, 9)
																.setZOrder(FeatureHost.LEAVE_PAYIN))
												.addChild(createTextPanel("${alttext_lobby_account}",120,25).setPosition(24, 9).setZOrder(FeatureHost.ACCOUNT_PAYIN))
												.addChild(createPayInButton("${alttext_buytickets}")
																.setPosition(225,300)
																.setZOrder(FeatureHost.BUY_TICKETS))
												.addChild(createPayInButton("${alttext_lobby_account}")
																.setPosition(225,300)
																.setZOrder(FeatureHost.ACCOUNT_BUY)))));
		// Close and leave share the spot (503, 9), and buy tickets and the account pay-in button
		// share (225, 300), so each pair overlaps in the tree the chain receives.
		// transformPayinDialog steps run in priority order, and each result replaces value.
		for (int i = 0; i < transforms.size(); i++) {
			value = ((TableTransform) transforms.elementAt(i)).transformPayinDialog(value, this);
		}
		return value;
	}

	/**
	 * Two-choice dialog at (317, 280), 646 by 400, over slot_casino_limit.png. It has two empty
	 * full-box text areas that differ only in their third padding value (50 against 100), continue
	 * at (33, 250) and stop at (333, 250), and a message line. A 42 by 38 toggle at (27, 337) uses
	 * the two tiles of reality_check.png cut 1 by 2 as its frames. Not passed through the
	 * transform chain.
	 */
	public ContainerDescriptor getLimitPanel() {
		return ContainerDescriptor
				.create()
				.setZOrder(FeatureHost.LIMIT_PANEL)
				.setPosition(317, 280).setSize(646, 400)
				.addChild(ImageDescriptor2.create()
						.setFile("/com/rennonex/casinolobbymanager/client/res/casino/slot_casino_limit.png"))
				.addChild(TextAreaDescriptor
						.create()
						.setPosition(0, 0)
						.setSize(646, 400)
						.setPadding(50, 50, 50, 0)
						.setHorizontalAlign(HorizontalAlign.LEFT)
						.setVerticalAlign(VerticalAlign.TOP)
						.setText("")
						.setFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold()
								.setSize(200))
						.setTextColor(ColorBuilder.create().light())
						.setZOrder(FeatureHost.LIMIT_FRAME))
				.addChild(TextAreaDescriptor
						.create()
						.setPosition(0, 0)
						.setSize(646, 400)
						.setPadding(50, 50, 100, 0)
						.setHorizontalAlign(HorizontalAlign.LEFT)
						.setVerticalAlign(VerticalAlign.TOP)
						.setText("")
						.setFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold()
								.setSize(200))
						.setTextColor(ColorBuilder.create().light())
						.setZOrder(FeatureHost.LIMIT_OVERLAY))
				.addChild(ButtonDescriptor
						.create()
						.setImageFile("/com/rennonex/casinolobbymanager/client/res/casino/reality_b.png")
						.setZOrder(FeatureHost.REALITY_CONTINUE)
						.setPosition(33, 250)
						.setContent(TextAreaDescriptor
								.create()
								.setText("${alttext_realitycheckcontinue}")
								.setFont(FontBuilder.create().setFont(FontFace.VERDANA)
										.setBold().setSize(180))
								.setTextColor(ColorBuilder.create().light())
								.setHorizontalAlign(HorizontalAlign.CENTER)
								.setVerticalAlign(VerticalAlign.CENTER)
								.setPadding(0, 0, 0, 0))
						.setGradient(ColorBuilder.create().neutral(), ColorBuilder.create().dark()))
				.addChild(ButtonDescriptor
						.create()
						.setImageFile("/com/rennonex/casinolobbymanager/client/res/casino/reality_b.png")
						.setZOrder(FeatureHost.REALITY_STOP)
						.setPosition(333, 250)
						.setContent(TextAreaDescriptor
								.create()
								.setText("${alttext_realitycheckstop}")
								.setFont(FontBuilder.create().setFont(FontFace.VERDANA)
										.setBold().setSize(180))
								.setTextColor(ColorBuilder.create().light())
								.setHorizontalAlign(HorizontalAlign.CENTER)
								.setVerticalAlign(VerticalAlign.CENTER)
								.setPadding(0, 0, 0, 0))
						.setGradient(ColorBuilder.create().neutral(), ColorBuilder.create().dark()))
				.addChild(
						ButtonContainerDescriptor
								.create()
								.setZOrder(FeatureHost.REALITY_ICONS)
								.setPosition(27, 337)
								.setSize(42, 38)
								.addChild3(
										ImageDescriptor2
												.create()
												.setImage(ImageDescriptor
														.create()
														.setImageName("/com/rennonex/casinolobbymanager/client/res/casino/reality_check.png")
														.setGrid(1, 2)).setTile(0, 0))
								.addChild3(
										ImageDescriptor2
												.create()
												.setImage(ImageDescriptor
														.create()
														.setImageName("/com/rennonex/casinolobbymanager/client/res/casino/reality_check.png")
														.setGrid(1, 2)).setTile(0, 1)))
				.addChild(TextAreaDescriptor.create().setZOrder(FeatureHost.REALITY_MESSAGE)
						.setPosition(0, 0).setSize(646, 400).setPadding(73, 0, 345, 0)
						.setText("${realitycheckmessage3}")
						.setFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(150))
						.setTextColor(ColorBuilder.create().light()).setHorizontalAlign(HorizontalAlign.LEFT)
						.setVerticalAlign(VerticalAlign.TOP));
	}

	/**
	 * Single-choice variant with the same frame, id LIMIT_PANEL and text areas, but only the stop
	 * button. That button moves to x 183, halfway between the two buttons of getLimitPanel: (33 +
	 * 333) / 2 = 183.
	 */
	public ContainerDescriptor getRealityCheckPanel() {
		return ContainerDescriptor
				.create()
				.setZOrder(FeatureHost.LIMIT_PANEL)
				.setPosition(317, 280).setSize(646, 400)
				.addChild(ImageDescriptor2.create()
						.setFile("/com/rennonex/casinolobbymanager/client/res/casino/slot_casino_limit.png"))
				.addChild(TextAreaDescriptor
						.create()
						.setPosition(0, 0)
						.setSize(646, 400)
						.setPadding(50, 50, 50, 0)
						.setHorizontalAlign(HorizontalAlign.LEFT)
						.setVerticalAlign(VerticalAlign.TOP)
						.setText("")
						.setFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold()
								.setSize(200))
						.setTextColor(ColorBuilder.create().light())
						.setZOrder(FeatureHost.LIMIT_FRAME))
				.addChild(TextAreaDescriptor
						.create()
						.setPosition(0, 0)
						.setSize(646, 400)
						.setPadding(50, 50, 100, 0)
						.setHorizontalAlign(HorizontalAlign.LEFT)
						.setVerticalAlign(VerticalAlign.TOP)
						.setText("")
						.setFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold()
								.setSize(200))
						.setTextColor(ColorBuilder.create().light())
						.setZOrder(FeatureHost.LIMIT_OVERLAY))
				.addChild(ButtonDescriptor
						.create()
						.setImageFile("/com/rennonex/casinolobbymanager/client/res/casino/reality_b.png")
						.setZOrder(FeatureHost.REALITY_STOP)
						.setPosition(183, 250)
						.setContent(TextAreaDescriptor
								.create()
								.setText("${alttext_realitycheckstop}")
								.setFont(FontBuilder.create().setFont(FontFace.VERDANA)
										.setBold().setSize(180))
								.setTextColor(ColorBuilder.create().light())
								.setHorizontalAlign(HorizontalAlign.CENTER)
								.setVerticalAlign(VerticalAlign.CENTER)
								.setPadding(0, 0, 0, 0))
						.setGradient(ColorBuilder.create().neutral(), ColorBuilder.create().dark()));
		}

	/**
	 * Same frame again with one text area, tagged LIMIT_CONTENT (equal to LIMIT_OVERLAY), and only
	 * the continue button at (183, 250). loadResources loads this panel and getLimitPanel;
	 * getRealityCheckPanel is not in its list.
	 */
	public ContainerDescriptor getRealityCheckContinuePanel() {
		return ContainerDescriptor
				.create()
				.setZOrder(FeatureHost.LIMIT_PANEL)
				.setPosition(317, 280).setSize(646, 400)
				.addChild(ImageDescriptor2.create()
						.setFile("/com/rennonex/casinolobbymanager/client/res/casino/slot_casino_limit.png"))
				.addChild(TextAreaDescriptor
						.create()
						.setPosition(0, 0)
						.setSize(646, 400)
						.setPadding(50, 50, 50, 0)
						.setHorizontalAlign(HorizontalAlign.LEFT)
						.setVerticalAlign(VerticalAlign.TOP)
						.setText("")
						.setFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold()
								.setSize(200))
						.setTextColor(ColorBuilder.create().light())
						.setZOrder(FeatureHost.LIMIT_CONTENT))
				.addChild(ButtonDescriptor
						.create()
						.setImageFile("/com/rennonex/casinolobbymanager/client/res/casino/reality_b.png")
						.setZOrder(FeatureHost.REALITY_CONTINUE)
						.setPosition(183, 250)
						.setContent(TextAreaDescriptor
								.create()
								.setText("${alttext_realitycheckcontinue}")
								.setFont(FontBuilder.create().setFont(FontFace.VERDANA)
										.setBold().setSize(180))
								.setTextColor(ColorBuilder.create().light())
								.setHorizontalAlign(HorizontalAlign.CENTER)
								.setVerticalAlign(VerticalAlign.CENTER)
								.setPadding(0, 0, 0, 0))
						.setGradient(ColorBuilder.create().neutral(), ColorBuilder.create().dark()));
		}

	/**
	 * Limit-reached dialog under its own id LIMIT_PANEL_ALT, with the message text tagged
	 * LIMIT_MESSAGE. Continue and stop both sit at (183, 290), 40 below the buttons of the other
	 * panels. They reuse REALITY_CONTINUE and REALITY_STOP, so they carry the same ids as the
	 * reality-check buttons but show the limit button texts.
	 */
	public ContainerDescriptor getLimitReachedPanel() {
		return ContainerDescriptor
				.create()
				.setZOrder(FeatureHost.LIMIT_PANEL_ALT)
				.setPosition(317, 280).setSize(646, 400)
				.addChild(ImageDescriptor2.create()
						.setFile("/com/rennonex/casinolobbymanager/client/res/casino/slot_casino_limit.png"))
				.addChild(TextAreaDescriptor
						.create()
						.setPosition(0, 0)
						.setSize(646, 400)
						.setPadding(50, 50, 50, 0)
						.setHorizontalAlign(HorizontalAlign.LEFT)
						.setVerticalAlign(VerticalAlign.TOP)
						.setText("bla")
						.setFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold()
								.setSize(200))
						.setTextColor(ColorBuilder.create().light())
						.setZOrder(FeatureHost.LIMIT_MESSAGE))
				.addChild(ButtonDescriptor
						.create()
						.setImageFile("/com/rennonex/casinolobbymanager/client/res/casino/reality_b.png")
						.setZOrder(FeatureHost.REALITY_CONTINUE)
						.setPosition(183, 290)
						.setContent(TextAreaDescriptor
								.create()
								.setText("${alttext_limitcontinuebutton}")
								.setFont(FontBuilder.create().setFont(FontFace.VERDANA)
										.setBold().setSize(180))
								.setTextColor(ColorBuilder.create().light())
								.setHorizontalAlign(HorizontalAlign.CENTER)
								.setVerticalAlign(VerticalAlign.CENTER)
								.setPadding(0, 0, 0, 0))
						.setGradient(ColorBuilder.create().neutral(), ColorBuilder.create().dark()))
				.addChild(ButtonDescriptor
						.create()
						.setImageFile("/com/rennonex/casinolobbymanager/client/res/casino/reality_b.png")
						.setZOrder(FeatureHost.REALITY_STOP)
						.setPosition(183, 290)
						.setContent(TextAreaDescriptor
								.create()
								.setText("${alttext_limitstopbutton}")
								.setFont(FontBuilder.create().setFont(FontFace.VERDANA)
										.setBold().setSize(180))
								.setTextColor(ColorBuilder.create().light())
								.setHorizontalAlign(HorizontalAlign.CENTER)
								.setVerticalAlign(VerticalAlign.CENTER)
								.setPadding(0, 0, 0, 0))
						.setGradient(ColorBuilder.create().neutral(), ColorBuilder.create().dark()));
		}

	/**
	 * Null by default; loadResources tests for null before loading.
	 */
	public ButtonDescriptor getExtraButton() {
		// Starts from null, so with no transforms the result is null. Each transformMenuButton
		// step receives the previous result, possibly null, and its return value replaces it.
		ButtonDescriptor value = null;
		for (int i = 0; i < transforms.size(); i++) {
			value = ((TableTransform) transforms.elementAt(i)).transformMenuButton(value, this);
		}
		return value;
	}

	public ButtonDescriptor getExtraOverlay() {
		// Seeds the close-button chain with a new getExtraButton result, which first reruns the
		// whole menu-button chain. With an empty chain both getters return null.
		ButtonDescriptor value = getExtraButton();
		for (int i = 0; i < transforms.size(); i++) {
			value = ((TableTransform) transforms.elementAt(i)).transformCloseButton(value, this);
		}
		return value;
	}

	public int getPreferredHeight() {
		// Returns 0; no layout value in this class feeds into it.
		return 0;
	}

	/**
	 * Null by default, so loadResources skips it.
	 */
	public ContainerDescriptor getExtraPanel() {
		// Unlike the extra button and overlay, no transform is asked for this panel, so only an
		// override can supply one.
		return null;
	}
}
