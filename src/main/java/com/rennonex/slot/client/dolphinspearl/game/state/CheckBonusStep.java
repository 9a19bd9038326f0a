package com.rennonex.slot.client.dolphinspearl.game.state;

import com.rennonex.slot.client.dolphinspearl.DolphinsPearlSlot;
import com.rennonex.slot.client.dolphinspearl.game.DolphinsPearlGame;
import com.rennonex.slot.client.paytable.SpinController;
import com.rennonex.slot.client.gui.state.GuiStateWinAnimations;

/**
 * Marks the 'D' symbols after the base handling when input is locked.
 */
public class CheckBonusStep extends GuiStateWinAnimations
{

    public CheckBonusStep(SpinController slot)
    {
        super(slot);
    }

    @Override
    protected void startWinPresentation()
    {
        // The base start runs first. 'D' symbols are then highlighted only when the slot reports a
        // scatter count above three.
        super.startWinPresentation();

        if (((DolphinsPearlSlot) getSlotState()).buildTranslatedSymbols())
            ((DolphinsPearlGame) getSlot()).markScatters();
    }
}
