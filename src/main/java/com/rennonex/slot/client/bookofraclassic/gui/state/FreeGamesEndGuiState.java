/*
 * Drives the screen shown when a free-games round ends. On entry it sets the console for a timed
 * host, shows session wins, rebuilds the background, shows the end message when more than one
 * pending game is counted, and passes a StateExitTask to either the loop clip or the win clip.
 * onExit stops both clips and finishes. leave rebuilds the reel, symbol and animation layers from
 * the session, hands the new reel controller to the reset win switcher as its highlighter, and
 * removes the free-spins message.
 */
package com.rennonex.slot.client.bookofraclassic.gui.state;

import com.rennonex.slot.client.core.SkinIds;
import com.rennonex.slot.client.SlotReelModel;
import com.rennonex.slot.client.bookofraclassic.BookOfRaClassicSlot;
import com.rennonex.slot.client.event.SlotEvent;
import com.rennonex.slot.client.paytable.SpinController;
import com.rennonex.slot.client.builder.GridFrame;
import com.rennonex.slot.client.gamepanel.FormattedTextPage;
import com.rennonex.slot.client.gamepanel.ReelGrid;
import com.rennonex.slot.client.gamepanel.ReelLayout;
import com.rennonex.slot.client.core.ids.ConsoleState;
import com.rennonex.slot.client.grid.ReelController;
import com.rennonex.slot.client.reel.ReelGroup;
import com.rennonex.slot.client.gui.state.GuiState;
import com.rennonex.slot.client.gui.state.GuiStateFreeGamesEnd;
import com.rennonex.slot.client.gui.state.StateExitTask;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.Group;
import com.rennonex.logging.Log2;

public class FreeGamesEndGuiState extends GuiState {
    public FreeGamesEndGuiState(final SpinController slot) {
        super(slot);
    }

    @Override
    public int getStateId() {
        return GuiStateFreeGamesEnd.stateType;
    }

    /*
     * State handling
     */

    @Override
    protected void enter(final SlotEvent event) {
        // Only a timed host gets a console state: START_BLOCKED while the balance is too low,
        // START_ONLY otherwise.
        if (getSlot().getSession().getHost().isTimed()) {
            if (getSlot().getSession().isBalanceTooLow()) {
                getSlot().getWinDisplay().applyStateWithAnimation(ConsoleState.START_BLOCKED);
            } else {
                getSlot().getWinDisplay().applyStateWithAnimation(ConsoleState.START_ONLY);
            }
        }

        // Session wins are shown only when there are symbols and the win switcher is not already
        // cycling them, so a running presentation is not started again.
        if ((getSlot().getSession().getSymbolCount() > 0) && (!getSlot().getWinSwitcher().isRunning())) {
            getSlot().refreshBetDisplay();
            getSlot().presentSessionWins(true);
        }

        // resume normal display
        getSlot().getWinDisplay().setAutoPlayActive(false);
        getSlot().getWinDisplay().setBetAmount(0D, true);
        getSlot().getWinDisplay().setTitle(getSlot().getResourceContext().localize("${console_beforespintext}"));
        getSlot().getWinDisplay().setTitle(getSlotState().getDefaultText());

        // create end screen background
        final Group bg = (Group) getSlot().getComponents().findById(SkinIds.BACKGROUND);
        // Clearing the group first makes the game background replace its earlier children instead
        // of stacking on them.
        bg.clearChildren();
        getSlot().getSkin().getGameBackground().toComponent(bg, getSlot().getResourceContext());

        // The end message appears only for a pending count above one; it shows that count and the
        // ratio through the slot's formatter.
        if (getSlot().getSession().getPaySettings().getPendingCount() > 1) {
            final Group wrongReelLayer =
                (Group) getSlot().getComponents().findById(SkinIds.MESSAGE_LAYER);
            Log2
                .checkCondition(
                    getSlot().getSkin().createFreeSpinsEndMessages() instanceof GridFrame,
                    "freegamesstartendscreen is no freegamesstartendscreen");
            final FormattedTextPage freespinsEndMessages =
                (FormattedTextPage) getSlot().getSkin().createFreeSpinsEndMessages()
                    .toComponent(wrongReelLayer, getSlot().getResourceContext());
            freespinsEndMessages.setFormatter(getSlot().getFormatter());
            freespinsEndMessages.setSecondaryCount(getSlot().getSession().getPaySettings()
                .getPendingCount());
            freespinsEndMessages.setDoubleValue(getSlot().getSession().getPaySettings().getRatio());
        }

        // get ready for bet stats
        getSlot().getWinEffects().stopCurrent();

        // The threshold is ten times the bet (bet per line * 10 * lines). Above it, the exit waits
        // on the long loop clip, as in GuiStateFreeGamesEnd; otherwise on the win clip.
        if (getSlot().getSession().getPaySettings().getRatio() > getSlot().getSession()
            .getReelWidth()
            * 10 * getSlot().getSession().getReelHeight()) {
            // Example: with reel width 10 and reel height 5 the limit is 500, so a ratio of 600
            // plays the loop, while a ratio of exactly 500 plays the win clip.
            getSlot().getWinEffects().playLoop(new StateExitTask(this));
        } else {
            getSlot().getWinEffects().playWin(new StateExitTask(this));
        }

        // clean up
        GuiObject.destroy((Group) getSlot().getComponents().findById(
            BookOfRaClassicSlot.FIRST_SYMBOL_ID));
    }

    @Override
    protected void onExit() {
        // Both clips are stopped because either one may be playing, depending on the ratio, before
        // finish() is called.
        getSlot().getWinEffects().stopWin();
        getSlot().getWinEffects().stopLoop();
        finish();
    }

    @Override
    protected void leave() {
        getSlot().getWinEffects().stopWin();
        getSlot().getWinEffects().stopLoop();

        final SlotReelModel model = getSlot().getSession();

        final Group g2Container =
            (Group) getSlot().getComponents().findById(SkinIds.REELS);
        // Each of the three layers is cleared before its component is built, so the reels, frame
        // and controller replace the previous ones.
        g2Container.clearChildren();
        final ReelGroup g2 =
            (ReelGroup) getSlot().getSkin().getReelLayer().toComponent(g2Container, getSlot().getResourceContext());
        // The reel group is filled from the session's symbol grid and reel stops, the same data
        // the frame below lays out together with the winning cells.
        g2.updateSymbols(model.getSymbolGrid(), model.getReelStops());
        g2.setShuffled(true);

        final Group hContainer =
            (Group) getSlot().getComponents().findById(SkinIds.SYMBOLS);
        hContainer.clearChildren();
        final ReelGrid gameFrame =
            (ReelGrid) getSlot().getSkin().getFrameView().toComponent(hContainer, getSlot().getResourceContext());
        gameFrame.layoutReels(model.getReelStops(), model.getSymbolGrid(), model.getWinningCells());

        final Group iContainer =
            (Group) getSlot().getComponents().findById(SkinIds.ANIMATIONS);
        iContainer.clearChildren();
        final ReelController symbolStrip =
            (ReelController) getSlot().getSkin().getWildLayer().toComponent(iContainer, getSlot().getResourceContext());
        // The new controller is attached to the frame just laid out; after the switcher is reset,
        // it becomes the switcher's highlighter.
        symbolStrip.attachBoard(gameFrame);

        // spinflow is done
        getSlot().getWinSwitcher().reset();
        getSlot().getWinSwitcher().setHighlighter(symbolStrip);

        final ReelLayout reelBox =
            (ReelLayout) getSlot().getComponents().findById(SpinController.REEL_LAYOUT_ID);
        // Hides both row displays and turns the reel layout's highlight off.
        reelBox.setRowsVisible(false, false);
        reelBox.selectHighlight(false);

        // clean up
        GuiObject.destroy((Group) getSlot().getComponents().findById(SkinIds.FREE_SPINS_MESSAGE));
    }

    @Override
    public String toString() {
        return "BookOfRaClassicGuiStateFreeGamesEnd (" + getStateId() + ")";
    }

}
