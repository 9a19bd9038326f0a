package com.rennonex.slot.client.gui.constants;

import com.rennonex.slot.client.core.ids.ConsoleIds;
import com.rennonex.util.Utils;

/**
 * ids of the buttons the mobile console decorator builds; the ones that replace a console button
 * keep that button's id
 */
public final class GuiIds {
	public static final int PAYTABLE_BUTTON = ConsoleIds.PAYTABLE_BUTTON;
	public static final int PAYTABLE_NEXT_BUTTON = ConsoleIds.PAYTABLE_NEXT_BUTTON;
	public static final int PAYTABLE_LABEL = ConsoleIds.PAYTABLE_BUTTON_TEXT;
	public static final int PAYTABLE_ALT_BUTTON = Utils.nextId();
	public static final int GAMBLE_BUTTON = ConsoleIds.GAMBLE_BUTTON;
	public static final int AUTOPLAY_BUTTON = ConsoleIds.AUTO_PLAY_BUTTON;
	public static final int AUTOPLAY_LABEL = ConsoleIds.AUTO_PLAY_TEXT;
	public static final int AUTOSTOP_BUTTON = ConsoleIds.AUTO_STOP_BUTTON;
	public static final int AUTOSTOP_LABEL = ConsoleIds.AUTO_STOP_TEXT;

	private GuiIds() {
	}
}
