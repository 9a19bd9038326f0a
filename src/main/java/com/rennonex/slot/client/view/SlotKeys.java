package com.rennonex.slot.client.view;

import com.rennonex.slot.client.core.SkinIds;

/**
 * Ids of the reel views that game decorators replace; each is the id of the skin part it stands in for.
 */
public final class SlotKeys {

    /**
     * The symbol strips in front of the reels (the skin's frame view).
     */
    public static final int SLOT_KEY_P = SkinIds.SYMBOLS_VIEW;

    /**
     * The spinning reels (the skin's reel layer).
     */
    public static final int SLOT_KEY_O = SkinIds.REELS_VIEW;

    /**
     * The layer of the symbol animations over the reels (the skin's wild layer).
     */
    public static final int SLOT_KEY_T = SkinIds.ANIMATIONS_VIEW;

    private SlotKeys() {
    }
}
