/*
 * Presents a win by first overwriting every winning cell on the reel controller with symbol 6,
 * then handing the same win and cell set to the base presenter's own start logic.
 */
package com.rennonex.slot.client.bookofraclassic.gui;

import com.rennonex.slot.client.CellSet;
import com.rennonex.slot.client.SingleWin;
import com.rennonex.slot.client.gamepanel.ReelLayout;
import com.rennonex.slot.client.grid.ReelController;
import com.rennonex.slot.client.winpresent.BasePresenter;
import com.rennonex.d.a.format.NumberFormatter;
import com.rennonex.ui.widget.SoundClip;
import com.rennonex.ui.widget.SoundPlayer;
import com.rennonex.ui.widget.TaskScheduler;

public class SymbolStripView extends BasePresenter {
    /**
     * Reel controller whose cells are rewritten for each presented win; it is passed in by the
     * caller.
     */
    private final ReelController symbolStrip;

    public SymbolStripView(final TaskScheduler taskScheduler, final ReelLayout contentLayer,
        final SoundClip activationSound, final SoundPlayer soundPlayer,
        final NumberFormatter resultSource, final ReelController reelController) {
        super(taskScheduler, contentLayer, activationSound, soundPlayer, resultSource);
        symbolStrip = reelController;
    }

    @Override
    public void start(final SingleWin win, final CellSet winningSymbols) {
        // Each index i names one cell through getColumn(i) and getRow(i); the cell is cleared
        // before the new symbol is placed, and an empty set leaves the reels untouched.
        for (int i = 0; i < winningSymbols.size(); i++) {
            symbolStrip.clearCell(winningSymbols.getColumn(i), winningSymbols.getRow(i));
            symbolStrip.placeSymbol(winningSymbols.getColumn(i), winningSymbols.getRow(i), 6);
        }

        super.start(win, winningSymbols);
    }
}
