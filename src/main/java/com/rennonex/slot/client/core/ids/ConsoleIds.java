package com.rennonex.slot.client.core.ids;

import com.rennonex.util.Utils;

/**
 * ids of the console components the skins build; unique at run time, drawn like the GameConsole ids
 */
public final class ConsoleIds {
	public static final int AUTO_PLAY_ANIMATED_GROUP = Utils.nextId();
	public static final int AUTO_PLAY_ANIMATION = Utils.nextId();
	public static final int AUTO_PLAY_BUTTON = Utils.nextId();
	public static final int AUTO_PLAY_COUNT_TEXT = Utils.nextId();
	public static final int AUTO_PLAY_GROUP = Utils.nextId();
	public static final int AUTO_PLAY_SPINNER = Utils.nextId();
	public static final int AUTO_PLAY_TEXT = Utils.nextId();
	public static final int AUTO_STOP_ANIMATION = Utils.nextId();
	public static final int AUTO_STOP_BUTTON = Utils.nextId();
	public static final int AUTO_STOP_TEXT = Utils.nextId();
	public static final int BET_FIELD = Utils.nextId();
	public static final int BET_LABEL = Utils.nextId();
	public static final int BET_PER_LINE_FIELD = Utils.nextId();
	public static final int BET_PER_LINE_LABEL = Utils.nextId();
	public static final int BET_PER_LINE_MINUS = Utils.nextId();
	public static final int BET_PER_LINE_PLUS = Utils.nextId();
	public static final int BET_PER_LINE_SPINNER = Utils.nextId();
	public static final int COLLECT_BUTTON = Utils.nextId();
	public static final int COLLECT_HALF_BUTTON = Utils.nextId();
	public static final int COLLECT_SKIP_BUTTON = Utils.nextId();
	public static final int CREDIT_FIELD = Utils.nextId();
	public static final int CREDIT_LABEL = Utils.nextId();
	public static final int FREE_GAMES_HIGHLIGHT = Utils.nextId();
	public static final int GAMBLE_BLACK_BUTTON = Utils.nextId();
	public static final int GAMBLE_BUTTON = Utils.nextId();
	public static final int GAMBLE_RED_BUTTON = Utils.nextId();
	public static final int INFO_BACKGROUND = Utils.nextId();
	public static final int INFO_MESSAGE = Utils.nextId();
	public static final int INFO_PANEL = Utils.nextId();
	public static final int INFO_VALUE = Utils.nextId();
	public static final int LAST_WIN_FIELD = Utils.nextId();
	public static final int LAST_WIN_LABEL = Utils.nextId();
	public static final int LAST_WIN_NA_GROUP = Utils.nextId();
	public static final int LAST_WIN_NA_TEXT = Utils.nextId();
	public static final int LINES_FIELD = Utils.nextId();
	public static final int LINES_LABEL = Utils.nextId();
	public static final int LINES_MINUS = Utils.nextId();
	public static final int LINES_PLUS = Utils.nextId();
	public static final int LINES_SPINNER = Utils.nextId();
	public static final int PAYTABLE_BUTTON = Utils.nextId();
	public static final int PAYTABLE_BUTTON_TEXT = Utils.nextId();
	public static final int PAYTABLE_NEXT_BUTTON = Utils.nextId();
	public static final int SKIP_BUTTON = Utils.nextId();
	public static final int SKIP_BUTTON_TEXT = Utils.nextId();
	public static final int SMALL_INFO_BACKGROUND = Utils.nextId();
	public static final int START_BUTTON = Utils.nextId();
	public static final int START_BUTTON_TEXT = Utils.nextId();
	public static final int SUPER_GAME_FIELD = Utils.nextId();

	private ConsoleIds() {
	}
}
