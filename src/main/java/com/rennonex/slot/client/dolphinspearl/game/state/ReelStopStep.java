package com.rennonex.slot.client.dolphinspearl.game.state;

import com.rennonex.slot.client.SlotReelModel;
import com.rennonex.slot.client.dolphinspearl.DolphinsPearlSlot;
import com.rennonex.slot.client.dolphinspearl.game.DolphinsPearlGame;
import com.rennonex.slot.client.event.SlotEvent;
import com.rennonex.slot.client.paytable.SpinController;
import com.rennonex.slot.client.gamepanel.ReelLayout;
import com.rennonex.slot.client.gui.state.GuiStateBeforeSpin;

/**
 * Resets the reel layout, updates the win display and marks the 'D' symbols.
 */
public class ReelStopStep extends GuiStateBeforeSpin
{
    public ReelStopStep(SpinController slot)
    {
        super(slot);
    }

    @Override
    protected void enter(SlotEvent e)
    {
        SlotReelModel model = getSlot().getSession();

        ReelLayout layout = (ReelLayout) getSlot().getComponents().findById(SpinController.REEL_LAYOUT_ID);
        // The whole layout is hidden first, then one marker is shown per reel row.
        layout.setAllVisible(false);
        for (int i = 0; i < model.getReelHeight(); i++)
            layout.setMarkerVisible(i, true);

        // The bet refresh, the mode and the 'D' marking run only when symbols exist and the spin
        // flow (the win switcher) is not running yet. The session, win and bonus updates below
        // always run.
        if (model.getSymbolCount() > 0 && !getSlot().getWinSwitcher().isRunning())
        {
            getSlot().refreshBetDisplay();
            getSlot().presentSessionWins(true);

            if (((DolphinsPearlSlot) getSlotState()).buildTranslatedSymbols())
                ((DolphinsPearlGame) getSlot()).markScatters();
        }

        getSlot().updateFromSession();
        updateWinText(getSlot());
        updateWinButtons(getSlot());

        getSlot().updateBonusDisplay();

        // The step ends only after every display above has been updated.
        finish();
    }
}
