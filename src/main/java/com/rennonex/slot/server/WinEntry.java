package com.rennonex.slot.server;

/**
 * One win of a spin: the rule that paid, the line (-1 for scatters), how often it counts and the
 * winning symbols of the line.
 */
public class WinEntry {
    private final PayRule rule;
    private final int position;
    private final int index;
    private final String label;
    private int payoutOverride;

    public WinEntry(PayRule rule, int position, int index) {
        this(rule, position, index, null);
    }

    public WinEntry(PayRule rule, int position, int index, String label) {
        this.rule = rule;
        this.position = position;
        this.index = index;
        this.label = label;
    }

    public PayRule getRule() {
        return rule;
    }

    public int getPosition() {
        return position;
    }

    public int getIndex() {
        return index;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Sets the free spins this win gave.
     */
    public void setPayoutOverride(int freeSpins) {
        payoutOverride = freeSpins;
    }

    /**
     * The free spins this win gave, shown next to its cash.
     */
    public int getPayout(long cash) {
        return payoutOverride;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof WinEntry)) {
            return false;
        }
        WinEntry w = (WinEntry) o;
        return w.rule == rule && w.position == position && w.index == index
                && (label == null ? w.label == null : label.equals(w.label));
    }

    @Override
    public int hashCode() {
        return position * 31 + index;
    }
}
