/*
 * Polls the applet every 500 ms by reposting itself while it is scheduled and the game GUI is
 * alive. It watches for a non-spectator whose actions are blocked (but not input or pay-in) and
 * who has had no tick for longer than the idle timeout. A stall first shows the timeout message;
 * past the error timeout it sets error parameters and disconnects once. schedule() starts the loop
 * once, and cancel() stops it.
 */
package com.rennonex.casinolobbymanager.client;

import com.rennonex.ui.widget.GuiObject;
import com.rennonex.logging.Log2;

class ConnectionWatchdog implements Runnable {
  ClientCasinoStandardApplet applet;
  boolean pending;
  boolean scheduled;
  boolean errorReported;
  int disconnectTime;

  ConnectionWatchdog(final ClientCasinoStandardApplet a) {
    this.applet = a;
    this.scheduled = false;
  }

  public void schedule() {
    if (!this.scheduled) {
      this.scheduled = true;
      this.pending = false;
      this.run();
    }
  }

  public void cancel() {
    this.scheduled = false;
    this.applet.getScheduler().cancel(this, false);
  }

  @Override
  public void run() {
    if (this.scheduled && GuiObject.isAlive(this.applet.gameGui)) {
      final int idleTimeout = this.applet.getIdleTimeout();
      Log2.checkCondition(idleTimeout > 0, "timeout must not be <=0");
      if (!this.applet.isSpectator() && this.applet.isActionBlocked()
          && !this.applet.shouldBlockInput() && !this.applet.isPayinBlocked()
          && this.applet.getTimeMillis() - this.applet.getLastTick() > idleTimeout) {
        if (!this.pending) {
          this.applet.showTimeoutMessage();
          this.pending = true;
          this.disconnectTime = this.applet.getTimeMillis();
        }
        if (this.pending) {
          // The value is in seconds and defaults to -1, so the disconnect happens only with a
          // positive setting; e.g. 30 allows 30000 ms without a tick.
          final int timeout = this.applet.getIntProperty("connectionlosterrortimeout", -1);
          if (timeout > 0 && !this.errorReported
              && this.applet.getTimeMillis() - this.applet.getLastTick() > timeout * 1000) {
            this.applet.setParameter("ERROR_DESCRIPTION", "NO CONNECTION");
            this.applet.setParameter("GAME_MODE", "ERROR");
            this.applet.disconnectAndClose();
            this.errorReported = true;
          }
        }
      } else if (this.pending && this.applet.getTimeMillis() - this.disconnectTime > 2000) {
        this.errorReported = false;
        this.pending = false;
        this.applet.hideTimeoutMessage();
      }
      this.applet.postDelayed(this, 500);
    }
  }
}
