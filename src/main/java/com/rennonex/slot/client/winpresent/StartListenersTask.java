/*
 * Deferred task that makes a WinSwitcher queue its start listeners; startSwitch schedules it 10 ms
 * later when there are no wins to show.
 */
package com.rennonex.slot.client.winpresent;

class StartListenersTask implements Runnable {
    private final WinSwitcher winSwitcher;

    StartListenersTask(WinSwitcher winSwitcher) {
        this.winSwitcher = winSwitcher;
    }

    public void run() {
        winSwitcher.notifyStartListeners();
    }
}
