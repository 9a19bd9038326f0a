/*
 * Lets the reel model ask its host for the balance, busy state, visibility limits, round status
 * and currency. Optional features have fixed defaults: no bonus, not lobby, timed, bonus rate 0,
 * audio off, gamble allowed, unlocked and not real money. SlotReelModel reads the balance and the
 * minimum and maximum visible sizes.
 */
package com.rennonex.slot.client;

/**
 * Host interface of the reel game.
 */
public abstract class SlotHost {

	public abstract double getBalance();

	public abstract void setBusy(boolean busy);

	public abstract int getMinVisible();

	public abstract int getMaxVisible();

	public boolean isBonusActive() {
		return false;
	}

	public abstract boolean canBet();

	public abstract boolean isSpinning();

	public abstract boolean isRoundActive();

	public abstract boolean hasOpenRound();

	public boolean isLobbyMode() {
		return false;
	}
	
	public boolean isTimed() {
		return true;
	}

	public double getBonusRate() {
		return 0;
	}

	public boolean isAudioOn() {
		return false;
	}

	public boolean isGambleAllowed() {
		return true;
	}

	/**
	 * While locked the console's controls are disabled.
	 */
	public boolean isLocked() {
		return false;
	}

	public boolean isRealMoney() {
		return false;
	}
	
	public abstract String getCurrencyCode();
	
	public abstract String getCurrencySymbol();
	
}
