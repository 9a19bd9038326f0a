/*
 * Gives each part of the slot screen that the skins build an int id. Most ids are copied from a
 * SpinController constant, and six are drawn from Utils.nextId. Because those six come from a
 * method call, they are not compile-time constants: they are set in the order written when the
 * class initializes, and they cannot serve as switch case labels.
 */
package com.rennonex.slot.client.core;

import com.rennonex.slot.client.paytable.SpinController;
import com.rennonex.util.Utils;

/**
 * ids of the parts of the slot screen the skins build; a part that SpinController looks up keeps
 * the id it looks it up by
 */
public final class SkinIds {
	public static final int SYMBOLS_VIEW = SpinController.REEL_GRID_ID;
	public static final int WIN_LINES = SpinController.WIN_LAYOUT_ID;
	public static final int WIN_LINES_SECONDARY = SpinController.MARKER_LAYOUT_ID;
	public static final int PAYOUTS_INFO = SpinController.PAYTABLE_ID;
	public static final int CONSOLE = SpinController.GAME_CONSOLE_ID;
	public static final int REELS_VIEW = SpinController.SLOT_KEY_REEL_GROUP;
	public static final int ANIMATIONS_VIEW = SpinController.REEL_CONTROLLER_ID;
	public static final int FREE_SPINS_MESSAGE = SpinController.SLOT_KEY_OVERLAY;
	/**
	 * ComponentIds.GAMBLE copies this value, so changing where it comes from also changes the id
	 * that the decorator's gamble part replaces.
	 */
	public static final int GAMBLE = Utils.nextId();
	public static final int ROOT = SpinController.TOUCH_LAYER_ID;
	public static final int BACKGROUND_CONTAINER = Utils.nextId();
	public static final int BACKGROUND = Utils.nextId();
	public static final int UNDERLAY = Utils.nextId();
	public static final int REELS = SpinController.SLOT_KEY_REEL_GROUP_CONTAINER;
	public static final int SYMBOLS = SpinController.SLOT_KEY_REEL_GRID;
	public static final int ANIMATIONS = SpinController.SLOT_KEY_REEL_CONTROLLER;
	public static final int CLIPPED_LAYER = SpinController.REEL_EXTRAS_KEY;
	public static final int DECOR_LAYER = Utils.nextId();
	public static final int FEATURE_LAYER = SpinController.SLOT_KEY_BET_CONTAINER;
	public static final int MESSAGE_LAYER = SpinController.SLOT_KEY_MODAL;
	public static final int TOP_LAYER = SpinController.PAYTABLE_PARENT_KEY;
	public static final int OVERLAY_LAYER = Utils.nextId();

	/**
	 * Private, so the class stays a holder of constants with no instances.
	 */
	private SkinIds() {
	}
}
