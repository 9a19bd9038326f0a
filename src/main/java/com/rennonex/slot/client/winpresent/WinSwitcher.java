package com.rennonex.slot.client.winpresent;

import com.rennonex.slot.client.BasicScatterWin;
import com.rennonex.slot.client.CellSet;
import com.rennonex.slot.client.ScatterWin2;
import com.rennonex.slot.client.SingleWin;
import com.rennonex.slot.client.SlotReelModel;
import com.rennonex.slot.client.SymbolGrid;
import com.rennonex.slot.client.WildLineWin;
import com.rennonex.slot.client.paytable.PayTable;
import com.rennonex.slot.client.paytable.ReelLayout;
import com.rennonex.slot.client.grid.ReelController;
import com.rennonex.ui.widget.SoundPlayer;
import com.rennonex.ui.widget.TaskScheduler;
import com.rennonex.logging.Log2;

import java.util.Vector;

/**
 * Helper class for win presentation that contains the wins that are supposed to be shown one after the other. In
 * fact all wins won the spin are added and every presenter calls showNextWin() after its presentation has stopped.
 */
public class WinSwitcher {
    /** The grid with the current game screen */
    private char[][] grid;

    /** The current cycle of win presentation */
    private int cycleCount;

    /** The presenter that is currently shown by the switcher */
    private BasePresenter currentPresenter;

    /** True to show the win quickly */
    private boolean instantMode;

    /** Flag indicating whether WinSwitcher is in process of presenting wins */
    private boolean running;

    /**
     * Both stay null until attach(). All uses check for null, and findHighlightedWin is only
     * reached after such a check.
     */
    private PayTable layout;
    private SoundPlayer soundPlayer;

    private final TaskScheduler scheduler;

    /** Layout of the reels */
    private final ReelLayout reelLayout;

    /** Highlighter object that is used to highlight symbols belonging to wins */
    private ReelController highlighter;

    /** The given list of symbols to be highlighted */
    private final CellSet[] symbols;

    /** Factory to ask for the next presentation */
    private final PresenterFactory presenterFactory;

    /** Index of the win that is currently shown by the switcher */
    private int winIndex;

    /** Index of the win that is last shown */
    private int lastShown;

    /** Task used to schedule showNextWin() calls */
    private ShowNextWinTask showNextTask;

    /**
     * List of Runnable objects scheduled when the first cycle is done or when there are no wins to show.
     */
    private final Vector startListeners;

    /**
     * List of Runnable objects run each time a win presentation has been started.
     */
    private final Vector endListeners;

    /** Array of wins that the switcher currently presents as set by start() */
    private SingleWin[] wins;

    /** Flag indicating if the switcher should skip the gamble presentation check */
    private boolean skipSwitch;

    /**
     * Number of win cycles that a switcher is supposed to run.
     */
    private int maxCycles;

    /** Typically used when determine the symbol wins so we can do scatter payouts */
    private SlotReelModel bet;

    /**
     * Creates a new WinSwitcher to show all given wins at one location.
     * @param symbolHighlight object for highlighting of symbol positions
     * @param presenterFactory factory used to find the right presentation for each of the wins
     * @param maxCycles maximum number of win cycles, values below 1 mean practically unlimited
     * @param bet used for scatter payout calculations
     */
    public WinSwitcher(TaskScheduler scheduler, ReelLayout reelLayout, CellSet[] symbols,
            ReelController symbolHighlight, PresenterFactory presenterFactory, int maxCycles, SlotReelModel bet) {
        this.scheduler = scheduler;
        this.reelLayout = reelLayout;
        this.symbols = symbols;
        this.highlighter = symbolHighlight;
        this.presenterFactory = presenterFactory;

        // -1 means no win shown yet, so getCurrentWin returns null.
        this.winIndex = -1;
        this.lastShown = -1;
        // One shared task, so addStopListener and removeStopListener match it by identity across
        // presenters.
        this.showNextTask = new ShowNextWinTask(this);
        this.startListeners = new Vector();
        this.endListeners = new Vector();
        this.wins = new SingleWin[0];
        this.skipSwitch = false;
        // Values below 1 are replaced by 1000000, which in practice never ends the repeat cycles.
        if (maxCycles < 1) {
            this.maxCycles = 1000000; // really high number
        } else {
            this.maxCycles = maxCycles;
        }
        this.bet = bet;
    }

    /** Counts the wins that are neither wild nor scatter wins and have no symbol payout in the given table */
    public static int countPendingWins(SingleWin[] wins, PayTable layout) {
        // Wins that are neither wild nor scatter and have no symbol payout in the table.
        int pendingCount = 0;
        for (int i = 0; i < wins.length; i++) {
            if (!(wins[i] instanceof WildLineWin) && !(wins[i] instanceof BasicScatterWin)
                    && layout.findSymbolPayout(wins[i].symbol, wins[i].count) == null) {
                pendingCount++;
            }
        }
        return pendingCount;
    }

    private int findHighlightedWin() {
        int highlightIndex = 0;
        // not enough pending wins
        if (countPendingWins(wins, layout) < layout.getFreeSpinCount()) {
            return -1;
        }
        // count the wins before the first wild, scatter or payout win
        for (int winIndex = 0; winIndex < wins.length; winIndex++) {
            if (wins[winIndex] instanceof WildLineWin || wins[winIndex] instanceof BasicScatterWin) {
                return highlightIndex;
            }
            if (layout.findSymbolPayout(wins[winIndex].symbol, wins[winIndex].count) != null) {
                return highlightIndex;
            }
            // for scatter payout win
            if (bet != null && wins[winIndex].cash > 0
                    && layout.findScatterPayout(wins[winIndex].cash / bet.getCellCount()) != null) {
                return highlightIndex;
            }
            highlightIndex++;
        }
        // A count of 0, when the first win already ends the scan, is reported as -1.
        if (highlightIndex <= 0) {
            return - 1;
        }
        return highlightIndex;
    }

    private void highlightWins() {
        for (int i = 0; i < wins.length; i++) {
            // At start, every win's positions are placed with that win's count.
            CellSet per = wins[i].findWinPositions(grid, symbols);
            for (int j = 0; j < per.size(); j++) {
                highlighter.placeSymbol(per.getColumn(j), per.getRow(j), wins[i].count);
            }
        }
    }

    /**
     * Removes all listeners from this switcher. It is an error to continue using it after this method has been called.
     */
    public final void clear() {
        showNextTask = null;
        startListeners.clear();
        endListeners.clear();
    }

    /**
     * Changes the symbol highlighter that is used to call placeSymbol() when a SymbolWin is shown. This can not happen
     * when this WinSwitcher is currently running at the moment, so it starts an assertion check.
     * @param highlighter new highlighter object
     */
    public final void setHighlighter(ReelController highlighter) {
        Log2.checkCondition(!running, "SymbolHighlight can't be changed when win switcher is running");
        this.highlighter = highlighter;
    }

    public void attach(PayTable layout, SoundPlayer soundPlayer) {
        this.layout = layout;
        this.soundPlayer = soundPlayer;
    }

    /**
     * Adds the specified listener to the start listener list. The listener cannot be duplicated.
     */
    public final void addStartListener(Runnable listener) {
        // The contains() check keeps each listener at most once.
        if (!startListeners.contains(listener)) {
            startListeners.addElement(listener);
        }
    }

    /**
     * Starts the framework to present the wins one after the other. A presenter is requested from presenterFactory
     * and its start() method is called with the next win in the list.
     * @param wins array of the wins to present to the player
     * @param reelStops the positions where the reels have stopped their spin
     * @param symbolGrid the layout of symbols on all the reels
     * @param instantMode parameter to indicate that it should be done quickly
     */
    public void start(SingleWin[] wins, int[] reelStops, SymbolGrid symbolGrid, boolean instantMode) {
        startSwitch(wins, reelStops, symbolGrid, instantMode, false);
    }

    /**
     * Starts the framework to present the wins one after the other. A presenter is requested from presenterFactory
     * and its start() method is called with the next win in the list.
     * @param wins array of the wins to present to the player
     * @param reelStops the positions where the reels have stopped their spin
     * @param symbolGrid the layout of symbols on all the reels
     * @param instantMode parameter to indicate that it should be done quickly
     * @param skipSwitch true to skip the gamble presentation check
     */
    public void startSwitch(SingleWin[] wins, int[] reelStops, SymbolGrid symbolGrid, boolean instantMode,
            boolean skipSwitch) {
        // A second start while running only logs, and the current presentation keeps its state.
        if (isRunning()) {
            Log2.checkCondition(false, "Can't start a running win switcher.");
        } else {
            this.skipSwitch = skipSwitch;
            this.wins = wins;
            this.winIndex = -1;
            this.lastShown = -1;
            // With no wins, running stays false and only the start listeners are notified, after
            // 10 ms.
            if (wins == null || wins.length == 0) {
                // no wins: notify the start listeners after a short delay
                scheduler.enqueueAfter(new StartListenersTask(this), 10);
            } else {
                // Instant mode starts at cycle 1, so every first-cycle branch is skipped: the
                // gamble check, wild and scatter effects and big presentations.
                cycleCount = instantMode ? 1 : 0;
                this.instantMode = instantMode;
                // The grid must be built before showNextWin, which passes it to findWinPositions.
                grid = CellSet.buildCells(reelStops, symbolGrid, reelLayout.rowCount);
                highlighter.setupGrid(reelStops, symbolGrid, wins, symbols);
                if (presenterFactory.needsPresentation(wins, instantMode) == true) {
                    highlightWins();
                }
                // Set before showNextWin so that setHighlighter refuses changes during
                // presentation.
                this.running = true;
                showNextWin();
            }
        }
    }

    /**
     * Schedules all start listeners on the scheduler.
     */
    protected final void notifyStartListeners() {
        // A copy is iterated so listeners may remove themselves. Start listeners are queued, while
        // end listeners run at once.
        Vector listeners = (Vector) startListeners.clone();
        int nrOfListeners = listeners.size();
        for (int i = 0; i < nrOfListeners; i++) {
            scheduler.enqueue((Runnable) listeners.elementAt(i));
        }
    }

    /**
     * Removes the specified listener from the start listener list.
     */
    public final void removeStartListener(Runnable listener) {
        startListeners.removeElement(listener);
    }

    /**
     * Runs all end listeners.
     */
    protected final void notifyEndListeners() {
        Vector listeners = (Vector) endListeners.clone();
        int nrOfListeners = listeners.size();
        for (int i = 0; i < nrOfListeners; i++) {
            ((Runnable) listeners.elementAt(i)).run();
        }
    }

    /**
     * Adds the specified listener to the end listener list. The listener cannot be duplicated.
     */
    public final void addEndListener(Runnable listener) {
        if (!endListeners.contains(listener)) {
            endListeners.addElement(listener);
        }
    }

    /**
     * Removes the specified listener from the end listener list.
     */
    public final void removeEndListener(Runnable listener) {
        endListeners.removeElement(listener);
    }

    /**
     * Skip all presentations and tell current win presenter to skip the rest.
     */
    public void skipToEnd() {
        // Indices are moved past the end and cycleCount to maxCycles - 1. When the current
        // presenter's stop reaches showNextWin, the cycle ends and the count reaches maxCycles.
        // lastShown at the end also blocks the gamble check.
        if (wins != null) {
            // stop the layout's sounds
            if (soundPlayer != null && layout != null) {
                if (layout.getJackpotWin() != null) {
                    soundPlayer.fadeOut(layout.getJackpotWin(), 10);
                }
                if (layout.hasPayout()) {
                    soundPlayer.stopNow(layout.getScatterPayout());
                }
            }
            winIndex = wins.length;
            lastShown = wins.length;
            cycleCount = maxCycles - 1;
            // stop() notifies the stop listeners synchronously, so showNextWin runs inside this
            // call.
            if (currentPresenter != null) {
                // skip current win presentation
                currentPresenter.stop();
            }
        }
    }

    /**
     * Ends a running presentation at once: the current presenter is stopped without moving on to
     * another win, the highlighted cells are cleared and a new highlighter may be set.
     */
    public void reset() {
        if (currentPresenter != null) {
            currentPresenter.removeStopListener(showNextTask);
            currentPresenter.stop();
            currentPresenter = null;
        }
        if (running) {
            running = false;
            highlighter.resetGrid();
        }
        winIndex = -1;
        lastShown = -1;
    }

    public void stop() {
        // stop the layout's sounds
        if (soundPlayer != null && layout != null) {
            if (layout.getJackpotWin() != null) {
                soundPlayer.fadeOut(layout.getJackpotWin(), 10);
            }
            if (layout.hasPayout()) {
                soundPlayer.stopNow(layout.getScatterPayout());
            }
        }
        // Unlike skipToEnd, this resets to before the first win with cycleCount 1. The stop
        // listener then continues from the first win as a repeat cycle.
        winIndex = -1;
        lastShown = -1;
        cycleCount = 1;
        if (currentPresenter != null) {
            // skip current win presentation
            currentPresenter.stop();
        }
    }

    /**
     * Returns the current win during win presentation.
     * @return the current win that is presented or null if no win is shown.
     */
    public SingleWin getCurrentWin() {
        return winIndex == -1 || winIndex >= wins.length ? null : wins[winIndex];
    }

    /** Returns the number of presentation cycles that this switcher has gone through */
    public int getCycleCount() {
        return cycleCount;
    }

    /**
     * Returns true while the win switcher is presenting wins.
     * @return true if switcher is currently running, false if it is not.
     */
    public boolean isRunning() {
        return running;
    }

    /**
     * Shows the next win <tt>wins[winIndex]</tt> and increments <tt>winIndex</tt>.
     */
    void showNextWin() {
        if (wins == null) {
            Log2.debug("WARNING: showNextWin() was called and wins is null");
            return;
        }

        // Detach from the previous presenter so its later stops cannot trigger another advance.
        if (currentPresenter != null) {
            currentPresenter.removeStopListener(showNextTask);
        }
        // first cycle: check whether the wins call for a gamble presentation
        if (!skipSwitch && layout != null && !instantMode && cycleCount == 0 && layout.hasPayout()) {
            // we can start looking at the wins after the last one shown
            int start = winIndex + 1;
            // start > lastShown checks each start index for a gamble only once. After the gamble
            // presenter stops, this method runs again with the same winIndex and falls through to
            // the normal presentation of that win.
            if (wins.length > 0 && start < wins.length && start > lastShown) {
                boolean delayWin = layout.getJackpotWin() != null && findHighlightedWin() > -1;
                double reelWin = 0;
                if (delayWin) {
                    // The first check sums all non-scatter wins. For example, 20 and 30 plus a
                    // scatter of 50 give 50. Later checks only consider a scatter win at start.
                    if (lastShown == -1) {
                        // sum up all wins except scatter wins
                        for (int i = 0; i < wins.length; i++) {
                            if (wins[i] instanceof ScatterWin2) {
                                continue;
                            }
                            reelWin += wins[i].cash;
                        }
                    } else if (wins[start] instanceof ScatterWin2) {
                        reelWin = wins[start].cash;
                    }
                } else {
                    reelWin = wins[start].cash;
                }
                lastShown = start;
                // bet must be non-null here. A gamble is presented when the win per cell reaches
                // the scatter value.
                if (reelWin / bet.getCellCount() >= layout.getScatterValue()) {
                    // create gambling presenter
                    currentPresenter = presenterFactory.createGamble();
                    // For example, 2000 over 20 cells gives 1 + 2 = 3 counts. 20000 gives 21,
                    // which is capped to 10. The cast truncates toward zero.
                    int count = (int) (1.0 + reelWin / (bet.getCellCount() * 50));
                    count = (count > 10 ? 10 : count);
                    ((GamblePresenter) currentPresenter).setStartCount(count);
                    currentPresenter.addStopListener(showNextTask);
                    // winIndex is not advanced, so the win at start is still presented after the
                    // gamble stops.
                    if (delayWin) {
                        // start without a win to present
                        currentPresenter.start(null, null);
                        return;
                    }
                    currentPresenter.start(wins[start], wins[start].findWinPositions(grid, symbols));
                    return;
                }
            }
        }
        // After a skipped wild or scatter win, this recursion moves to the next index.
        winIndex++;
        // no more wins or the presenter was removed: end of the cycle
        if (winIndex >= wins.length || (currentPresenter != null && currentPresenter.isRunning() == false)) {
            // do another cycle and go from scratch with the wins, if allowed
            // otherwise, just signal that we are done
            if (cycleCount == 0) {
                // signal that the first game cycle is done
                notifyStartListeners();
            }
            winIndex = -1;
            // Each pass over all wins is one cycle. Below maxCycles, the next cycle starts at once
            // by recursion.
            cycleCount++;
            if (cycleCount >= maxCycles || currentPresenter == null || !currentPresenter.isRunning()) {
                // all cycles are done or the presenter was removed
                running = false;
                currentPresenter = null;
                highlighter.resetGrid();
            } else {
                showNextWin();
            }
            return;
        }

        // A null entry ends the presentation at once and notifies the start listeners in any
        // cycle.
        if (wins[winIndex] == null) {
            // missing win: notify the start listeners and stop
            notifyStartListeners();
            running = false;
            currentPresenter = null;
            return;
        }

        if (wins[winIndex] instanceof WildLineWin || wins[winIndex] instanceof BasicScatterWin) {
            // The jackpot sound is faded out whenever a wild or scatter win is reached.
            if (soundPlayer != null && layout != null && layout.getJackpotWin() != null) {
                soundPlayer.fadeOut(layout.getJackpotWin(), 10);
            }
            // don't show wild win effect and / or scatter win effect on repeat cycles or in instant mode, skip to
            // next win.
            if (cycleCount != 0 || instantMode) {
                showNextWin();
                return;
            }
        }

        // Big presentations are asked for only in the first cycle outside instant mode.
        currentPresenter = presenterFactory.createPresentation(wins, winIndex, cycleCount == 0 && !instantMode);
        // A presenter that reports not running is neither started nor listened to.
        if (!currentPresenter.isRunning()) {
            return;
        }

        if (layout != null) {
            int balancedWinIndex = findHighlightedWin();
            // Only for the first win of the first non-instant cycle. The jackpot sound plays from
            // the payout ratio to index * count value + ratio. For example, 3 * 2.0 + 1.5 gives
            // 1.5 to 7.5.
            if (balancedWinIndex != -1 && cycleCount == 0 && !instantMode && winIndex == 0) {
                if (soundPlayer != null && layout.getJackpotWin() != null) {
                    double largePayout = balancedWinIndex * layout.getCountValue() + layout
                            .getPayoutRatio();
                    soundPlayer.playThenRange(layout.getJackpotWin(), null, layout.getPayoutRatio(),
                            largePayout);
                }
            }
        }

        // show the next win once this presentation stops
        currentPresenter.addStopListener(showNextTask);
        currentPresenter.start(wins[winIndex], wins[winIndex].findWinPositions(grid, symbols));
        // End listeners run synchronously after each start.
        notifyEndListeners();
    }
}
