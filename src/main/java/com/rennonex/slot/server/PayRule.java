package com.rennonex.slot.server;

/**
 * One win rule of a game variation: which symbol, how many of it from which reel, and what it
 * pays. Types: 0 line win, 1 free scatter, 2 ordered scatter, 3 multiplier, 4 details only.
 */
public class PayRule {
    int type;
    char symbol;
    // The first reel the rule counts from (0 = leftmost).
    int start;
    // The number of symbols needed.
    int count;
    // The payouts per bet (per line for line wins); one is drawn when there are several.
    int[] multipliers = new int[0];
    // Jackpot share of the rule (0 = no jackpot).
    double jackpot;
    // Bit mask of the reel sets the rule is valid for.
    int validMask = -1;
    // Scatter wins are not multiplied by the line count.
    boolean noNumLineMultiplier;
    // Divides the line count a scatter win is multiplied with.
    int divisor = 1;
    // Share of the payout given as supergames in percent, or -1 for the game's default.
    int superGamePercent = -1;
    // Each win of the rule doubles the following wins of the round.
    boolean expanding;
    // For ordered scatters: how many symbols a reel must show to count.
    int neededPerReel = 1;
    // The rule multiplies the other wins of the spin.
    boolean multiplyOthers;
    // The win meter is added to the win.
    boolean addsWinMeter;
    // Added to the win multiplier of the round.
    int multiplierIncrease;
    // Identifies notable wins (statistics and notices), or null.
    String code;
    // 0: all free spins on one reel set, 1: each spin drawn separately, 2: fixed counts per set.
    int freeSpinMode;
    // The free spin counts one is drawn from (empty = no free spins).
    int[] freeSpinCounts = new int[0];
    // Weights (or for mode 2 counts) of the reel sets the free spins are played on.
    int[] freeSpinReelSetWeights = new int[0];
    // Free spins are only given when the rule pays no cash.
    boolean exclusiveFreeSpins;
    // Bit 0 shows the rule in the paytable.
    int flags = 1;
    boolean hidden;

    public PayRule(int type) {
        this.type = type;
    }

    public boolean givesFreeSpins() {
        for (int i = 0; i < freeSpinCounts.length; i++) {
            if (freeSpinCounts[i] > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The highest payout of the rule.
     */
    int maxPay() {
        int max = 0;
        for (int i = 0; i < multipliers.length; i++) {
            if (multipliers[i] > max) {
                max = multipliers[i];
            }
        }
        return max;
    }

    /**
     * A rule that pays nothing to collect (free spins only or details) needs no decision.
     */
    boolean isResolved() {
        return maxPay() <= 0 && jackpot <= 0.0;
    }

    /**
     * The jackpot share of the rule, written after the payout in the win and paytable lines.
     */
    String getExtraInfo() {
        return "" + jackpot;
    }
}
