/*
 * Win animation for games with expanding symbols. Entry shows every win except the one for the
 * expanding symbol of the first win that has one, and registers a TickTask as a start listener of
 * the win switcher. runStep, reached through that task, moves through phases 0, 2, 1 and 3 in that
 * order: wait a second, lay out the plain reels and replace the win line's own cells, replace the
 * remaining cells of each reel showing the symbol one per tick with a sound, then start the
 * switcher with the symbol's win split into steps on a fully expanded grid. The static helpers
 * serve other callers too.
 */
package com.rennonex.slot.client.gui.state;

import com.rennonex.logging.Log2;
import com.rennonex.slot.client.CellSet;
import com.rennonex.slot.client.ScatterWin;
import com.rennonex.slot.client.SingleWin;
import com.rennonex.slot.client.SymbolGrid;
import com.rennonex.slot.client.WildLineWin;
import com.rennonex.slot.client.event.SlotEvent;
import com.rennonex.slot.client.paytable.ReelLayout;
import com.rennonex.slot.client.paytable.SpinController;
import com.rennonex.slot.client.gamepanel.ReelGrid;
import com.rennonex.ui.widget.ColorTransformation;
import com.rennonex.ui.widget.SoundClip;
import com.rennonex.ui.widget.SoundPlayer;

import java.util.Vector;

/*
 * Win animation state for expanding symbols: after a short pause the positions of the reels that contain the
 * expanding symbol are filled with it one after another, then the win of that symbol is shown in steps.
 */
public class GuiStateWinAnimationsExpandingSymbols extends GuiState {

    /**
     * Created on first entry and reused; added as an end listener of the win switcher on each
     * entry.
     */
    private ConsoleUpdater animator;

    /**
     * Step counter for runStep: 0 after entry, 2 while waiting before the expansion, 1 while cells
     * are expanded, 3 once the step wins are shown.
     */
    private int phase;
    private TickTask tickTask;
    /**
     * Index into winSymbols of the expanding symbol being shown, or -1 when no win uses one.
     */
    private int winIndex;
    /**
     * Every cell of each reel showing the symbol, walked by positionIndex during phase 1;
     * expandedPositions holds the cells of the win line itself, which are replaced at once and
     * skipped in the walk.
     */
    private CellSet winPositions;
    private CellSet expandedPositions;
    private int positionIndex;
    private SingleWin winLine;
    private final char[] winSymbols;
    private final SoundClip sound;
    private final SoundPlayer soundPlayer;
    /**
     * Milliseconds between expansion ticks, taken from stepSpan.
     */
    private int delay;
    private final boolean expandLast;

    public GuiStateWinAnimationsExpandingSymbols(
            SpinController kernel, char[] symbols, SoundClip sound, SoundPlayer soundPlayer, int stepSpan,
            boolean expandLast) {
        super(kernel);

        // The symbols are copied so that later changes to the caller's array do not affect this
        // state.
        winSymbols = new char[symbols.length];
        for (int i = 0; i < symbols.length; i++) {
            winSymbols[i] = symbols[i];
        }

        this.sound = sound;
        this.soundPlayer = soundPlayer;
        delay = stepSpan;
        this.expandLast = expandLast;
    }

    /**
     * Computes the multiplied win for the given request.
     *
     * @param win
     *            the win to scale
     * @param multiplier
     *            the multiplier
     *
     * @return cash + games*multiplier
     */
    static double payoutFor(SingleWin win, int multiplier) {
        if (win == null) {
            return 0;
        } else {
            // For example cash 10, games 2 and multiplier 5 give 20.
            return win.cash + (win.games * multiplier);
        }
    }

    private static int indexOf(char[] symbols, char symbol) {
        for (int i = 0; i < symbols.length; i++) {
            if (symbols[i] == symbol) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the first win whose symbol is the one findWinIndex picked, which is the win that
     * made it match, or null when no win uses any of the symbols.
     */
    public static SingleWin findWinLine(SingleWin[] wins, char[] symbols) {
        int idx = findWinIndex(wins, symbols);

        if (idx != -1) {

            SingleWin win = null;

            for (int i = 0; i < wins.length; i++) {

                if (wins[i].symbol == symbols[idx]) {

                    win = wins[i];
                    break;
                }
            }

            Log2.checkCondition(win != null, "win is null");
            return win;
        } else {
            return null;
        }
    }

    private static CellSet buildWinPositions(SpinController kernel, char winSymbol) {
        int[] reelStops = kernel.getSession().getReelStops();
        SymbolGrid symbolGrid = kernel.getSession().getSymbolGrid();
        ReelLayout layout = kernel.getConfig();

        int numReels = kernel.getSession().getSymbolGrid().getReelCount();
        Vector cols = new Vector();
        Vector rows = new Vector();

        // A reel counts when the symbol is visible in any of its rows, and then all of its rows
        // are added, e.g. a hit on reels 1 and 3 with 3 rows gives (1,0), (1,1), (1,2), (3,0),
        // (3,1), (3,2).
        for (int i = 0; i < numReels; i++) {
            if (hasSymbolOnReel(winSymbol, i, layout.rowCount, reelStops, symbolGrid)) {
                for (int j = 0; j < layout.rowCount; j++) {
                    cols.add(new Integer(i));
                    rows.add(new Integer(j));
                }
            }
        }

        int[] c = new int[cols.size()];
        int[] r = new int[rows.size()];

        for (int i = 0; i < c.length; i++) {
            c[i] = ((Integer)cols.elementAt(i)).intValue();
            r[i] = ((Integer)rows.elementAt(i)).intValue();
        }

        return new CellSet(c, r);
    }

    public static void highlightSymbol(char winSymbol, SpinController kernel) {
        ReelGrid reelGrid = (ReelGrid)kernel.getComponents().findById(SpinController.REEL_GRID_ID);
        reelGrid.setBackground(
                new ColorTransformation(33, 33, 33, 0, 33, 33, 33, 0, 33, 33, 33, 0));

        int[] reelStops = kernel.getSession().getReelStops();
        SymbolGrid symbolGrid = kernel.getSession().getSymbolGrid();

        CellSet winPositions = buildWinPositions(kernel, winSymbol);

        // Lays out the plain reels with no winning cells before the symbol is written into every
        // cell of the matching reels at once.
        reelGrid.layoutReels(reelStops, symbolGrid, new CellSet());

        for (int i = 0; i < winPositions.size(); i++) {
            reelGrid.replaceSymbol(winPositions.getColumn(i), winPositions.getRow(i), winSymbol);
        }
    }

    /**
     * Starts the spin flow showing the given win in steps, with every reel that holds the win symbol expanded.
     *
     * @param win
     *            the win to show
     * @param kernel
     *            the active slot
     * @param noLapping
     *            passed on to the spin flow
     * @param showWildLine
     *            if true, a wild line win is appended after the steps
     */
    public static void showWinLine(SingleWin win, SpinController kernel, boolean noLapping, boolean showWildLine) {
        // Splits the win into one step per reel row, using the payout meter's step as the
        // multiplier.
        ScatterWin[] w = createWinSteps(win, kernel.getSession().getReelHeight(),
                kernel.getSession().getPayoutMeter().getStep());

        int winCount = w.length;
        if (showWildLine && w.length > 0) {
            winCount++;
        }
        SingleWin[] wins = new SingleWin[winCount];

        for (int i = 0; i < w.length; i++) {
            wins[i] = w[i];
        }

        // The added wild line win repeats the symbol and count of the last step; with zero steps
        // none is added.
        if (showWildLine && w.length > 0) {
            wins[winCount - 1] = new WildLineWin(
                    wins[winCount - 2].symbol, -1, wins[winCount - 2].count);
        }

        char[][] cells = expandSymbol(win.symbol, kernel);

        // The switcher gets the expanded grid from expandSymbol and a zero-filled int array with
        // one entry per column.
        kernel.getWinSwitcher().start(wins, new int[cells.length], new SymbolGrid(cells), noLapping);
    }

    private static boolean hasSymbolOnReel(char symbol, int i, int rowCount, int[] reelStops, SymbolGrid symbolGrid) {
        boolean hasSymbolOnReel = false;

        for (int j = 0; j < rowCount; j++) {
            if (symbolGrid.symbolAt(
                        i,
                        (reelStops[i] + j) % symbolGrid.getReelLength(i)) == symbol) {
                hasSymbolOnReel = true;
                break;
            }
        }

        return hasSymbolOnReel;
    }

    /**
     * Computes an assumed position within the given win line.
     *
     * @param win
     *            the win
     * @param index
     *            the index relative to stepCount
     * @param stepCount
     *            the number of wins
     * @param multiplier
     *            the multiplier
     *
     * @return an array with cash in entry 0 and games in entry 1
     */
    static double[] computeStepPosition(SingleWin win, int index, int stepCount, int multiplier) {
        double[] scores = new double[2];
        scores[0] = payoutFor(win, multiplier);
        // First takes the cumulative share of the full payout reached after index+1 of stepCount
        // steps, then turns whole multiplier amounts back into games while the value stays above
        // both the cash and the multiplier and games remain. With cash 10, games 2, multiplier 5
        // and 2 steps, index 0 gives [10, 0] and index 1 goes from 20 to [15, 1] to [10, 2].
        scores[0] = scores[0] * (index + 1) / stepCount;
        while ((multiplier > 0) && (scores[0] > win.cash)
                && (scores[0] > multiplier)) {
            if (win.games > scores[1]) {
                scores[1]++;
                scores[0] -= multiplier;
            } else {
                break;
            }

        }
        return scores;
    }

    /**
     * Splits the given win line by the number of steps and the multiplier into single win chunks that can be displayed
     * one after another.
     *
     * @param payout
     *            the win line
     * @param steps
     *            the number of steps
     * @param multiplier
     *            the multiplier
     *
     * @return one ScatterWin per step
     */
    static ScatterWin[] createWinSteps(SingleWin payout, int steps, int multiplier) {
        ScatterWin[] result = new ScatterWin[steps];
        double[] last = new double[2];

        for (int i = 0; i < steps; i++) {
            double[] point = computeStepPosition(payout, i, steps, multiplier);

            // Each step carries only the increase over the previous cumulative position as its
            // last two arguments, so the steps add up to the final position; the example above
            // yields a cash 10 step followed by a 2 games step.
            result[i] = new ScatterWin(
                    payout.symbol, i, 0, payout.count, 0, 0, point[0] - last[0],
                    (int)(point[1] - last[1]));

            last = point;
        }
        return result;
    }

    /**
     * The returned index points into symbols, not into wins; wins are scanned in order and the
     * first one whose symbol is listed decides.
     */
    public static int findWinIndex(SingleWin[] wins, char[] symbols) {
        for (int i = 0; i < wins.length; i++) {
            int idx = indexOf(symbols, wins[i].symbol);

            if (idx != -1) {
                return idx;
            }
        }

        return -1;
    }

    private static char[][] expandSymbol(char winSymbol, SpinController kernel) {
        char[][] cells = CellSet.buildCells(
                kernel.getSession().getReelStops(), kernel.getSession().getSymbolGrid(),
                kernel.getConfig().rowCount);

        // Every column that contains the symbol anywhere is filled with it entirely, e.g. A, W, B
        // becomes W, W, W for symbol W.
        for (int i = 0; i < cells.length; i++) {
            boolean found = false;

            for (int j = 0; j < cells[i].length; j++) {
                if (cells[i][j] == winSymbol) {
                    found = true;
                    break;
                }
            }

            if (found) {
                for (int j = 0; j < cells[i].length; j++) {
                    cells[i][j] = winSymbol;
                }
            }
        }

        return cells;
    }

    private void startExpansion() {
        ReelGrid reelGrid = (ReelGrid)getSlot().getComponents().findById(SpinController.REEL_GRID_ID);
        reelGrid.setBackground(
                new ColorTransformation(33, 33, 33, 0, 33, 33, 33, 0, 33, 33, 33, 0));

        int[] reelStops = getSlot().getSession().getReelStops();
        SymbolGrid symbolGrid = getSlot().getSession().getSymbolGrid();

        positionIndex = 0;

        // The walk list and the expanded cells are rebuilt for the current symbol, with
        // positionIndex reset, so each expansion starts from its first cell.
        winPositions = buildWinPositions(getSlot(), winSymbols[winIndex]);

        reelGrid.layoutReels(reelStops, symbolGrid, new CellSet());

        winLine = findWinLine(getSlotState().getSymbolsForReels(), winSymbols);

        char[][] cells = CellSet.buildCells(
                getSlotState().getReelStops(), getSlotState().getSymbolGrid(), getSlot().getConfig().rowCount);

        // Cells that form the win line on the unexpanded grid are replaced at once, and
        // expandNextPosition skips them later.
        expandedPositions = winLine.findWinPositions(cells, getSlotState().getReelStrip().getLines());

        for (int i = 0; i < expandedPositions.size(); i++) {
            reelGrid.replaceSymbol(
                    expandedPositions.getColumn(i), expandedPositions.getRow(i), winSymbols[winIndex]);
        }

        // Called directly, so the first phase 1 tick runs without waiting.
        runStep();
    }

    private void expandNextPosition() {
        int col = winPositions.getColumn(positionIndex);
        int row = winPositions.getRow(positionIndex);
        // Advances past cells already replaced with the win line, leaving positionIndex on the
        // next cell to replace or at the end.
        while (expandedPositions.containsCell(col, row) && positionIndex < winPositions.size()) {
            positionIndex++;
            if (positionIndex < winPositions.size()) {
                col = winPositions.getColumn(positionIndex);
                row = winPositions.getRow(positionIndex);
            }
        }

        if (positionIndex < winPositions.size()) {
            ReelGrid reelGrid =
                    (ReelGrid)getSlot().getComponents().findById(SpinController.REEL_GRID_ID);

            reelGrid.replaceSymbol(col, row, winSymbols[winIndex]);

            // A sound is played only when both the player and the clip are present.
            if (soundPlayer != null) {
                if (sound != null) {
                    soundPlayer.play(sound);
                }
            }
        }
    }

    private void finishExpansion() {
        if (winLine == null) {
            Log2.checkCondition(winLine != null, "win is null");
            finish();
        } else {
            getSlot().getWinDisplay().setTitle("");
            // The wild line win is appended only when expandLast was set.
            showWinLine(winLine, getSlot(), false, expandLast);
        }
    }

    /**
     * @return {@link GuiStateWinAnimations#ID}.
     */
    @Override
    public int getStateId() {
        // Shares the id of GuiStateWinAnimations, so finish() posts its finish task under that id.
        return GuiStateWinAnimations.ID;
    }

    @Override
    protected void enter(SlotEvent evt) {
        phase = 0;
        getSlot().getWinEffects().setLooping(true);

        ReelGrid reelGrid = (ReelGrid)getSlot().getComponents().findById(SpinController.REEL_GRID_ID);
        reelGrid.setBackground(null);
        // The plain reels are shown with the session's winning cells before any expansion.
        reelGrid.layoutReels(getSlotState().getReelStops(), getSlotState().getSymbolGrid(), getSlotState().getWinningCells());

        com.rennonex.slot.client.gamepanel.ReelLayout markers = (com.rennonex.slot.client.gamepanel.ReelLayout)getSlot().getComponents().findById(SpinController.MARKER_LAYOUT_ID);
        markers.setHidden(true);

        getSlot().getWinDisplay().setBetAmount(0, true);

        if (animator == null) {
            animator = new ConsoleUpdater(
                    getSlot().getWinSwitcher(), getSlot().getWinDisplay(),
                    getSlot().getSession().getPayoutMeter().getTierLabel());

        }
        getSlot().getWinSwitcher().addEndListener(animator);

        SingleWin[] wins = getSlotState().getSymbolsForReels();
        winIndex = findWinIndex(wins, winSymbols);

        // With no expanding symbol, all wins go to presentWins unchanged.
        if (winIndex == -1) {
            getSlot().getWinDisplay().setTitle("");
        } else {
            // Wins of the expanding symbol are removed here and shown later by the expansion; the
            // title is cleared only when other wins remain.
            SingleWin[] newWins = new SingleWin[wins.length - 1];
            int index = 0;

            for (int i = 0; i < wins.length; i++) {
                if (wins[i].symbol != winSymbols[winIndex]) {
                    newWins[index] = wins[i];
                    index++;
                }
            }

            if (newWins.length != 0) {
                getSlot().getWinDisplay().setTitle("");
            }

            wins = newWins;
        }

        getSlot().presentWins(wins, false);

        tickTask = new TickTask(this);
        getSlot().getWinSwitcher().addStartListener(tickTask);

        getSlot().getWinDisplay().applyStateWithAnimation(GuiStateWinAnimations.resolveAnimationType(getSlot()));
    }

    @Override
    protected final void onExit() {
        getSlot().getWinSwitcher().removeStartListener(tickTask);

        // Without an expanding symbol the switcher is stopped; otherwise it jumps to the end of
        // its wins and the bet display and title are refreshed.
        if (winIndex == -1) {
            getSlot().getWinSwitcher().stop();
        } else {
            getSlot().getWinSwitcher().skipToEnd();
            getSlot().refreshBetDisplay();
            getSlot().getWinDisplay().setTitle("");
        }

        finish();
    }

    @Override
    protected void leave() {
        ((ReelGrid)getSlot().getComponents().findById(SpinController.REEL_GRID_ID)).setBackground(null);
        getSlot().getWinDisplay().setBetAmount(getSlot().getSession().computeTotalWeight(true), true);

        getSlot().getWinSwitcher().removeStartListener(tickTask);
        getSlot().getWinSwitcher().stop();
        // Cancelling makes any tick still queued on the scheduler do nothing, since TickTask.run
        // checks the flag.
        tickTask.cancel();
        tickTask = null;

        // Undoes the looping switched on in enter.
        getSlot().getWinEffects().setLooping(false);
    }

    void runStep() {
        if (phase == 0) {
            // Phase 0 moves to 2 and, when there is a symbol to expand, jumps the switcher to its
            // end and waits a second before the expansion starts.
            phase = 2;

            if (winIndex == -1) {
                getSlot().getWinSwitcher().stop();
                finish();
            } else {
                getSlot().getWinSwitcher().skipToEnd();
                getSlot().getScheduler().enqueueAfter(tickTask, 1000);
            }

        } else if (phase == 2) {
            phase = 1;
            startExpansion();
        } else if (phase == 1) {
            // Each tick replaces one cell and advances past it, then waits delay ms; when the walk
            // ends the phase becomes 3 and the step wins start.
            if (positionIndex < winPositions.size()) {
                expandNextPosition();
                positionIndex++;
                getSlot().getScheduler().enqueueAfter(tickTask, delay);
            } else {
                positionIndex = 0;
                phase = 3;
                finishExpansion();
            }
        } else {
            // Any later tick, in phase 3, ends the state.
            finish();
        }
    }

    @Override
    public String toString() {
        return "GuiStateWinAnimationsExpandingSymbols (" + getStateId() + ")";
    }
}
