/*
 * Answers the slot host's questions by reading state from the casino applet it wraps, so slot code
 * can query balance, bet limits, and round and lobby flags without holding the applet itself. Each
 * getter is a single applet call or a boolean combination of applet calls. setBusy and refresh are
 * the only methods that trigger applet actions: setBusy opens or closes a round, and refresh runs
 * the applet's timed payin check.
 */
package com.rennonex.slot.client;

import com.rennonex.casinolobbymanager.client.ClientCasinoStandardApplet;

/**
 * Implementation of {@link SlotHost} that delegates to the casino applet.
 */
class AppletStateAdapter extends SlotHost implements Refreshable {

    private final ClientCasinoStandardApplet applet;

    AppletStateAdapter(ClientCasinoStandardApplet applet) {
        this.applet = applet;
    }

    @Override
    public double getBalance() {
        return applet.getStake();
    }

    @Override
    public void setBusy(boolean payin) {
        if (payin) {
            applet.onRoundOpened();
        } else {
            applet.onRoundClosed();
        }
    }

    @Override
    public int getMinVisible() {
        return applet.getMinBet();
    }

    @Override
    public int getMaxVisible() {
        return applet.getMaxBet();
    }

    @Override
    public double getBonusRate() {
        return applet.getChipValue();
    }

    @Override
    public boolean isAudioOn() {
        // The same "issound" property the casino applet reads for its own audio.
        return applet.getIntProperty("issound", 1) != 0;
    }

    @Override
    public boolean isLocked() {
        return applet.isActionBlocked();
    }

    @Override
    public boolean isRealMoney() {
        return !applet.isDemoMode();
    }

    @Override
    public boolean isBonusActive() {
        return applet.isLobbyBuilt();
    }

    /**
     * Betting also needs the round view to be closed, because isSpinning reads that same view
     * flag.
     */
    @Override
    public boolean canBet() {
        return applet.isInLobby() && !isSpinning();
    }

    @Override
    public boolean isSpinning() {
        return applet.isRoundViewOpen();
    }

    @Override
    public boolean isRoundActive() {
        return applet.isBalanceReady();
    }

    @Override
    public boolean hasOpenRound() {
        return applet.isRoundOpen();
    }

    /**
     * True only while the applet is ready and either payin is unblocked or the round view is open,
     * so a ready applet with payin blocked and no round view gives false.
     */
    @Override
    public boolean isTimed() {
        return applet.isReady() && (!applet.isPayinBlocked() || applet.isRoundViewOpen());
    }

    @Override
    public boolean isLobbyMode() {
        return applet.isDeepWallet();
    }

    @Override
    public String getCurrencyCode() {
        return applet.getEntitySessionId();
    }

    @Override
    public String getCurrencySymbol() {
        return applet.getEntityParticipationId();
    }

    @Override
    public void refresh() {
        applet.checkTimedPayin();
    }
}
