package com.rennonex.slot.client.game;

import com.rennonex.slot.client.core.SkinIds;

/**
 * ids of the parts a decorator builds in place of the skin's own; each keeps the id of the part
 * it replaces
 */
public final class ComponentIds {
	public static final int REELS = SkinIds.REELS_VIEW;
	public static final int GAMBLE = SkinIds.GAMBLE;

	private ComponentIds() {
	}
}
