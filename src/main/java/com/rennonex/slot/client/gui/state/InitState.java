/*
 * Builds the slot GUI from the skin when entered, and readies the controls for play when left.
 * enter() clears the root group and rebuilds it from the skin's root layer. It then gives the
 * reels the session's symbol grid and stops, pads them to the win-line count, attaches the reel
 * grid, and resets the markers, win display panels, paytable and reveal feature. leave() unlocks
 * the win display, loads bet and credit values, repeats the panel choice and fills the currency
 * labels. Every lookup searches the freshly built tree, so enter must run before leave.
 */
package com.rennonex.slot.client.gui.state;

import com.rennonex.slot.client.core.SkinIds;
import com.rennonex.casinolobbymanager.client.skin.FeatureHost;
import com.rennonex.slot.client.SlotReelModel;
import com.rennonex.slot.client.event.SlotEvent;
import com.rennonex.slot.client.paytable.SpinController;
import com.rennonex.slot.client.gamepanel.GameConsole;
import com.rennonex.slot.client.gamepanel.Paytable;
import com.rennonex.slot.client.gamepanel.ReelGrid;
import com.rennonex.slot.client.gamepanel.ReelLayout;
import com.rennonex.slot.client.grid.ReelController;
import com.rennonex.slot.client.reel.ReelGroup;
import com.rennonex.slot.client.skin.StarVegasSlotDecorator;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.StatefulSprite;
import com.rennonex.ui.widget.TextButton;

/**
 * initialization of the game gui
 *
 */
public class InitState extends GuiState {

    public static final int stateId = GuiStateManager.nextId();

    public InitState(SpinController slot) {
        super(slot);
    }

    @Override
    public int getStateId() {
        return stateId;
    }

    @Override
    protected void enter(SlotEvent event) {
        SlotReelModel model = getSlot().getSession();

        /*
         * rebuild the components with the skin
         */
        Group view = getSlot().getComponents();
        // Clearing first keeps a repeated entry from stacking a second component tree; every
        // findById below depends on the tree built by the next call.
        view.clearChildren();
        getSlot().getSkin().createRootLayer().toComponent(view, getSlot().getResourceContext());

        Group touch = (Group) getSlot().getComponents().findById(SpinController.TOUCH_LAYER_ID);
        touch.onTouchChanged(true);

        /*
         * wire reels to model
         */
        ReelGroup reels = (ReelGroup) getSlot().getComponents().findById(SkinIds.REELS_VIEW);
        reels.updateSymbols(model.getSymbolGrid(), model.getReelStops());
        reels.setShuffled(true);

        /*
         * pad to win lines
         */
        int lineCount = getSlotState().getReelStrip().getLines().length;
        if (lineCount != 0) {
            // The padding becomes the larger of the existing padding and the shortfall of reels
            // against lines. With 20 lines and 5 reels it is at least 15; a negative shortfall
            // keeps the existing padding. With no lines the padding is left alone.
            reels.setPadding(Math.max(lineCount - reels.getCount(), reels.getPadding()));
        }

        /*
         * attach grid to reel control reference
         */
        ReelGrid grid = (ReelGrid) getSlot().getComponents().findById(SpinController.REEL_GRID_ID);
        getSlot().getSession().getVariant();
        ((ReelController) getSlot().getComponents().findById(SpinController.REEL_CONTROLLER_ID)).attachBoard(grid);

        /*
         * reset the reel layout
         */
        ReelLayout indicator = (ReelLayout) getSlot().getComponents().findById(SpinController.REEL_LAYOUT_ID);
        indicator.setRowsVisible(false, false);
        for (int i = 0; i < model.getReelCount(); i++) {
            indicator.setMarkerVisible(i, true);
        }

        // Demo mode is switched on only when spins remain, the session is not ready and no stop
        // was requested; nothing in this class switches it back off.
        if (model.getSpinsLeft() > 0 && !getSlot().getSession().isReady() && !model.isStopRequested()) {
            getSlot().getWinDisplay().setDemoMode(true);
        }

        /*
         * update win display
         */
        GameConsole winDisplay = getSlot().getWinDisplay();
        getSlot().getWinDisplay().setControlsEnabled(false);
        winDisplay.setModel(getSlot().getFormatter());
        winDisplay.setLocked(true);
        winDisplay.setSoundEnabled(model.getHost().isRealMoney());
        // The free-spin board is used when the match count is positive and the pending count is
        // not negative; otherwise the bonus board is used.
        if (model.getPaySettings().getMatchCount() > 0 && getSlotState().getPaySettings().getPendingCount() >= 0) {
            GuiObject busy = winDisplay.findById(GameConsole.freeSpinBoard);
            if (busy != null) {
                busy.setHidden(false);

                // The stops run from 1 to the match count: a match count of 3 gives {1, 2, 3}.
                int[] stops = new int[getSlotState().getPaySettings().getMatchCount()];
                for (int i = 0; i < stops.length; i++) {
                    stops[i] = i + 1;
                }
                winDisplay.setBonusStops(stops, getSlotState().getPaySettings().getPendingCount());

                // The bonus board is hidden only inside this branch, so if the free-spin board is
                // missing, neither panel changes.
                GuiObject bonus = winDisplay.findById(GameConsole.bonusBoard);
                if (bonus != null) {
                    bonus.setHidden(true);
                }
            }
            // With auto-stop the counter shows the spins left; otherwise it shows the amount
            // spent, truncated by the int cast, so 12.9 shows as 12.
            if (model.isAutoStop()) {
                winDisplay.updateCounters(model.getSpinsLeft());
            } else {
                winDisplay.updateCounters((int) model.getSpent());
            }
        } else {
            GuiObject bonus = winDisplay.findById(GameConsole.bonusBoard);
            if (bonus != null) {
                // If the default panel is missing, the bonus stops and the special panel are left
                // untouched.
                bonus.setHidden(false);

                winDisplay.setBonusStops(new int[]{-1}, -1);

                GuiObject busy = winDisplay.findById(GameConsole.freeSpinBoard);
                if (busy != null) {
                    busy.setHidden(true);
                }
            }
        }

        /*
         * update/reset paytable counters
         */
        Paytable paytable = (Paytable) getSlot().getComponents().findById(SpinController.PAYTABLE_ID);
        // The paytable is optional in the skin. When it is present, all its children are hidden
        // before showFirstPage is called and the limit text is reset.
        if (paytable != null) {
            for (int i = 0; i < paytable.getChildCount(); i++) {
                paytable.getChild(i).setHidden(true);
            }

            paytable.showFirstPage();
            paytable.resetLimitText();
        }

        /*
         * show the reveal feature component
         */
        GuiObject reveal = getSlot().getComponents().getParent().getParent().findById(FeatureHost.ROOT_ID);
        if (reveal != null && GuiObject.isAlive(reveal) && reveal instanceof StatefulSprite) {
            reveal.setHidden(false);
        }
    }

    @Override
    protected void leave() {
        SlotReelModel model = getSlot().getSession();

        /*
         * show numbers in reel control
         */
        ReelLayout root = (ReelLayout) getSlot().getComponents().findById(SpinController.REEL_LAYOUT_ID);
        // The reel layout is disabled, and one marker per reel in the session's reel count is made
        // visible.
        root.setEnabled(false);
        for (int i = 0; i < model.getReelCount(); i++) {
            root.setMarkerVisible(i, true);
        }

        /*
         * update paytable component
         */
        Paytable pt = (Paytable) getSlot().getComponents().findById(SpinController.PAYTABLE_ID);
        if (pt != null) {
            // The paytable is filled through PaytableOpeningState's static applyPaytable, so both
            // states fill it the same way.
            PaytableOpeningState.applyPaytable(pt, getSlot(), model);
        }

        /*
         * update win display
         */
        GameConsole winDisplay = getSlot().getWinDisplay();
        winDisplay.setLocked(false);
        winDisplay.setBetStops(model.getVisibleColumns(), model.getReelWidth());
        if (getSlot().getSession().getCellCount() != 0) {
            winDisplay.setBetAmount(model.getCellCount(), true);
        }
        winDisplay.setCredits(model.computeTotalWeight(false));
        winDisplay.setReelStops(model.getReelStrip().getBets(), model.getReelHeight());
        winDisplay.setBetAmount(0.0, true);
        // Controls are re-enabled only when the host is not locked; enter() had disabled them.
        winDisplay.setControlsEnabled(!model.getHost().isLocked());
        // This is the same panel logic as in enter but without the counter update. Keep the two
        // in step.
        if (model.getPaySettings().getMatchCount() > 0 && getSlotState().getPaySettings().getPendingCount() >= 0) {
            GuiObject busy = winDisplay.findById(GameConsole.freeSpinBoard);
            if (busy != null) {
                busy.setHidden(false);

                int[] stops = new int[getSlotState().getPaySettings().getMatchCount()];
                for (int i = 0; i < stops.length; i++) {
                    stops[i] = i + 1;
                }
                winDisplay.setBonusStops(stops, getSlotState().getPaySettings().getPendingCount());

                GuiObject bonus = winDisplay.findById(GameConsole.bonusBoard);
                if (bonus != null) {
                    bonus.setHidden(true);
                }
            }
        } else {
            GuiObject bonus = winDisplay.findById(GameConsole.bonusBoard);
            if (bonus != null) {
                bonus.setHidden(false);

                winDisplay.setBonusStops(new int[]{-1}, -1);

                GuiObject busy = winDisplay.findById(GameConsole.freeSpinBoard);
                if (busy != null) {
                    busy.setHidden(true);
                }
            }
        }

        /*
         * show participation and session ids
         */
        if (getSlotState().getHost().getCurrencySymbol() != null) {
            // The participation label is set only when the host has a currency symbol and the
            // label exists and is alive. Its text is the localized ${entityparticipationid} key, a
            // space, then the symbol.
            TextButton label = (TextButton) getSlot().getComponents().findById(StarVegasSlotDecorator.CREDIT_ID);
            if (label != null && GuiObject.isAlive(label)) {
                label.setText(getSlot().getResourceContext().localize("${entityparticipationid}") + " " + getSlotState().getHost().getCurrencySymbol());
            }
        }
        if (getSlotState().getHost().getCurrencyCode() != null) {
            // The session label follows the same pattern, using the currency code and the
            // ${entitysessionid} key.
            TextButton label = (TextButton) getSlot().getComponents().findById(StarVegasSlotDecorator.BIG_WIN_ID);
            if (label != null && GuiObject.isAlive(label)) {
                label.setText(getSlot().getResourceContext().localize("${entitysessionid}") + " " + getSlotState().getHost().getCurrencyCode());
            }
        }
    }

    @Override
    public String toString() {
        return "GuiStateInit (" + getStateId() + ")";
    }
}
