package com.rennonex.slot.client.game.ids;

import com.rennonex.slot.client.core.ids.ConsoleIds;

/**
 * Ids of console parts that decorators modify.
 */
public final class GridIds {

    /**
     * The value field that counts up the win.
     */
    public static final int WIN_COUNTER = ConsoleIds.LAST_WIN_FIELD;

    private GridIds() {
    }
}
