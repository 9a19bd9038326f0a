/*
 * Spin controller for this game. On top of the base controllers it registers five game-specific
 * GUI states. It also offers markScatters, which enables the win-grid cells showing 'D'. The
 * states that follow a spin call markScatters only after DolphinsPearlSlot.buildTranslatedSymbols
 * reports more than three 'D' symbols.
 */
package com.rennonex.slot.client.dolphinspearl.game;

import com.rennonex.slot.client.SlotReelModel;
import com.rennonex.slot.client.SymbolGrid;
import com.rennonex.slot.client.dolphinspearl.game.state.CheckBonusStep;
import com.rennonex.slot.client.dolphinspearl.game.state.FinishSpinStep;
import com.rennonex.slot.client.dolphinspearl.game.state.PrepareReelsStep;
import com.rennonex.slot.client.dolphinspearl.game.state.PrepareSymbolsStep;
import com.rennonex.slot.client.dolphinspearl.game.state.ReelStopStep;
import com.rennonex.slot.client.event.CommandSink;
import com.rennonex.slot.client.paytable.SpinController;
import com.rennonex.slot.client.grid.SymbolWinGrid;
import com.rennonex.slot.client.grid.ReelController;
import com.rennonex.slot.client.gui.state.GuiStateManager;
import com.rennonex.slot.client.skin.DecoratorChainSkin;
import com.rennonex.d.a.format.NumberFormatter;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.ResourceContext;
import com.rennonex.ui.widget.TaskScheduler;

public class DolphinsPearlGame extends SpinController
{
    public DolphinsPearlGame(SlotReelModel slotState, DecoratorChainSkin skin,
                             Group root, TaskScheduler scheduler, GuiStateManager guiState,
                             CommandSink reactor, ResourceContext resources,
                             NumberFormatter numberFormatter)
    {
        super(slotState, skin, root, scheduler, guiState, reactor, resources, numberFormatter);
    }

    @Override
    public void registerControllers()
    {
        // The base registration runs first, so these states are added to the state manager after
        // the base ones.
        super.registerControllers();
        getStateManager().addState(new FinishSpinStep(this));
        getStateManager().addState(new ReelStopStep(this));
        getStateManager().addState(new CheckBonusStep(this));
        getStateManager().addState(new PrepareSymbolsStep(this));
        getStateManager().addState(new PrepareReelsStep(this));
    }

    /**
     * Enables every visible cell that shows a 'D' symbol.
     */
    public void markScatters()
    {
        // The win grid is taken as child 1 of the reel controller. The casts throw if the
        // component tree is built differently.
        SymbolWinGrid grid = (SymbolWinGrid) ((ReelController) getComponents().findById(SpinController.REEL_CONTROLLER_ID)).getChild(1);
        SymbolGrid symbols = getSession().getSymbolGrid();
        int[] stops = getSession().getReelStops();

        // Reels are walked from last to first and rows from the top down. Row j of reel i reads
        // strip position stops[i] + j, so stop 10 on three rows checks 10, 11 and 12. Cells
        // without 'D' are left as they are, not disabled.
        for (int i = getConfig().reelCount - 1; i >= 0; --i)
            for (int j = 0; j < getConfig().visibleRows; ++j)
                if (symbols.symbolAt(i, stops[i] + j) == 'D')
                    grid.setCellEnabled(i, j, true);
    }
}
