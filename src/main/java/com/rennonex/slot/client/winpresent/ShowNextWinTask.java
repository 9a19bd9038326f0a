package com.rennonex.slot.client.winpresent;

/**
 * Helper class to delay showing the next win of a WinSwitcher.
 */
class ShowNextWinTask implements Runnable {
    /** Switcher containing all the wins that are presented one after the other */
    private final WinSwitcher winSwitcher;

    /**
     * Creates a new ShowNextWinTask that will call <tt>winSwitcher.showNextWin()</tt> when this task is run.
     */
    ShowNextWinTask(WinSwitcher winSwitcher) {
        this.winSwitcher = winSwitcher;
    }

    /**
     * Runs <tt>winSwitcher.showNextWin()</tt>.
     */
    public void run() {
        // A single instance is registered as stop listener on each presenter, so every stop
        // advances the switcher to the next win.
        winSwitcher.showNextWin();
    }

}
