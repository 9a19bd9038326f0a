/*
 * Entry handler of a state that tears down the whole slot GUI, rebuilds it from the skin and then
 * restores it from the session model. In order, it rebuilds the root layer and reloads reel
 * symbols at the current stops. It then relinks the reel grid to its controller and shows the row
 * markers. When the session has symbols and nothing blocks it, it replays wins and 'D' highlights.
 * Finally it sets the console to either the bonus or the free-spin board, resets the paytable and
 * reveals the lobby button. Every later findById resolves against the freshly built tree, so the
 * root rebuild must come first.
 */
package com.rennonex.slot.client.dolphinspearl.game.state;

import com.rennonex.casinolobbymanager.client.skin.FeatureHost;
import com.rennonex.slot.client.SlotReelModel;
import com.rennonex.slot.client.dolphinspearl.DolphinsPearlSlot;
import com.rennonex.slot.client.dolphinspearl.game.DolphinsPearlGame;
import com.rennonex.slot.client.event.SlotEvent;
import com.rennonex.slot.client.paytable.SpinController;
import com.rennonex.slot.client.gamepanel.GameConsole;
import com.rennonex.slot.client.gamepanel.Paytable;
import com.rennonex.slot.client.gamepanel.ReelGrid;
import com.rennonex.slot.client.gamepanel.ReelLayout;
import com.rennonex.slot.client.grid.ReelController;
import com.rennonex.slot.client.reel.ReelGroup;
import com.rennonex.slot.client.gui.state.InitState;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.StatefulSprite;

/**
 * Rebuilds the slot GUI from the skin and restores reels, console and paytable.
 */
public class FinishSpinStep extends InitState
{
    public FinishSpinStep(SpinController slot)
    {
        super(slot);
    }

    @Override
    protected void enter(SlotEvent e)
    {
        SlotReelModel model = getSlot().getSession();
        Group root = getSlot().getComponents();
        
        // Clearing before rebuilding keeps the old widgets out of the tree, so ids resolve only to
        // the new layer.
        root.clearChildren();
        getSlot().getSkin().createRootLayer().toComponent(root, getSlot().getResourceContext());
        ((Group) getSlot().getComponents().findById(SpinController.TOUCH_GROUP_ID)).onTouchChanged(true);
        
        ReelGroup reelGroup = (ReelGroup) getSlot().getComponents().findById(SpinController.SLOT_KEY_REEL_GROUP);
        reelGroup.updateSymbols(model.getSymbolGrid(), model.getReelStops());
        // The reels are hidden right after their symbols are refreshed.
        reelGroup.setHidden(true);
        
        int maxReel = getSlotState().getReelStrip().getLines().length;
        // Padding grows so that padding plus spin length covers every strip line, and it never
        // shrinks. For example, 20 lines with a spin length of 15 and a padding of 3 gives max(5,
        // 3) = 5. Zero lines leaves the padding untouched.
        if (maxReel != 0)
            reelGroup.setPadding(Math.max(maxReel - reelGroup.getSpinLength(), reelGroup.getPadding()));

        ReelGrid grid = (ReelGrid) getSlot().getComponents().findById(SpinController.REEL_GRID_ID);
        getSlot().refreshBetDisplay();
        ((ReelController) getSlot().getComponents().findById(SpinController.REEL_CONTROLLER_ID)).attachBoard(grid);
        
        ReelLayout layout = (ReelLayout) getSlot().getComponents().findById(SpinController.REEL_LAYOUT_ID);
        // All rows are hidden, then one marker is shown for each row of the reel height.
        layout.setRowsVisible(false, false);
        for (int i = 0; i < model.getReelHeight(); i++)
            layout.setMarkerVisible(i, true);

        // Wins and 'D' highlights are replayed only when the session holds symbols, no win cycle
        // is running and no stop was requested.
        if (model.getSymbolCount() > 0 && !getSlot().getWinSwitcher().isRunning() && !model.isStopRequested())
        {
            getSlot().presentSessionWins(true);            
            
            if (((DolphinsPearlSlot) getSlotState()).buildTranslatedSymbols())
                ((DolphinsPearlGame) getSlot()).markScatters();
        }
            
  
        GameConsole console = getSlot().getWinDisplay();        
        getSlot().getWinDisplay().setSoundEnabled(false);
        console.setModel(getSlot().getFormatter());
        console.setControlsEnabled(true);
        // Demo mode is on exactly when the host is not spinning.
        console.setDemoMode(!model.getHost().isSpinning());
        
        // A non-positive spin limit or a negative selection shows the bonus board; otherwise the
        // free-spin board is shown. Each board is swapped only when it exists in the console.
        if (model.getReelStrip().getSpinLimit() <= 0 || getSlotState().getSelected() < 0)
        {
            GuiObject parent = console.findById(GameConsole.bonusBoard);
            if (parent != null)
            {
                parent.setHidden(false);
                console.setBonusStops(new int[] { -1 }, -1);

                parent = console.findById(GameConsole.freeSpinBoard);
                if (parent != null)
                    parent.setHidden(true);
            }
        }
        else
        {
            GuiObject parent = console.findById(GameConsole.freeSpinBoard);
            if (parent != null)
            {
                parent.setHidden(false);
                // The stops are numbered from 1 up to the spin limit, so a limit of 3 gives {1, 2,
                // 3}. The remaining spins are passed as the current value.
                int[] indices = new int[getSlotState().getReelStrip().getSpinLimit()];
                for (int i = 0; i < indices.length; ++i)
                    indices[i] = i + 1;
                console.setBonusStops(indices, getSlotState().getSpinsLeft());

                parent = console.findById(GameConsole.bonusBoard);
                if (parent != null)
                    parent.setHidden(true);
            }

            // The counter shows the selection once the model is ready, and the spins left before
            // that.
            if (model.isReady())
                console.updateCounters(model.getSelected());
            else
                console.updateCounters(model.getSpinsLeft());            
        }
        
        Paytable paytable = ((Paytable) getSlot().getComponents().findById(SpinController.PAYTABLE_ID));
        if (paytable != null)
        {
            // reset current buttons
            for (int i = 0; i < paytable.getChildCount(); ++i)
                paytable.getChild(i).setHidden(true);
            // After every child is hidden, the paytable returns to reel set 0 and its first page.
            paytable.setCurrentReelSet(0);
            paytable.showFirstPage();
        }
        
        // The lobby button sits two levels above the components group. It is shown only when it
        // exists, is attached and is a StatefulSprite.
        GuiObject button = getSlot().getComponents().getParent().getParent().findById(FeatureHost.LOBBY_BUTTON);
        if (button != null && button.hasParent() && button instanceof StatefulSprite)
            button.setHidden(false);
    }
}
