package com.rennonex.slot.client.game.ids;

import com.rennonex.slot.client.gamepanel.Paytable;

/**
 * Ids of paytable parts that decorators add.
 */
public final class PaytableIds {

    /**
     * The rules screen is a paytable page.
     */
    public static final int RULES_PAGE = Paytable.CHILD_PAGE;

    private PaytableIds() {
    }
}
