/*
 * Assigns an int id to every console component the skins build. Most ids are taken from a
 * GameConsole panel or label, and the rest are drawn from Utils.nextId when the class initializes.
 * A button that keeps a GameConsole panel id is tied, through the SlotEvent panel constant of the
 * same name, to the input its press stands for, as traced on the buttons below. GuiIds, UiEvents
 * and GridIds copy several of these values, so changing one here moves theirs too.
 */
package com.rennonex.slot.client.core.ids;

import com.rennonex.slot.client.gamepanel.GameConsole;
import com.rennonex.util.Utils;

/**
 * ids of the console components the skins build; unique at run time, drawn like the GameConsole ids.
 * A part that GameConsole looks up keeps the id it looks it up by; a button keeps the panel id
 * AppletStateBridge names it by (START is GameConsole.topBar, ...), under which
 * paytable.EventForwarder sends its event
 */
public final class ConsoleIds {
	public static final int AUTO_PLAY_ANIMATED_GROUP = Utils.nextId();
	public static final int AUTO_PLAY_ANIMATION = Utils.nextId();
	/**
	 * SlotEvent.LOWER_PANEL equals AUTOPLAY (3), so this button stands for starting auto play;
	 * GuiIds.AUTOPLAY_BUTTON and UiEvents.AUTOPLAY_START_PRESSED copy this id.
	 */
	public static final int AUTO_PLAY_BUTTON = GameConsole.lowerPanel;
	public static final int AUTO_PLAY_COUNT_TEXT = Utils.nextId();
	public static final int AUTO_PLAY_GROUP = Utils.nextId();
	public static final int AUTO_PLAY_SPINNER = Utils.nextId();
	public static final int AUTO_PLAY_TEXT = Utils.nextId();
	public static final int AUTO_STOP_ANIMATION = Utils.nextId();
	public static final int AUTO_STOP_BUTTON = GameConsole.markerPanel;
	public static final int AUTO_STOP_TEXT = Utils.nextId();
	public static final int BET_FIELD = GameConsole.totalLabel;
	public static final int BET_LABEL = Utils.nextId();
	public static final int BET_PER_LINE_FIELD = GameConsole.stakeLabel;
	public static final int BET_PER_LINE_LABEL = Utils.nextId();
	public static final int BET_PER_LINE_MINUS = Utils.nextId();
	public static final int BET_PER_LINE_PLUS = Utils.nextId();
	public static final int BET_PER_LINE_SPINNER = GameConsole.secondReel;
	/**
	 * SlotEvent.VAULT_PANEL equals COLLECT (2), which is the same value as GAMBLE_COLLECT.
	 */
	public static final int COLLECT_BUTTON = GameConsole.vaultPanel;
	/**
	 * SlotEvent.FRAME_PANEL equals GAMBLE_START (10), so this button's input is that value, not
	 * COLLECT.
	 */
	public static final int COLLECT_HALF_BUTTON = GameConsole.framePanel;
	public static final int COLLECT_SKIP_BUTTON = GameConsole.winPanel;
	public static final int CREDIT_FIELD = GameConsole.winLabel;
	public static final int CREDIT_LABEL = Utils.nextId();
	public static final int FREE_GAMES_HIGHLIGHT = GameConsole.spinButton;
	public static final int GAMBLE_BLACK_BUTTON = GameConsole.eventPanel;
	/**
	 * SlotEvent.COUNTER_PANEL equals GAMBLE (34), a value of the server group, not GAMBLE_START
	 * (10).
	 */
	public static final int GAMBLE_BUTTON = GameConsole.counterPanel;
	public static final int GAMBLE_RED_BUTTON = GameConsole.dialPanel;
	public static final int INFO_BACKGROUND = Utils.nextId();
	public static final int INFO_MESSAGE = GameConsole.titleLabel;
	public static final int INFO_PANEL = Utils.nextId();
	public static final int INFO_VALUE = Utils.nextId();
	/**
	 * GridIds.WIN_COUNTER copies this id, so decorators that change the win counter act on this
	 * field.
	 */
	public static final int LAST_WIN_FIELD = GameConsole.balanceLabel;
	public static final int LAST_WIN_LABEL = Utils.nextId();
	public static final int LAST_WIN_NA_GROUP = Utils.nextId();
	public static final int LAST_WIN_NA_TEXT = Utils.nextId();
	public static final int LINES_FIELD = GameConsole.lineCountLabel;
	public static final int LINES_LABEL = Utils.nextId();
	public static final int LINES_MINUS = Utils.nextId();
	public static final int LINES_PLUS = Utils.nextId();
	public static final int LINES_SPINNER = GameConsole.reelsPanel;
	public static final int PAYTABLE_BUTTON = GameConsole.zonePanel;
	public static final int PAYTABLE_BUTTON_TEXT = Utils.nextId();
	public static final int PAYTABLE_NEXT_BUTTON = GameConsole.bonusPanel;
	public static final int SKIP_BUTTON = GameConsole.extraPanel;
	public static final int SKIP_BUTTON_TEXT = Utils.nextId();
	public static final int SMALL_INFO_BACKGROUND = Utils.nextId();
	/**
	 * SlotEvent.TOP_BAR equals SPIN (1), and UiEvents.SPIN_PRESSED copies this id.
	 */
	public static final int START_BUTTON = GameConsole.topBar;
	public static final int START_BUTTON_TEXT = Utils.nextId();
	public static final int SUPER_GAME_FIELD = Utils.nextId();

	private ConsoleIds() {
	}
}
