package com.rennonex.slot.client.core.ids;

import com.rennonex.slot.client.gamepanel.ReelMap;

/**
 * Console states the skins give a layout (GridBuilder.addControl) and the game console applies. They are
 * the ReelMap kinds: the thin-client console lays out the same states by kind, and its sets match these
 * (kind3/kind29 disable the minus buttons like BET_SETUP_MIN_BET/BET_AND_PAYTABLE_MIN_BET, kind9 and kind24
 * show collect, kind20/kind22 disable or hide the gamble colours). kind21 has no name here: no skin lays it out.
 */
public final class ConsoleState {
	public static final int START_DISABLED = ReelMap.kind1;
	public static final int START_BLOCKED = ReelMap.kind2;
	public static final int BET_SETUP_MIN_BET = ReelMap.kind3;
	public static final int BET_SETUP = ReelMap.kind4;
	public static final int BET_LOCKED = ReelMap.kind5;
	public static final int BET_AND_AUTO_PLAY_LOCKED = ReelMap.kind6;
	public static final int ALL_HIDDEN = ReelMap.kind7;
	public static final int SKIP_ONLY = ReelMap.kind8;
	public static final int COLLECT_ONLY = ReelMap.kind9;
	public static final int COLLECT_SKIP_ONLY = ReelMap.kind10;
	public static final int START_ONLY = ReelMap.kind11;
	public static final int GAMBLE_OR_COLLECT = ReelMap.kind12;
	public static final int WIN_PENDING = ReelMap.kind13;
	public static final int WIN_PENDING_NO_GAMBLE = ReelMap.kind14;
	public static final int WIN_PENDING_NO_AUTO_PLAY = ReelMap.kind15;
	public static final int WIN_PENDING_NO_AUTO_PLAY_NO_GAMBLE = ReelMap.kind16;
	public static final int COLLECT_HALF_DISABLED = ReelMap.kind17;
	public static final int COLLECT_HALF_HIDDEN = ReelMap.kind18;
	public static final int COLLECT_HALF_AND_GAMBLE_HIDDEN = ReelMap.kind19;
	public static final int GAMBLE_COLORS_DISABLED = ReelMap.kind20;
	public static final int GAMBLE_COLORS_HIDDEN = ReelMap.kind22;
	public static final int AUTO_PLAY = ReelMap.kind23;
	public static final int AUTO_PLAY_COLLECT_SKIP = ReelMap.kind24;
	public static final int AUTO_PLAY_SKIP = ReelMap.kind25;
	public static final int IDLE = ReelMap.kind26;
	public static final int IDLE_FIXED_BET = ReelMap.kind27;
	public static final int IDLE_NO_AUTO_PLAY = ReelMap.kind28;
	public static final int BET_AND_PAYTABLE_MIN_BET = ReelMap.kind29;
	public static final int BET_AND_PAYTABLE = ReelMap.kind30;
	public static final int AUTO_PLAY_ONLY_START_DISABLED = ReelMap.kind31;
	public static final int AUTO_PLAY_ONLY_START_BLOCKED = ReelMap.kind32;
	public static final int START_DISABLED_ALL_HIDDEN = ReelMap.kind33;

	private ConsoleState() {
	}
}
