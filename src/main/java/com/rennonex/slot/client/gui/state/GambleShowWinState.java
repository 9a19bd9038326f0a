/*
 * Shows a gamble win. On enter it refreshes the win display with the slot state's total weight and
 * total value, passes the same figures and the special reels to the gamble presenter, and starts
 * its win animation with a listener attached. When the animation ends, that listener calls
 * finish(). leave() removes the same listener, so each enter must be paired with a leave on the
 * same presenter, or listeners pile up.
 */
package com.rennonex.slot.client.gui.state;

import com.rennonex.slot.client.core.SkinIds;
import com.rennonex.slot.client.event.SlotEvent;
import com.rennonex.slot.client.paytable.SpinController;
import com.rennonex.slot.client.gamblecards.BasePresenter;
import com.rennonex.ui.widget.Group;
import com.rennonex.logging.Log2;

public class GambleShowWinState extends GuiState {

    /**
     * The id is taken from the shared counter at class load, so compare it only to STATE_ID.
     */
    public static final int STATE_ID = GuiStateManager.nextId();

    private GambleShowWinListener listener;

    public GambleShowWinState(SpinController slot) {
        super(slot);
    }

    @Override
    public int getStateId() {
        return STATE_ID;
    }

    @Override
    protected void enter(SlotEvent event) {
        Group view = (Group) getSlot().getComponents().findById(SkinIds.GAMBLE);
        Log2.checkCondition(view instanceof BasePresenter, "gui container is no gamble screen");

        /*
         * just show the normal WinDisplay, but play win-animation
         */
        getSlot().getWinDisplay().reapplyState();
        getSlot().getWinDisplay().setBetAmount(getSlotState().computeTotalWeight(true), true);
        getSlot().getWinDisplay().showPayout(getSlotState().computeTotalValue(true), getSlotState().getPayoutMeter().getTierLabel(), true);
        ((BasePresenter) view).setProgress(getSlotState().computeTotalWeight(true), getSlotState().computeTotalValue(true));
        ((BasePresenter) view).setGameScreen(getSlotState().getSpecialReels());

        // A new listener is made on each entry and kept in the field, so that leave() can remove
        // exactly this instance from the shared presenter.
        listener = new GambleShowWinListener(this);
        ((BasePresenter) view).addListener(listener);
        ((BasePresenter) view).playWin();
    }

    @Override
    protected void leave() {
        // The gamble component is looked up again rather than cached, so leave() acts on whatever
        // the component tree holds under SkinIds.GAMBLE at that moment.
        Group view = (Group) getSlot().getComponents().findById(SkinIds.GAMBLE);
        ((BasePresenter) view).removeListener(listener);
        listener = null;
    }

    @Override
    public String toString() {
        return "GuiStateGambleShowWin (" + getStateId() + ")";
    }

}
