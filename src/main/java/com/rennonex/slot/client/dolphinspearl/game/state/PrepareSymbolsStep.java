/*
 * State entered at the start of free games. It mirrors the free-games-end step but builds the grid
 * and controller with the skin's get factories (getFrameView, getWildLayer) instead of the create
 * ones. It then links the controller to the grid, hands the controller to the win switcher and
 * runs the base entry last.
 */
package com.rennonex.slot.client.dolphinspearl.game.state;

import com.rennonex.slot.client.event.SlotEvent;
import com.rennonex.slot.client.paytable.SpinController;
import com.rennonex.slot.client.gamepanel.ReelGrid;
import com.rennonex.slot.client.grid.ReelController;
import com.rennonex.slot.client.gui.state.GuiStateFreeGamesStart;
import com.rennonex.ui.widget.Group;

/**
 * Rebuilds the reel grid and controller from the skin's alternate factories.
 */
public class PrepareSymbolsStep extends GuiStateFreeGamesStart
{
    public PrepareSymbolsStep(SpinController slot)
    {
        super(slot);
    }

    @Override
    protected void enter(SlotEvent e)
    {
        Group components = (Group) getSlot().getComponents().findById(SpinController.GRID_CONTAINER_ID);
        components.clearChildren();

        // This step uses getFrameView, where the end-of-free-games step uses createFrameView. The
        // grid is the only child of the emptied container.
        ReelGrid normalGrid = (ReelGrid) getSlot().getSkin().getFrameView().toComponent(components, getSlot().getResourceContext());
        getSlot().refreshBetDisplay();

        components = (Group) getSlot().getComponents().findById(SpinController.CONTROLLER_CONTAINER_ID);
        components.clearChildren();

        // Likewise, getWildLayer replaces createWildLayer, and the new controller is bound to the
        // grid just built.
        ReelController normalController = (ReelController) getSlot().getSkin().getWildLayer().toComponent(components, getSlot().getResourceContext());
        normalController.attachBoard(normalGrid);

        getSlot().getWinSwitcher().reset();
        getSlot().getWinSwitcher().setHighlighter(normalController);

        super.enter(e);
    }
}
