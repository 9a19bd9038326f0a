/*
 * Holds per-symbol run statistics that ReelStripAnalyzer.analyze computes from a reel strip and
 * ReelSequenceBuilder reads. They cover the shortest run, the longest run, the smallest gap
 * between runs (capped at maxDelaySize), and the longest run of any symbol. The maps are keyed by
 * one-character strings. Setters store the given map itself and getters return it, so any change
 * is shared.
 */
package com.rennonex.slot.client;

import java.util.Hashtable;

public class ReelClusterStats {

    private int maxRun;
    private Hashtable<String, Integer> minClusterSizes = new Hashtable<String, Integer>();
    /**
     * A symbol that fills the whole strip is stored here as 999.
     */
    private Hashtable<String, Integer> maxClusterSizes = new Hashtable<String, Integer>();
    private Hashtable<String, Integer> delays = new Hashtable<String, Integer>();

    public int getMaxRun() {
        return maxRun;
    }

    public void setMaxRun(int run) {
        this.maxRun = run;
    }

    public void setDelays(Hashtable<String, Integer> delays) {
        this.delays = delays;
    }

    public Hashtable<String, Integer> getDelays() {
        return delays;
    }

    public void setMinClusterSizes(Hashtable<String, Integer> minClusterSizes) {
        this.minClusterSizes = minClusterSizes;
    }

    public Hashtable<String, Integer> getMinClusterSizes() {
        return minClusterSizes;
    }

    public void setMaxClusterSizes(Hashtable<String, Integer> maxClusterSizes) {
        this.maxClusterSizes = maxClusterSizes;
    }

    public Hashtable<String, Integer> getMaxClusterSizes() {
        return maxClusterSizes;
    }
}
