package com.rennonex.slot.client.paytable.gamepanel;

import com.rennonex.slot.client.core.ids.ConsoleIds;

/**
 * Console components a key action works on (GameConsole.trigger): a *_PRESSED id names the button
 * the action stands for, a *_TRIGGERED id the animation or text that goes with it.
 */
public final class UiEvents {
	public static final int SPIN_PRESSED = ConsoleIds.START_BUTTON;
	public static final int SPIN_TRIGGERED = ConsoleIds.START_BUTTON_TEXT;
	public static final int COLLECT_PRESSED = ConsoleIds.COLLECT_BUTTON;
	public static final int AUTOPLAY_START_PRESSED = ConsoleIds.AUTO_PLAY_BUTTON;
	public static final int AUTOPLAY_START_TRIGGERED = ConsoleIds.AUTO_PLAY_ANIMATION;
	public static final int AUTOPLAY_STOP_PRESSED = ConsoleIds.AUTO_STOP_BUTTON;
	public static final int AUTOPLAY_STOP_TRIGGERED = ConsoleIds.AUTO_STOP_ANIMATION;
	public static final int PAYTABLE_PRESSED = ConsoleIds.PAYTABLE_BUTTON;
	public static final int PAYTABLE_NEXT_PRESSED = ConsoleIds.PAYTABLE_NEXT_BUTTON;
	public static final int BET_UP_PRESSED = ConsoleIds.BET_PER_LINE_PLUS;
	public static final int BET_DOWN_PRESSED = ConsoleIds.BET_PER_LINE_MINUS;
	public static final int LINE_UP_PRESSED = ConsoleIds.LINES_PLUS;
	public static final int LINE_DOWN_PRESSED = ConsoleIds.LINES_MINUS;
	public static final int GAMBLE_PRESSED = ConsoleIds.GAMBLE_BUTTON;
	public static final int GAMBLE_RED_PRESSED = ConsoleIds.GAMBLE_RED_BUTTON;
	public static final int GAMBLE_BLACK_PRESSED = ConsoleIds.GAMBLE_BLACK_BUTTON;

	private UiEvents() {
	}
}
