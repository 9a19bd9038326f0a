package com.rennonex.slot.client.gui.state;

import com.rennonex.slot.client.core.SkinIds;
import com.rennonex.slot.client.event.SlotEvent;
import com.rennonex.slot.client.paytable.SpinController;
import com.rennonex.slot.client.gamblecards.BasePresenter;
import com.rennonex.ui.widget.Group;
import com.rennonex.logging.Log2;

public class GambleShowLostState extends GuiState {

    /**
     * The id comes from a shared counter when the class is loaded, so it is unique per state class
     * but its value depends on load order. Compare it only to STATE_ID, never to a literal.
     */
    public static final int STATE_ID = GuiStateManager.nextId();

    private GambleShowLostListener listener;

    public GambleShowLostState(SpinController slot) {
        super(slot);
    }

    @Override
    public int getStateId() {
        return STATE_ID;
    }

    @Override
    protected void enter(SlotEvent event) {
        Group view = (Group) getSlot().getComponents().findById(SkinIds.GAMBLE);
        // The casts to BasePresenter below assume the gamble screen component is a BasePresenter.
        Log2.checkCondition(view instanceof BasePresenter, "gui container is no gamble screen");

        /*
         * just show the normal WinDisplay, but play lose-animation
         */
        getSlot().getWinDisplay().reapplyState();
        // A lost gamble shows a zero payout with empty text.
        getSlot().getWinDisplay().showPayout(0, "", true);
        getSlot().getWinDisplay().setTitle("");
        getSlot().getWinDisplay().setBetAmount(0.0, true);

        ((BasePresenter) view).setGameScreen(getSlot().getSession().getSpecialReels());

        ((BasePresenter) view).setFormatter(getSlot().getFormatter());

        // A new listener is made on each entry and kept in the field, so leave() can remove this
        // exact instance.
        listener = new GambleShowLostListener(this);
        ((BasePresenter) view).addListener(listener);
        ((BasePresenter) view).playLose();
    }

    @Override
    protected void leave() {
        Group view = (Group) getSlot().getComponents().findById(SkinIds.GAMBLE);
        ((BasePresenter) view).removeListener(listener);
        listener = null;
    }

    @Override
    public String toString() {
        return "GuiStateGambleShowLost (" + getStateId() + ")";
    }
}
